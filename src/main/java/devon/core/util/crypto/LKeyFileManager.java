/*
 * Stores and creates symmetric keys. saveKey keeps named keys as the text of key elements under a
 * keys root in an XML file. If the file exists, saveKey loads it and either replaces the text of
 * the first key whose name attribute matches or appends a new key element; otherwise it builds a
 * one-key document. In both cases it then rewrites the whole file. getKey reads a key string
 * through LKeyFactory by a spec and Base64-decodes it. The generate methods ask the JCA
 * KeyGenerator for a fresh key and return its encoded bytes in Base64, the form saveKey turns into
 * text.
 */
package devon.core.util.crypto;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import javax.crypto.KeyGenerator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

public class LKeyFileManager {
    
    public static void saveKey(String fileName, String keyName, byte[] key) throws DevonException {
    	
    	// The bytes become element text with the platform default charset; Base64 bytes from the
    	// generate methods are ASCII, so the text holds the same characters.
    	String stringKey = new String(key);
    	
    	try {
    		File keyFile = new File(fileName);
            
            Document doc = null;
            
        	if(keyFile.exists()) {
	    		SAXBuilder builder = new SAXBuilder();
	    		// 외부 엔티티는 읽지 않는다.
	    		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				doc = builder.build(fileName);
				
				// //key selects key elements at any depth, not only direct children of the root,
				// while a new key below is always added to the root.
				XPath keyPath = XPath.newInstance("//key");							
				List keys = keyPath.selectNodes(doc);
				
				Iterator i = keys.iterator();
				boolean existKey = false;
				
				while (i.hasNext()) {	
					Element keyNode = (Element)i.next();
					
					if(keyNode.getAttributeValue("name").equals(keyName)) {
						existKey = true;
						keyNode.setText(stringKey);
						break;
					}
				}
				
				// With no match the new key element is appended, so one call stores a given name
				// at most once.
				if(!existKey) {
					Element root = doc.getRootElement();
			    	Element keyNode = new Element("key");
			    	keyNode.setAttribute("name", keyName);
			    	keyNode.setText(stringKey);
			    	root.addContent(keyNode);
				}
			}
			else {
				Element root = new Element("keys");
		    	
		    	Element keyNode = new Element("key");
		    	keyNode.setAttribute("name", keyName);
		    	keyNode.setText(stringKey);
		    	
		    	root.addContent(keyNode);
		    	
		    	doc = new Document(root);
			}
			
    		XMLOutputter serializer = new XMLOutputter();
    		Format format = serializer.getFormat();
    		format.setLineSeparator("\n");
    		format.setIndent("  ");
    		// TRIM mode drops leading and trailing whitespace of element text on output, so
    		// indentation never ends up inside a stored key value.
    		format.setTextMode(Format.TextMode.TRIM);
    		serializer.setFormat(format);
    		
    		// The file is always rewritten in full, not appended to.
    		// The stream is closed when the try ends, also when writing fails.
    		try (FileOutputStream out = new FileOutputStream(keyFile, false)) {
    			serializer.output(doc, out);
    			out.flush();
    		}
    	}	
    	catch(Exception e) {
    		// Any failure from parsing, XPath or writing is rethrown as a DevonException with code
    		// COR_CRY_005.
    		LExceptionPitcher.throwDevonException("COR_CRY_005",
    											        LKeyFileManager.class, 
    											        "saveKey(String fileName, String keyName, byte[] key)", 
    											        e);
    	}
    	
    } 
    
    public static byte[] getKey(String spec) throws DevonException {
    	String stringKey = LKeyFactory.getInstance().getKey(spec);
    	// The stored string is read as Base64; decoding it gives the raw key bytes, the inverse of
    	// the encoding done in generateKey.
    	return LBase64.decode(stringKey.getBytes());
    } 

    public static byte[] generateAESKey() throws DevonException {
		return generateKey("AES", 128);
	}

    public static byte[] generateTripleDESKey() throws DevonException {
		// DESede with 168 bits asks for a three-key Triple DES key, whose encoded form is 24 bytes
		// including parity bits.
		return generateKey("DESede", 168);
	}
 // ARIA 키는 AES 키로 생성한다.
    public static byte[] generateARIAKey() throws DevonException {
		return generateKey("AES", 128);
	}
 // SEED 키는 AES 키로 생성한다.
    public static byte[] generateSEEDKey() throws DevonException {
		return generateKey("AES", 128);
	}
 
	private static byte[] generateKey(String algorithm, int keySize) throws DevonException {
		Key key = null;
		byte[] bKey = null;
		
		try {
			// getInstance throws NoSuchAlgorithmException when no provider offers the name; it is
			// turned into COR_CRY_007 below.
			KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
			keyGenerator.init(keySize);
			key = keyGenerator.generateKey();
			// Returns the Base64 form, not raw bytes: the 16 raw bytes of a 128-bit AES key become
			// 24 Base64 bytes.
			bKey = LBase64.encode(key.getEncoded());
		} 
		catch (NoSuchAlgorithmException e){
			LExceptionPitcher.throwDevonException("COR_CRY_007",
												        LKeyFileManager.class,
												        "generateKey(String algorithm, int keySize)",
												        e);
		}
		return bKey;
	}
}
