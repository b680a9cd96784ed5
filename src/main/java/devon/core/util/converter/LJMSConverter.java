/*
 * Copies entries between JMS map messages and LData in both directions. convertToLData reads every
 * map name and its object value into a new LData. convertToMapMessage writes each LData key into a
 * supplied MapMessage as a string. Errors from the JMS calls are passed to LExceptionPitcher as
 * runtime exceptions, each direction with its own codes.
 */
package devon.core.util.converter;

import devon.core.collection.LData;
import devon.core.exception.LExceptionPitcher;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;

/*******************************************************************************
 * LJMSConverter is the class assist programmers to convert from JMS message
 * to LData, or to convert LData into JMS message.
 ******************************************************************************/
public class LJMSConverter {
    
    private LJMSConverter() {
    }
    
    /**
     * Convert MapMessage to LData
     */
    public static LData convertToLData(MapMessage msg) {
        // Entries keep their JMS object types here, unlike the reverse direction, which writes
        // strings.
        LData retData = new LData("CONVERTED_DATA");
        try{            
            Enumeration enumeration = msg.getMapNames();
            while (enumeration.hasMoreElements()) {            
                String key = (String)enumeration.nextElement();         
                Object value = msg.getObject(key);
                retData.set(key, value);
            }
            return retData;     
        } catch (JMSException e) {      
            // The JMS error is wrapped under code COR_UTL_021; the return after it gives the
            // method a value on this path as well.
            LExceptionPitcher.throwRuntimeException("COR_UTL_021", 
            LJMSConverter.class, "convertToLData(MapMessage msg)", e);
            return retData;    
        }   
    }
    
    /**
     * Convert to MapMessage message
     */
    public static MapMessage convertToMapMessage(Message message, LData data) {
        MapMessage mapmessage = null;       
        // Only a MapMessage can be filled; any other message type, null included, goes to error
        // code COR_UTL_022.
        if (message instanceof MapMessage) {
            mapmessage = (MapMessage)message;       
        } else {            
            LExceptionPitcher.throwRuntimeException("COR_UTL_022", 
            LJMSConverter.class, "convertToMapMessage(Message message, LData data)");
        }       
        Set keyset = data.keySet();
        Iterator iter = keyset.iterator();
        while (iter.hasNext()) {            
            String key = (String)iter.next();
            // Each value is read through getString, so the message carries it as text whatever
            // type LData held.
            String value = data.getString(key);
            try {               
                mapmessage.setString(key, value);       
            } catch (JMSException e) {              
                LExceptionPitcher.throwRuntimeException("COR_UTL_023", 
                LJMSConverter.class, "convertToMapMessage(Message message, LData data)", e);
            }
        }
        return mapmessage;
    }
}
