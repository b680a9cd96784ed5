/*
 * Loads the settings once per process into one DOM tree, built from the root file under the home
 * and the module files it names, and answers XPath queries on that tree. getInstance creates and
 * loads the single instance. refresh builds a new tree and swaps it in before notifying observers.
 * Readers and the swap synchronize on the instance, so a query sees either the old tree or the new
 * one, whole.
 */
package devon.core.config;

import devon.core.DevOnHome;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The settings of the framework, read from the home: the root file conf/devon-config.xml and the
 * module file that each /devon/&lt;module&gt;/src names, whose /devon/&lt;module&gt; content is read
 * into the same tree. Paths are absolute XPath in which step&lt;x&gt; stands for
 * step[@name='x']. Observers are told when refresh reads the files again. While loading it reports
 * through the SystemError pitcher calls only, since LLog may not be up yet.
 */
public class LConfiguration extends Observable {

	private static final String ROOT_FILE = "conf/devon-config.xml";
	private static final String DEFAULT_RESOURCE = "devon-default.xml";

	private static LConfiguration instance;

	private Document doc;
	private Document defaultDoc;

	private LConfiguration() {
	}

	/**
	 * Returns the settings, loading them on the first call.
	 * @return the settings
	 * @throws DevonException when a settings file can't be read
	 */
	public static synchronized LConfiguration getInstance() throws DevonException {
		// instance is set only after load succeeds, so a failing first load leaves it null and the
		// next call tries again.
		if (instance == null) {
			LConfiguration conf = new LConfiguration();
			conf.load();
			instance = conf;
		}
		return instance;
	}

	/**
	 * Reads the settings files again and notifies the observers.
	 * @throws DevonException when a settings file can't be read; the old settings then stay
	 */
	public void refresh() throws DevonException {
		load();
		// notifyObservers does nothing unless setChanged is called first; both are reached only
		// after load returns without throwing.
		setChanged();
		notifyObservers();
	}

	private void load() throws DevonException {
		String home = DevOnHome.getHome();
		Document root = parse(new File(home, ROOT_FILE));
		NodeList srcList = select(root, "/devon/*/src");
		for (int inx = 0; inx < srcList.getLength(); inx++) {
			Node src = srcList.item(inx);
			// A leading "#home" or "#home/" is dropped, so "#home/conf/devon-core.xml" becomes
			// "conf/devon-core.xml" and is then resolved against the home; an absolute path is
			// kept as it is.
			String path = src.getTextContent().trim().replaceFirst("^#home/?", "");
			File file = new File(path).isAbsolute() ? new File(path) : new File(home, path);
			Node module = src.getParentNode();
			// The src text in the tree is replaced by the resolved path, so a later get of that
			// src returns the file actually read.
			src.setTextContent(file.getPath());
			// Only the children of /devon/<module> in the module file are taken, where <module> is
			// the element name of src's parent, such as core for /devon/core/src.
			NodeList content = select(parse(file), "/devon/" + module.getNodeName() + "/node()");
			for (int jnx = 0; jnx < content.getLength(); jnx++) {
				// Nodes of the module document must be imported, deep, into root before they can
				// be appended to it.
				module.appendChild(root.importNode(content.item(jnx), true));
			}
		}
		synchronized (this) {
			// The new tree replaces the old one only here, after every file has parsed, so a
			// failure leaves the previous settings in place.
			doc = root;
		}
	}

