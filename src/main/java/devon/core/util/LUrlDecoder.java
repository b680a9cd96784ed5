package devon.core.util;

import devon.core.collection.LData;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Set;

/**
 * URL-decodes strings and the values of an LData.
 * Every method returns null if decoding fails.
 * 
 * @devon.class-level.stereotype name="Utility"
 */
public class LUrlDecoder {

    /**
     * Constructor
     *
     */
    private LUrlDecoder() {
    }
    
    /**
     * Decodes the string parameter using UTF-8
     * @param str URL string to decode
     * @return The string value after decoded
     * @devon.operation-level.stereotype name = "Utility"
     * @devon.code-level.sample
     * <pre>
     * <code>
     * String decodedValue = LUrlDecoder.decode(encodedValue);
     * </code>
     * </pre>
     */
    public static String decode(final String str) {
        String decodedString = null;
        try {
            // Decodes %XX escapes and turns '+' into a space. A null str, a malformed escape or an
            // unknown charset all land in the catch and give null.
            decodedString = URLDecoder.decode(str, "UTF-8");
        } catch (Exception ex) {
            return null;
        }
        
        return decodedString;
    }
    
    /**
     * Decodes the string parameter using the given encoding
     * @param str URL string to decode
     * @param enc encoding name
     * @return The string value after decoded 
     * @devon.operation-level.stereotype name ="Utility"
     * @devon.code-level.sample
     * <pre>
     * <code>
     * String decodedValue = LUrlDecoder.decode(encodedValue, "UTF-8");
     * </code>
     * </pre>
     */
    public static String decode(final String str, final String enc) {
        String decodedString = null;
        
        try {
        // Same as the UTF-8 form, with the charset named by enc.
        decodedString = URLDecoder.decode(str, enc);
        } catch (Exception ex) {
            return null;
        }
        return decodedString;
    }
    
    /**
     * Decodes the string form of each value of the LData using UTF-8
     * @param data LData whose values are decoded
     * @return new LData holding the decoded values
     * @devon.operation-level.stereotype name = "Utility"
     * @devon.code-level.sample
     * <pre>
     * <code>
     * LData decoded = LUrlDecoder.decode(data);
     * </code>
     * </pre>
     */
    public static LData decode(final LData data) {
        // data must be non-null: keySet runs before the try, so a null data throws instead of
        // returning null.
        Set keySet = data.keySet();
        Iterator iterator = keySet.iterator();
        // Results go into a new LData. Only values are decoded; keys are copied as their toString.
        LData newData = new LData("Decoded LData");
        String key;
        String value;
        try {
        while (iterator.hasNext()) {
            key = iterator.next().toString();
            // Each value is decoded from its toString, so every result value is a String. A null
            // value throws inside the try, and the whole call returns null, discarding values
            // already decoded.
            value = URLDecoder.decode(data.get(key).toString(), "UTF-8");            
            newData.set(key, value);
        }
        } catch (Exception ex) {
           return null;
        }
        
        return newData;
    }
    
    /**
     * Decodes the string form of each value of the LData using the given encoding
     * @param data LData whose values are decoded
     * @param enc encoding name
     * @return new LData holding the decoded values
     * @devon.operation-level.stereotype name ="Utility"
     * @devon.code-level.sample
     * <pre>
     * <code>
     * LData decoded = LUrlDecoder.decode(data, "UTF-8");
     * </code>
     * </pre>
     */
    public static LData decode(final LData data, final String enc) {
        // data must be non-null, since keySet runs outside the try.
        Set keySet = data.keySet();
        Iterator iterator = keySet.iterator();
        LData newData = new LData("Decoded LData");
        String key;
        String value;
        try {
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                // Any failing value, including a null one or an unknown enc, makes the whole call
                // return null.
                value = URLDecoder.decode(data.get(key).toString(), enc);         
                newData.set(key, value);
            }
        } catch (Exception ex) {
            return null;
        }
        
        return newData;
    }
}
