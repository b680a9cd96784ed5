package devon.core.util.xml;

import devon.core.log.LLog;
import devon.core.log.LLogUtils;
import devon.core.util.LConfigUtil;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * xml 리소스 처리시 사용되는 유틸리티 클래스
 *
 */
public class LXmlResource {
	
	/**
	 * 클래스 로더로 직접 호출하여 특정 XML파일을 Document 형태로 반환함<br>
	 * 만일 파라미터로 넘겨받은 주소에 해당하는 XML파일이 없을 경우 null을 반환함<br>
	 * 
	 * @param filePath XML파일 위치
	 * @return Document
	 */
	public static Document getDocumentFromMyClassLoader(String filePath) {
		Document doc = null;
		// The path is resolved from the classpath root by this class's loader, so it takes no
		// leading slash.
		// The stream is closed when the try ends; a null stream is skipped.
		try (InputStream is = LXmlResource.class.getClassLoader().getResourceAsStream(filePath)) {
			if (is != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(is);
			}
		} catch (Exception e) {
			// Parse and read errors are logged, not thrown; callers see only null.
			LLog.devon.write(LLogUtils.toDefaultLogForm(LXmlResource.class.getName(),
					"getDocumentFromMyClassLoader(String filePath)",
					"Error occurred while creating the xml document("
					+ filePath + ") from " + LXmlResource.class.getClassLoader().toString() + " : " + e));
		}
		
		return doc;
	}
	
	/**
	 * 일반 stream 으로 특정 XML파일을 String 형태로 반환
	 * 
	 * @param filePath XML파일 위치
	 * @return XML string
	 */
	public static String getXmlStringFromMyClassLoader(String filePath) {
		return getXmlStringFromMyClassLoader(filePath, LConfigUtil.getEncoding());
	}
	
	/**
	 * 일반 stream 으로 특정 XML파일을 String 형태로 반환
	 * 
	 * @param filePath XML파일 위치
	 * @param charset xml을 읽을 charset
	 * @return XML string
	 */
	public static String getXmlStringFromMyClassLoader(String filePath, String charset) {
		StringBuilder content = new StringBuilder();
		try (InputStream is = LXmlResource.class.getClassLoader().getResourceAsStream(filePath)) {
			// A missing resource also yields an empty string, never null.
			if(is != null) {
				// One reader decodes the whole stream, so a character split between chunks stays
				// whole. An unknown charset fails before reading and is logged, so an empty
				// string comes back; a read error returns the text gathered so far.
				InputStreamReader reader = new InputStreamReader(is, charset);
				char[] buffer = new char[1024];
				int len = -1;
				while((len = reader.read(buffer, 0, buffer.length)) != -1) {
					content.append(buffer, 0, len);
				}
			}
		}  catch (Exception e) {
			LLog.devon.write(LLogUtils.toDefaultLogForm(LXmlResource.class.getName(),
					"getXmlStringFromMyClassLoader(String filePath, String charset)",
					"Error occurred while creating the xml string("
					+ filePath + ") from " + LXmlResource.class.getClassLoader().toString() + " : " + e));
		}
		
		return content.toString();
	}
}
