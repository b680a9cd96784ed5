package devon.core.util;

import devon.core.collection.LData;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

/**
 * URL-encodes strings and the values of an LData.
 * Every method returns null if encoding fails.
 * 
 * @devon.class-level.stereotype name="Utility"
 */
public class LUrlEncoder {

    /**
     * Constructor
     *
     */
    private LUrlEncoder() {
    }
    
    /**
     * Encodes the string parameter using UTF-8
     * @param str string to encode
     * @return The string value after encoded
     * @devon.operation-level.stereotype name = "Utility"
     * @devon.code-level.sample
     * <pre>
     * <code>
     * String encodedValue = LUrlEncoder.encode(xValue);
     * </code>
     * </pre>
     */
    public static String encode(final String str) {
        String encodedString = null;
        
        try {
        // Form encoding: spaces become '+' and other reserved characters %XX in UTF-8. A null str
        // or any failure gives null.
        encodedString = URLEncoder.encode(str, "UTF-8");
        } catch (Exception ex) {
            return null;
        }
        return encodedString;
    }
    
    /**
     * Encodes the string parameter using the given encoding
     * @param str string to encode
     * @param enc encoding name
     * @return The string value after encoded
     * @devon.operation-level.stereotype name ="Utility"
     * @devon.code-level.sample
     * <pre>
     * <code>
     * String encodedValue = LUrlEncoder.encode(xValue, "UTF-8");
     * </code>
     * </pre>
     */
    public static String encode(final String str, final String enc) {
        String encodedString = null;
        
        try {
        // Same as the UTF-8 form, with the charset named by enc; an unknown name gives null.
        encodedString = URLEncoder.encode(str, enc);
        } catch (Exception ex) {
            return null;
        }
        return encodedString;
    }
    
    /**
     * Encodes the string form of each value of the LData using UTF-8
     * @param data LData whose values are encoded
     * @return new LData holding the encoded values
     * @devon.operation-level.stereotype name = "Utility"
     * @devon.code-level.sample
     * <pre>
     * <code>
     * LData encoded = LUrlEncoder.encode(data);
     * </code>
     * </pre>
     */
    public static LData encode(final LData data) {
        // data must be non-null: keySet runs before the try, so a null data throws instead of
        // returning null.
        Set keySet = data.keySet();
        Iterator iterator = keySet.iterator();
        // Results go into a new LData. Only values are encoded; keys are copied as their toString.
        LData newData = new LData("Encoded LData");
        String key;
        String value;
        try {
        while (iterator.hasNext()) {
            key = iterator.next().toString();
            // Each value is encoded from its toString, so every result value is a String. A null
            // value throws inside the try, and the whole call returns null.
            value = URLEncoder.encode(data.get(key).toString(), "UTF-8");
            newData.set(key, value);
        }
        } catch (Exception ex) {
            return null;
        }
        
        return newData;
    }
    
    /**
     * Encodes the string form of each value of the LData using the given encoding
     * @param data LData whose values are encoded
     * @param enc encoding name
     * @return new LData holding the encoded values
     * @devon.operation-level.stereotype name ="Utility"
     * @devon.code-level.sample
     * <pre>
     * <code>
     * LData encoded = LUrlEncoder.encode(data, "UTF-8");
     * </code>
     * </pre>
     */
    public static LData encode(final LData data, final String enc) {
        // data must be non-null, since keySet runs outside the try.
        Set keySet = data.keySet();
        Iterator iterator = keySet.iterator();
        LData newData = new LData("Encoded LData");
        String key;
        String value;
        try {
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                // Any failing value, including a null one or an unknown enc, makes the whole call
                // return null.
                value = URLEncoder.encode(data.get(key).toString(), enc);         
                newData.set(key, value);
            }
        } catch (Exception ex) {
            return null;
        }
        
        return newData;
    }

}
