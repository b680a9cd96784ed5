package devon.core.util.context;

import devon.core.collection.LData;
import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/***********************************************************************************************
 * LContextUtils is a common class which include method for using the context
 * function of devon.
 **********************************************************************************************/

public class LContextUtils {

    private static final String USER_CONTEXT_DES = "/devon/framework/context/user-context";
    
    /**
     * add client-sessionData into Context.
     * 
     * @param caller
     *            Caller Object.
     * @param req
     *            HttpServletRequest whose session attributes are read.
     * @exception DevonException if the configuration can't be read or the context can't be set
     */
    public static void webSessionToContext(Object caller, HttpServletRequest req) 
        throws DevonException {

    	LConfiguration conf = LConfiguration.getInstance();
        // user context configuration, keys separated by ";"
        String userContextDes = conf.get(USER_CONTEXT_DES).trim();
        // Empty tokens are skipped: "a;;b" yields a and b. A blank setting adds nothing.
        StringTokenizer strTokenizer = new StringTokenizer(userContextDes, ";");     
        // A copy of the thread's context, so a caller that setContext refuses changes nothing.
        LData contextLData = new LData();
        contextLData.putAll(LContextManager.getContext());
        String key = null;
        String value = null;
        // get the user context from configuration then set into Context
        while (strTokenizer.hasMoreElements()) {
            // getSession() creates a session if none exists. A missing attribute puts null under
            // the key, and a non-String attribute throws ClassCastException.
            key = (String) strTokenizer.nextElement();          
            // get userInfo from session       
            value = (String) req.getSession().getAttribute(key);    
            // set into context
            contextLData.put(key, value);
        }
        // set the user context then set into Context
        LContextManager.setContext(caller,contextLData);

    }

}
