package devon.core.util;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;

/**
 * Configuration 객체를 이용하기 편리하게하는 Utility 클래스<br>
 * 
 * <ul>
 * <li>여러 서브 프로젝트들을 편리하게 사용하기 위해 제공하는 Utility</li>
 * </ul>
 *
 */
public class LConfigUtil {
	
	/**
	 * Configuration 객체로 부터 "/devon/core/encoding"값을 반환.<br>
	 * "/devon/core/encoding"값은 개발자가 사용하는 소스 및 리소스의 
	 * charset을 정의하는 것으로 각 서브 프로젝트별로 혼동을 없애기 위해
	 * 공통의 UTL로 담아 두었다.<br>
	 * 설정값을 읽을 수 없으면 "EUC-KR"을 반환한다.
	 *
	 * @return devon core의 encoding 값.
	 */
	public static String getEncoding(){
		String encoding = "EUC-KR";
		try{
			// The EUC-KR default is also passed as the configuration default, so a missing key
			// returns it. A DevonException logs COR_UTL_065 and still returns EUC-KR.
			encoding = LConfiguration.getInstance().getString("/devon/core/encoding", encoding);
		}
		catch(DevonException e){
			LLog.devon.write(
				LLogUtils.toDefaultLogForm(
					LConfigUtil.class.getName(),
					"getEncoding()",
					"COR_UTL_065",
					LLogUtils.toString("COR_UTL_065")
				)
			);
		}
		return encoding;
	}
}
