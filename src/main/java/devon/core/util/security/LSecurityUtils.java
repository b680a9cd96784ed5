package devon.core.util.security;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * XSS, SQL Injection 및 File Upload와 관련된 Security 관련 API를 제공하는 클래스  
 * </pre>
 */
public class LSecurityUtils {
	/**
	 * HTML 태그에 대한 정규표현식 패턴
	 */
	public static final Pattern TAG_PATTERN =  Pattern.compile("<(/?(\\w+)([^>]*))>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

	/**
	 * An event handler attribute such as onclick=, which makes an allowed tag unsafe in deny-all mode.
	 */
	private static final Pattern EVENT_PATTERN = Pattern.compile("[\\s/\"']on\\w+\\s*=", Pattern.CASE_INSENSITIVE);
	
	/* ************************************************** */
	/*                     SQL Injection                  */
	/* ************************************************** */
	/**
	 * 문자열 내에 존재하는 SQL Injection 공격을 방지할 수 있는 특수문자를 
	 * 필터링합니다.
	 * 
	 * <p><b>Example</b></p>
	 * <pre>
	 * [Sample Code]
	 * String str = LSecurityUtils.filterSql(
	 *                   "abc \" \' $ % &amp ( ) + , - / ; _ ` | ~ 한글");
	 * // 출력값 : abc""''$%&amp()+,-/_`|~한글
	 * </pre>
	 * 
	 * @param text 변경대상 문자열
	 * @return 변경된 문자열
	 */
	public static String filterSql(String text){
	  text = text.replaceAll("\'", "\'\'");
	  text = text.replaceAll("\"", "\"\"");
	  text = text.replaceAll("\\\\", "\\\\\\\\");
	  text = text.replaceAll(";", "");
	  text = text.replaceAll("#", "");
	  text = text.replaceAll("--", "");
	  text = text.replaceAll(" ", "");
	  
	  return text;
	}
	
	/**
	 * 문자열 내에 Sql Injection 공격을 방지할 수 있는 특수문자가 
	 * 존재하는지 검증합니다.
	 * 
	 * <p><b>Example</b></p>
	 * <pre>
	 * [Sample Code]
	 * boolean bool = 
	 *     LSecurityUtils.verifySql("abc '' \"\" $ % &amp ( ) + , - / _ ` | ~ 한글",";$;%;&amp;;(;);+;-;_");
	 * // 출력값 : false
	 * </pre>
	 * 참고 : <tt>sieve</tt>의 각 문자가 <tt>text</tt>에 포함되는지 검사합니다  
	 * 
	 * @param text 검증 대상 문자열
	 * @param sieve SQL Injection 공격 대상 특수문자
	 * @return 특수문자가 있을 경우 <tt>false</tt> 없을 경우 <tt>true</tt>
	 */
	public static boolean verifySql(String text, String sieve){
		boolean result = true;

		StringBuffer violatedBy = new StringBuffer();

		for(int i = 0; i < text.length(); i++){
			for(int j = 0; j < sieve.length(); j++){
				if(text.charAt(i) == sieve.charAt(j))
					violatedBy.append(sieve.charAt(j));				
			}
		}
		
		if(violatedBy.length() > 0){
			LLog.devon.write(
					LLogUtils.toDefaultLogForm(
										LSecurityUtils.class.getName(),
										"verifySql(String str, String sieve)",
										"COR_UTL_028",
										LLogUtils.toString(
										              	"COR_UTL_028",
														new String[]{text, violatedBy.toString()})));
			result = false;
		}
		
		return result;
	}
	
	/* ************************************************** */
	/*                        XSS                         */
	/* ************************************************** */
	/**
	 * 문자열 내에 존재하는 Cross Site Script공격을 방지할 수 있는 태그를 
	 * 필터링합니다. 본 메소드에서 처리는 HTML tag의 예약어인 Escape Sequence
	 * 처리입니다.
	 * 
	 * <pre>
	 * [Sample Code]
	 * String result = LSecurityUtils.filterXSS(
	 *          "&lt;p&gt;Titile&lt;/p&gt; &lt;script&gt;alert('hi');&lt;/script&gt;",
	 *          "*", "script");
	 * // 출력값 : &lt;p&gt;Titile&lt;/p&gt; &amp;lt;script&amp;gt;alert('hi');&amp;lt;/script&amp;gt;
	 * 
	 * [Sample Code]
	 * String result = LSecurityUtils.filterXSS(
	 *          "&lt;p&gt;Titile&lt;/p&gt; &lt;script&gt;alert('hi');&lt;/script&gt;",
	 *          "script", "*");
	 * // 출력값 : &amp;lt;p&amp;gt;Titile&amp;lt;/p&amp;gt; &lt;script&gt;alert('hi');&lt;/script&gt;
	 * </pre>
	 * 
	 * @param str 검증 대상 문자열
	 * @param allowTag 허용 태그 리스트(구분자 ','), '*'이면 거부 태그를 제외한 모든 태그 허용   
	 * @param denyTag 거부 태그 리스트(구분자 ','), '*'이면 허용 태그를 제외한 모든 태그 거부
	 * @return XSS 공격 특수문자가 변경된 문자열
	 * @throws DevonException
	 */
	public static String filterXSS(String str, String allowTag, String denyTag) throws DevonException{
		String result = str;
		if(allowTag == null) allowTag = "";
		if(denyTag == null) denyTag = "";
		if(str != null){
			//replace를 위한 처리
			StringBuffer replacedStr = new StringBuffer();
	  	List allowTagList = new ArrayList();
	  	String [] arrAllowTag = allowTag.replaceAll(" ", "").toLowerCase().split(",");
	  	for(int inx = 0; inx < arrAllowTag.length; inx++) allowTagList.add(inx, arrAllowTag[inx]);
	  	
	  	List denyTagList = new ArrayList();
	  	String [] arrDenyTag = denyTag.replaceAll(" ", "").toLowerCase().split(",");
	  	for(int inx = 0; inx < arrDenyTag.length; inx++) denyTagList.add(inx, arrDenyTag[inx]);

	  	//allowTag와 denyTag의 '*' 설정이 유효한지 확인
	  	checkAllowDenyTag(allowTagList,denyTagList);
	  	
	  	Matcher matcher = TAG_PATTERN.matcher(str);
	  	
	  	if(denyTagList.contains("*")){
		  	//deny list가 전체 해당하면 allow list를 제외한 모든 태그를 replacing
		  	while(matcher.find()){
		    	String group = matcher.group(2).toLowerCase();
		    	if(!allowTagList.contains(group) || EVENT_PATTERN.matcher(matcher.group(3)).find()){
		      	matcher.appendReplacement(replacedStr, "&lt;$1&gt;");
		  		}
		  	}
	  	} else{
	  		//deny tag에 존재하는 만 replacing
		  	while(matcher.find()){
		    	String group = matcher.group(2).toLowerCase();
		    	if(denyTagList.contains(group)){
		      	matcher.appendReplacement(replacedStr, "&lt;$1&gt;");
		  		}
		  	}
	  	}
	  	
	  	matcher.appendTail(replacedStr);
	  	result=replacedStr.toString();
		}
	  	
	  	return result;
}
	
	/**
	 * 문자열 내에 존재하는 Cross Site Script공격을 방지할 수 있는 태그를 
	 * 필터링합니다. 본 메소드에서 처리는 HTML tag을 삭제합니다.
	 * 
	 * <pre>
	 * [Sample Code]
	 * String result = LSecurityUtils.clearXSS(
	 *          "&lt;p&gt;Titile&lt;/p&gt; &lt;script&gt;alert('hi');&lt;/script&gt;",
	 *          "*", "script");
	 * // 출력값 : &lt;p&gt;Titile&lt;/p&gt; alert('hi');
	 * 
	 * [Sample Code]
	 * String result = LSecurityUtils.clearXSS(
	 *          "&lt;p&gt;Titile&lt;/p&gt; &lt;script&gt;alert('hi');&lt;/script&gt;",
	 *          "script", "*");
	 * // 출력값 : Titile &lt;script&gt;alert('hi');&lt;/script&gt;
	 * </pre>
	 * 
	 * @param str 검증 대상 문자열
	 * @param allowTag 허용 태그 리스트(구분자 ','), '*'이면 거부 태그를 제외한 모든 태그 허용   
	 * @param denyTag 거부 태그 리스트(구분자 ','), '*'이면 허용 태그를 제외한 모든 태그 거부
	 * @return XSS 공격 특수문자가 삭제된 문자열
	 * @throws DevonException
	 */
	public static String clearXSS(String str, String allowTag, String denyTag) throws DevonException{
		String result = str;
		if(allowTag == null) allowTag = "";
		if(denyTag == null) denyTag = "";
		if(str != null){
			//replace를 위한 처리
			StringBuffer replacedStr = new StringBuffer();
	  	List allowTagList = new ArrayList();
	  	String [] arrAllowTag = allowTag.replaceAll(" ", "").toLowerCase().split(",");
	  	for(int inx = 0; inx < arrAllowTag.length; inx++) allowTagList.add(inx, arrAllowTag[inx]);
	  	
	  	List denyTagList = new ArrayList();
	  	String [] arrDenyTag = denyTag.replaceAll(" ", "").toLowerCase().split(",");
	  	for(int inx = 0; inx < arrDenyTag.length; inx++) denyTagList.add(inx, arrDenyTag[inx]);

	  	//allowTag와 denyTag의 '*' 설정이 유효한지 확인
	  	checkAllowDenyTag(allowTagList,denyTagList);
	  	
	  	Matcher matcher = TAG_PATTERN.matcher(str);
	  	
	  	if(denyTagList.contains("*")){
		  	//deny list가 전체 해당하면 allow list를 제외한 모든 태그를 replacing
		  	while(matcher.find()){
		  		String group = matcher.group(2).toLowerCase();
		  		
		  		if(!allowTagList.contains(group) || EVENT_PATTERN.matcher(matcher.group(3)).find()){
		      	matcher.appendReplacement(replacedStr, "");
		  		}
	  		}
		} else{
			//deny tag에 존재하는 만 replacing
		  	while(matcher.find()){
		    	String group = matcher.group(2).toLowerCase();
		    	
		    	if(denyTagList.contains(group)){
		      	matcher.appendReplacement(replacedStr, "");
		  		}
		  	}
		}
  	
		matcher.appendTail(replacedStr);
		result=replacedStr.toString().trim();
	}
	
  	return result;
}
	
	/**
	 * <pre>
	 * 문자열 내에 존재하는 Cross Site Script공격을 가능한 태그를 
	 * 검사합니다. 태그를 삭제하지 않고 대신 검증 결과를 boolean 값으로 return 합니다.
	 * 
	 * <p><b>Example</b></p>
	 * <pre>
	 * [Sample Code]
	 * String result = LSecurityUtils.verifyXSS(
	 *          "&lt;p&gt;Titile&lt;/p&gt; &lt;script&gt;alert('hi');&lt;/script&gt;",
	 *          "*", "script");
	 * // 출력값 : false
	 * </pre>
	 * 
	 * @param str 검증 대상 문자열
	 * @param allowTag 허용 태그 리스트(구분자 ','), '*'이면 거부 태그를 제외한 모든 태그 허용   
	 * @param denyTag 거부 태그 리스트(구분자 ','), '*'이면 허용 태그를 제외한 모든 태그 거부
	 * @return 입력된 타겟문자열에 허용되지 않는 태그가 없을 경우  <tt>true</tt>
	 * 			허용되지 않는 태그가 있을 경우
	 *            검증에 실패한 태그가 로그로 기록됩니다.
	 *            그리고 <tt>false</tt> 리턴 됩니다.
	 * @throws DevonException
	 */
	public static boolean verifyXSS(String str, String allowTag, String denyTag) throws DevonException{
		boolean result = true;
		if(allowTag == null) allowTag = "";
		if(denyTag == null) denyTag = "";
		if(str != null){
	  	List allowTagList = new ArrayList();
	  	String [] arrAllowTag = allowTag.replaceAll(" ", "").toLowerCase().split(",");
	  	for(int inx = 0; inx < arrAllowTag.length; inx++) allowTagList.add(inx, arrAllowTag[inx]);
	  	
	  	List denyTagList = new ArrayList();
	  	String [] arrDenyTag = denyTag.replaceAll(" ", "").toLowerCase().split(",");
	  	for(int inx = 0; inx < arrDenyTag.length; inx++) denyTagList.add(inx, arrDenyTag[inx]);
	  	
	  	//allowTag와 denyTag의 '*' 설정이 유효한지 확인
	  	checkAllowDenyTag(allowTagList,denyTagList);
	  	
	  	SortedMap invalidTagMap = new TreeMap();
	  	Matcher matcher = TAG_PATTERN.matcher(str);
	  	int errorCnt = 0;		
	  	
	  	if(denyTagList.contains("*")){
		  	//deny list가 전체 해당하면 allow list를 제외한 모든 태그를 수집
		  	while(matcher.find()){
		  		String group = matcher.group(2).toLowerCase();
		  		
		    	if(!invalidTagMap.containsValue(group) && (!allowTagList.contains(group) || EVENT_PATTERN.matcher(matcher.group(3)).find())){
		    		invalidTagMap.put(new Integer(errorCnt++),group);
		  		}
		  	}
	  	} else{
	  		//deny tag에 존재하는 태그만 수집
		  	while(matcher.find()){
		  		String group = matcher.group(2).toLowerCase();
		  		
		    	if(!invalidTagMap.containsValue(group) && denyTagList.contains(group)){
		    		invalidTagMap.put(new Integer(errorCnt++),group);
		  		}
		  	}
	  	}
	  	
		  if(errorCnt > 0){
			  StringBuffer invalidTags = new StringBuffer();

			  for(Iterator iter = invalidTagMap.keySet().iterator(); iter.hasNext();){
				  if(invalidTags.length() == 0){
					  invalidTags.append(invalidTagMap.get(iter.next()));
				  } else{
					  invalidTags.append(", ").append(invalidTagMap.get(iter.next()));
				  }
			  }
				
			  	result = false;
			  	LLog.devon.write(
			  			LLogUtils.toDefaultLogForm(
				  							LSecurityUtils.class.getName(),
				  							"verifyXSS(String content, String allowTag, String denyTag)",
				  							"COR_UTL_029",
				  							LLogUtils.toString(
				  									"COR_UTL_029",
				  									new String[]{invalidTags.toString()})));
		  }
		}
	  
	  return result;
	}
	
	/**
	 * 허용 태그와 예외 태그가 동시에 전체('*')로 설정되었거나
	 * 둘 다 전체('*')로 설정되지 않은 경우 익셉션을 발생 처리합니다.
	 * 
	 * @param allowTagList 허용태그
	 * @param denyTagList 예외태그
	 * @throws DevonException
	 */
	private static void checkAllowDenyTag(List allowTagList, List denyTagList) throws DevonException{
  	//allowTag와 denyTag의 '*' 설정이 유효한지 확인
  	if(denyTagList.contains("*") && allowTagList.contains("*"))
  		LExceptionPitcher.throwDevonException("COR_UTL_026", LSecurityUtils.class, "checkAllowDenyTag(String allowTag, String denyTag)");
  	if(!denyTagList.contains("*") && !allowTagList.contains("*"))
  		LExceptionPitcher.throwDevonException("COR_UTL_027", LSecurityUtils.class, "checkAllowDenyTag(String allowTag, String denyTag)");
	}
	
	/**
	 * <pre>
	 * Path Traversal 취약점을 체크한다.
	 * </pre>
	 * 
	 * @param dnPath 다운로드 Path
	 * @param fname 파일명
	 * @return string - 정상 : 다운로드 파일, 비정상 : "error"
	 */
	public static String checkDownPath(String dnPath, String fname)   {  
		String filename = fname;
		// The separator added below counts, so a path ending in ".." is refused too.
		if(dnPath.indexOf("..\\") != -1 || (dnPath + "/").indexOf("../") != -1) {
			return "error";
		} else {
			if(!"".equals(dnPath)) {
				dnPath += "/";  
			}  
			String origfile = dnPath  + fname;
			
			if(fname.indexOf("\\") != -1) {
				filename = fname.substring(fname.lastIndexOf('\\') + 1);  
			}
			
			filename = filename.substring(filename.lastIndexOf('/') + 1);  
			String fileName = dnPath + filename;

			if(origfile.equals(fileName)){  
				return fileName;
			}else{  
				return "error";
			}
		}
	}
	
	/**
	 * <pre>
	 * 유효한 파일 확장자 여부
	 * </pre>
	 * 
	 * @param fileName 파일명
	 * @param allowExt 허용 확장자 리스트(구분자 ','), 공백이면 모두 허용
	 * @return boolean - true : 유효한 파일 확장자, false : 허용되지 않은 확장자
	 */
	public static boolean checkAllowExt(String fileName, String allowExt){

		boolean chkExt = false;
		String fileExt = "";
		String[] compStr;

		if(fileName.indexOf('\u0000') > -1){
			return false;
		}
		
		fileExt=fileName.substring(fileName.lastIndexOf('.')+1);

		if(!allowExt.equals("")){
			allowExt=allowExt.replaceAll(" ", "");
	  	compStr = allowExt.split(","); 
			for(int i = 0 ; i < compStr.length; i++){ 
	  		if(fileExt.equalsIgnoreCase(compStr[i]))chkExt = true;
		  }
		}else{
			chkExt = true;	
		}
		
		return chkExt;
	}
	
	/**
	 * <pre>
	 * 금지된 파일 확장자 여부   
	 * </pre>
	 * 
	 * @param fileName 파일명
	 * @param denyExt 금지 확장자 리스트(구분자 ',')
	 * @return boolean - true : 금지되지 않은 확장자, false : 금지된 확장자 또는 denyExt가 공백
	 */
	public static boolean checkDenyExt(String fileName, String denyExt){

		boolean chkExt = true;
		String fileExt = "";
		String[] compStr;

		if(fileName.indexOf('\u0000') > -1){
			return false;
		}
		
		fileExt=fileName.substring(fileName.lastIndexOf('.')+1);

		if(!denyExt.equals("")){
			denyExt=denyExt.replaceAll(" ", "");
	  	compStr = denyExt.split(","); 
			for(int i = 0 ; i < compStr.length; i++){ 
	  		if(fileExt.equalsIgnoreCase(compStr[i]))chkExt = false;
		  }
		}else{
			chkExt = false;	
		}
		
		return chkExt;
	}
	
}
