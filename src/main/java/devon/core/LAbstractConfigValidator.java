package devon.core;

import com.thaiopensource.relaxng.jaxp.XMLSyntaxSchemaFactory;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;
import devon.core.util.LNullUtils;
import devon.core.util.xml.LXPathUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Validate for DevON Framework configuration.
 */
public abstract class LAbstractConfigValidator {

    /** DevON Framework configuration instance for configration query. **/
    protected LConfiguration conf = null;
    
	/**
	 * Constructor.
	 * @throws DevonException It may occur on configuration loading.
	 */
    public LAbstractConfigValidator() throws DevonException {
        // The configuration is loaded during construction, so a loading failure surfaces as a
        // DevonException from every subclass constructor.
        conf = LConfiguration.getInstance();
    }

    /**
     * Validate configuration through validation methods.
     * @throws Exception It may occur when configuration loading or XML schema validating problems.
     */
    public abstract void validate() throws Exception;

    /**
     * Get specification name, this value is attribute of configuration element.
     * @param node a Node value of configuration element.
     * @return specification name
     */
    protected String getSpecName(Node node) {
    	// This returns "" when the node is null, has no attributes or has no name attribute.
    	// makePath and the checks treat "" as no spec.
    	String specName = "";
    	if (node != null && node.hasAttributes()) {
    		Node specNode = node.getAttributes().getNamedItem("name");
    		if (specNode != null) {
    			specName = specNode.getNodeValue();
    		}
    	}
    	return specName;
    }

    /**
     * Get specification list, this value is attribute value of configuration element.
     * @param path MultiElement path of configuration path.
     * @return array of attribute values.
     * @throws DevonException occur on some illegal argument.
     */
    protected String[] getSpecList(String path) throws DevonException {
        // Each multi-element spec is identified by its name attribute.
        return conf.getAttributeValues(path, "name");
    }