	private Document parse(File file) throws DevonException {
		// A missing or unreadable file is reported as COR_CNF_006 with its path before any stream
		// is opened.
		if (!file.canRead()) {
			LExceptionPitcher.throwDevonExceptionSystemError("COR_CNF_006", new String[]{ file.getPath() }, LConfiguration.class, "parse(File file)");
		}
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			return LXmlUtils.parse(in, false);
		} catch (IOException e) {
			LExceptionPitcher.throwDevonExceptionSystemError("COR_CNF_006", new String[]{ file.getPath() }, LConfiguration.class, "parse(File file)", e);
			return null;
		} finally {
			if (in != null) try { in.close(); } catch (IOException e) {}
		}
	}

	private NodeList select(Node node, String path) throws DevonException {
		// Each <x> becomes [@name='x'], so "/devon/logger<sys>/level" turns into
		// "/devon/logger[@name='sys']/level"; a path without a leading slash is still taken from
		// the document root.
		String xpath = path.replaceAll("<([^>]*)>", "[@name='$1']");
		try {
			return XPathAPI.selectNodeList(node, xpath.startsWith("/") ? xpath : "/" + xpath);
		} catch (TransformerException e) {
			LExceptionPitcher.throwDevonExceptionSystemError("COR_CNF_001", new String[]{ path }, LConfiguration.class, "select(Node node, String path)", e);
			return null;
		}
	}

	/**
	 * @param path settings path
	 * @return the trimmed text of the first match, "" when none
	 * @throws DevonException COR_CNF_001 for a malformed path
	 */
	public synchronized String get(String path) throws DevonException {
		NodeList list = select(doc, path);
		// Only the first match counts, trimmed, and a missing setting and an empty one both give
		// "".
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	/**
	 * @param path settings path
	 * @param defaultValue value for a missing or empty setting
	 * @return the setting, or defaultValue
	 * @throws DevonException COR_CNF_001 for a malformed path
	 */
	public String getString(String path, String defaultValue) throws DevonException {
		String value = get(path);
		return value.length() == 0 ? defaultValue : value;
	}

	/**
	 * @param path settings path
	 * @param defaultValue value for a setting that is missing or neither true nor false
	 * @return the setting, or defaultValue
	 * @throws DevonException COR_CNF_001 for a malformed path
	 */
	public boolean getBoolean(String path, boolean defaultValue) throws DevonException {
		String value = get(path);
		// Only true or false, in any letter case, count, so "TRUE" gives true while "yes" or ""
		// gives defaultValue.
		return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value) ? Boolean.parseBoolean(value) : defaultValue;
	}

	/**
	 * @param path settings path
	 * @param defaultValue value for a setting that is missing or not a number
	 * @return the setting, or defaultValue
	 * @throws DevonException COR_CNF_001 for a malformed path
	 */
	public int getInt(String path, int defaultValue) throws DevonException {
		try {
			// get already trims, so " 5 " gives 5; "" and "5.0" throw NumberFormatException and
			// give defaultValue.
			return Integer.parseInt(get(path));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @param path settings path
	 * @return every matching node, an empty list when none
	 * @throws DevonException COR_CNF_001 for a malformed path
	 */
	public synchronized NodeList getNodeList(String path) throws DevonException {
		// The nodes belong to the tree current at this call; after a refresh they still point into
		// the old tree.
		return select(doc, path);
	}

	/**
	 * @param path settings path of elements
	 * @param attribute attribute name
	 * @return the attribute's value of each matching element that has it
	 * @throws DevonException COR_CNF_001 for a malformed path
	 */
	public String[] getAttributeValues(String path, String attribute) throws DevonException {
		NodeList list = getNodeList(path);
		List<String> values = new ArrayList<String>();
		for (int inx = 0; inx < list.getLength(); inx++) {
			// Nodes that are not elements, such as text nodes, are skipped, as are elements
			// without the attribute; an empty attribute value is kept.
			if (list.item(inx) instanceof Element && ((Element) list.item(inx)).hasAttribute(attribute)) {
				values.add(((Element) list.item(inx)).getAttribute(attribute));
			}
		}
		return values.toArray(new String[values.size()]);
	}

	/**
	 * @return the built-in default settings, devon-default.xml beside this class
	 * @throws DevonException when the resource can't be parsed
	 */
	public synchronized Document getDefaultDoc() throws DevonException {
		if (defaultDoc == null) {
			// Parsed once and cached; refresh does not read it again. A resource that can't be
			// found reaches the parser as null and is reported as COR_CNF_007.
			defaultDoc = LXmlUtils.parse(LConfiguration.class.getResourceAsStream(DEFAULT_RESOURCE), false);
		}
		return defaultDoc;
	}
}
