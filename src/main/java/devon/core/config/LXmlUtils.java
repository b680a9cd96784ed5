/*
 * Wraps DocumentBuilderFactory parsing so that any failure reaches the caller as a DevonException
 * COR_CNF_007, with the original exception as its cause.
 */
package devon.core.config;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Parses the settings files. It reports through the SystemError pitcher calls only, since LLog
 * may not be up while the settings load.
 */
public class LXmlUtils {

	/**
	 * @param in XML stream
	 * @param validating whether the parser validates against the document's DTD
	 * @return the parsed document
	 * @throws DevonException COR_CNF_007 when the stream can't be parsed
	 */
	public static Document parse(InputStream in, boolean validating) throws DevonException {
		try {
			// A new factory is made on each call, so nothing is shared between callers; it keeps
			// the factory default of not being namespace aware.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(validating);
			return factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			LExceptionPitcher.throwDevonExceptionSystemError("COR_CNF_007", LXmlUtils.class, "parse(InputStream in, boolean validating)", e);
			return null;
		}
	}
}