    /**
     * Validate XML format through XML schema.
     * @param target prefix name of schema file and configuration file in META-INF/schema path.
     * @throws DevonException occur on some illegal argument.
     * @throws SAXException occur on Schema parse problem.
     * @throws IOException occur on some IO problem.
     */
    protected void validateXML(String target) throws DevonException, SAXException, IOException {
        LLog.devon.write("\n### devon-" + target + ".xml ###");
        // The target selects both files. For example, "core" reads the file path from
        // /devon/core/src and uses the schema META-INF/schema/devon-core.rng.
        String targetXMLFile = conf.get("/devon/"+target+"/src");

        // get schema of configuration file
        URL url = LAbstractConfigValidator.class.getClassLoader().getResource("META-INF/schema/devon-" + target + ".rng");
        // This is the RELAX NG schema factory from Jing, used because the schemas are .rng files.
        SchemaFactory schemaFactory = new XMLSyntaxSchemaFactory();
        try {
            Schema schema = schemaFactory.newSchema(url);
            Validator validator = schema.newValidator();
            // The handler only logs each problem with its line and column, so validation goes on
            // past errors instead of stopping at the first one.
            validator.setErrorHandler(new LConfigurationVlidatorErrorHandler());
            validator.validate(new StreamSource(targetXMLFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Check that value is legal format of directory or not.
     * @param configPath XPath statements to designate configuration path of value.
     * @throws DevonException occur on some illegal argument.
     */
    protected void checkExistingDirectory(String configPath) throws DevonException {
    	String directory = conf.get(configPath);
        // An empty or unset value is skipped. A missing directory is logged as COR_CFV_014 and
        // nothing is thrown.
        if (LNullUtils.notNone(directory)) {
            File file = new File(directory);
            if (!file.exists() || !file.isDirectory()) {
                LLog.devon.write(LLogUtils.toString("COR_CFV_014", directory, configPath));
            }
        }
    }

    /**
     * Check that value is legal format of class name or not.
     * @param configPath XPath statements to designate configuration path of value.
     * @throws DevonException occur on some illegal argument.
     */
    protected void checkExistingClass(String configPath) throws DevonException {
    	String className = conf.get(configPath);
        if (LNullUtils.notNone(className)) {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            try {
                // The name is trimmed first, so whitespace around the class name in the XML does
                // not cause a lookup failure.
                classLoader.loadClass(className.trim());
            } catch (ClassNotFoundException e) {
                // An unknown class is only logged as COR_CFV_015.
                LLog.devon.write(LLogUtils.toString("COR_CFV_015", className, configPath));
            }
        }
    }


    /**
     * Check that value is legal format of class name or not from Multiple Spec Value.
     * @param parentPath parent path of XPath statements
     * @param element element name that has value.
     * @throws DevonException occur on some illegal argument.
     */
    protected void checkExistingClass(String parentPath, String element) throws DevonException {
        NodeList nodeList = conf.getNodeList(parentPath);
        int length = nodeList.getLength();
        // One path is built per node from its name attribute. For example, parentPath
        // "/devon/x/item", name "a" and element "class" give "/devon/x/item<a>/class".
        for (int inx=0; inx<length; inx++) {
            Node parentNode = nodeList.item(inx);
            String configPath = makePath(parentPath, element, parentNode);
            checkExistingClass(configPath);
        }
    }

    /**
     * Check that value is already exists in reference path.
     * @param refPath reference path of value.
     * @param declarePath declartion path of value.
     * @throws DevonException occur on some illegal argument.
     */
    protected void checkExistingSpec(String refPath, String declarePath) throws DevonException {
        checkExistingSpec(refPath, conf.get(declarePath), declarePath);
    }

    /**
     * Check that value is already exists in reference path.
     * @param refPath reference path of value.
     * @param spec value of refference.
     * @param declarePath declartion path of value.
     * @throws DevonException occur on some illegal argument.
     */
    protected void checkExistingSpec(String refPath, String spec, String declarePath) throws DevonException {
        if (LNullUtils.notNone(spec)) {
            NodeList nodeList = conf.getNodeList(refPath);
            boolean result = existingSpec(nodeList, spec);
            if (!result) {
                // When the spec is not in the loaded configuration, the default document is
                // searched as well. If the XPath fails, the first node list is checked again.
                try {
                    nodeList = LXPathUtils.evalToNodeList(conf.getDefaultDoc(), refPath);
                } catch (TransformerException e) {
                    e.printStackTrace();
                }
                result = existingSpec(nodeList, spec);
            }
            if (!result) {
                // A missing reference is only logged.
                LLog.devon.write(refPath + "<" + spec + "> don't exist. Check [" + declarePath + "]");
            }
        }
    }

    /**
     * Check that values is already exists in reference path.
     * @param declareParentPath declartion parent Path of value
     * @param declareElement declartion element of value
     * @param refPath reference path of values.
     * @throws DevonException occur on some illegal argument.
     */
    protected void checkExistingSpecFromMultiSpecPath(String declareParentPath, String declareElement, String refPath) throws DevonException {
        NodeList nodeList = conf.getNodeList(declareParentPath);
        int length = nodeList.getLength();
        for (int inx=0; inx<length; inx++) {
            Node parentNode = nodeList.item(inx);
            String configPath = makePath(declareParentPath, declareElement, parentNode);
            checkExistingSpec(refPath, configPath);
        }
    }

    /**
     * Existing specification in node list.
     * @param nodeList NodeList that want to check specification exists.
     * @param spec specification name that want o check exists.
     * @return whether exists specification or not.
     */
    private boolean existingSpec(NodeList nodeList, String spec) {
        boolean result = false;
        int length = nodeList.getLength();
        for (int inx=0; inx<length; inx++) {
            Node parentNode = nodeList.item(inx);
            // Spec names are compared case-insensitively, and the first match ends the search.
            if (spec.equalsIgnoreCase(this.getSpecName(parentNode))) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Make Path of MultiElement specification node through parent node, specification name, and element name.
     * @param parentPath parent XPath statement of multi-element path.
     * @param element element name of multi-element value.
     * @param parentNode parent node of muld-element value.
     * @return XPath statement of multi-element value node.
     */
    private String makePath(String parentPath, String element, Node parentNode) {
        return makePath(parentPath, this.getSpecName(parentNode), element);
    }

    /**
     * Make Path of MultiElement specification node through parent node, specification name, and element name.
     * @param parentPath parent XPath statement of multi-element path.
     * @param spec specification name of multi-element value.
     * @param element element name of multi-element value.
     * @return XPath statement of multi-element value node.
     */
    protected String makePath(String parentPath, String spec, String element) {
		String configPath = parentPath;
        // An empty spec or element leaves its part out. For example, makePath("/p", "", "e") gives
        // "/p/e".
        if (LNullUtils.notNone(spec)) {
            configPath += "<" + spec + ">";
        }
		if (LNullUtils.notNone(element)) {
            configPath += "/" + element;
        }
		return configPath;
    }

    /**
     * Validate Configuration XML file.
     */
    protected class LConfigurationVlidatorErrorHandler implements ErrorHandler {

        /**
         * {@inheritDoc}
         */
        public void warning(SAXParseException e) {
            log("Warning", e);
        }

        /**
         * {@inheritDoc}
         */
        public void error(SAXParseException e) {
            log("Error", e);
        }

        /**
         * {@inheritDoc}
         */
        public void fatalError(SAXParseException e) {
            log("Fatal Error", e);
        }

        /**
         * Log Error message with exception object.
         * @param message base message.
         * @param e exception object.
         */
        private void log(String message, SAXParseException e) {
            // The position prefix is emitted before the parser message, so each log entry reads as
            // line, column, then message.
            LLog.devon.print("In line " + e.getLineNumber() + " and column " + e.getColumnNumber() + ", ");
            LLog.devon.write(e.getMessage());
        }
    }
}
