/*
 * Wraps Apache Xalan's XPathAPI so callers can evaluate XPath against a DOM document or node and
 * get an XObject, string, node list or single node. The Document eval variants start from the root
 * element.
 */
package devon.core.util.xml;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LXPathUtils {
	public static XObject eval(Document doc, String xpath) throws TransformerException {
		// Relative paths therefore resolve against the root element rather than the document node.
		Node root = doc.getDocumentElement();
		return XPathAPI.eval(root, xpath);
	}
	
	public static XObject eval(Node node, String xpath) throws TransformerException {
		return XPathAPI.eval(node, xpath);
	}
	
	public static Node selectSingleNode(Node node, String xpath) throws TransformerException {
		return XPathAPI.selectSingleNode(node, xpath);
	}
	
	public static NodeList selectNodeList(Node node, String xpath) throws TransformerException {
		return XPathAPI.selectNodeList(node, xpath);		
	}
	
	public static String evalToString(Document doc, String xpath) throws TransformerException {
		// For a node-set result, str() gives the string value of the first node.
		return eval(doc, xpath).str();
	}
	
	public static NodeList evalToNodeList(Document doc, String xpath) throws TransformerException {
		// The expression must yield a node set for nodelist() to succeed.
		return eval(doc, xpath).nodelist();
	}
	
	public static Node selectSingleNode(Document doc, String xpath) throws TransformerException {
		return XPathAPI.selectSingleNode(doc, xpath);
	}
}
