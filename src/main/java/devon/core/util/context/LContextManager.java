package devon.core.util.context;

import devon.core.collection.LData;
import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.util.file.LWildcardAnalyzer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************************************************************
 * LContextManager controls context of global thread local. After setting context
 * with the method setContext(), the context will be handled in whole runtime.
 ******************************************************************************/
public final class LContextManager {
    
    private static final String CONTEXT_SETTABLE_CLASSES = "/devon/core/context/context-settable-classes";
    private static final String CONTEXT_USED = "/devon/core/context/context-used";
    private static final String CONTEXT_AUTHORITY_CHECKED = "/devon/core/context/context-authority-checked";
    
    /**
     * One shared instance, but each thread sees its own LData. Values set on one thread are
     * invisible to others.
     */
    private static LContextThreadLocal contextGlobalThreadLocal = new LContextThreadLocal();
    
    private LContextManager() {        
    }
    
    /**
    * return true if the context is enabled in the configuration
    */   
    public static boolean isContextUsed() throws DevonException {
        LConfiguration conf = LConfiguration.getInstance();
        // When the key is absent, context use defaults to off.
        return conf.getBoolean(CONTEXT_USED, false);
    }
     
    /**
     * Check first if you can change the context or not
     */
    public static boolean isAuthorityChecked() throws DevonException {
        LConfiguration conf = LConfiguration.getInstance();
        // When the key is absent, caller checks are skipped and any caller may change the context.
        return conf.getBoolean(CONTEXT_AUTHORITY_CHECKED,false);
    }

    /**
     * get the LData storing the context of the current thread.
     */
    public static LData getContext() {
        // Never null on first access: the thread-local creates an empty LData for this thread.
        return contextGlobalThreadLocal.getLData();
    }

    /**
     * Get the context value as String using String context-name.
     */
    public static String getContext(String contextKey) {
        return contextGlobalThreadLocal.getLData().getString(contextKey);
    }
    
    /**
     * Get the context using String context-name. For return type is Object, you
     * need cast value to corresponding type.
     */
    public static Object getContextObject(String contextKey) {
        return contextGlobalThreadLocal.getLData().get(contextKey);
    }
    
    /**
     * Replace the whole context with the given LData param.
     */
    public static void setContext(Object caller, LData context)
        throws DevonException {
        //check authority of the caller
        if (isAuthorityChecked())       
        authorityCheck(caller);
        // The authority check runs before the null check, so an unauthorized caller is reported
        // even when the context is also null.
        if (context == null) {      
            LExceptionPitcher.throwDevonException(
            "COR_CTX_003", LContextManager.class, 
            "setContext(Object caller, LData context)");
        }
        // Later getContext() calls on this thread return this same instance, so changes to it are
        // visible here.
        contextGlobalThreadLocal.set(context);
    }
    
    /**
     * set the context using String context-name
     */
    public static void setContext(Object caller, String key, String context) 
        throws DevonException {
        if (isAuthorityChecked())
        authorityCheck(caller);
        // Unlike setContextObject, there is no null check on the value here.
        contextGlobalThreadLocal.getLData().set(key, context);
    }
    
    /**
     * set the context using String context-name
     */
    public static void setContextObject(Object caller, String key, Object context)
        throws DevonException {
        if (isAuthorityChecked())
        authorityCheck(caller);
        //if Object == null then throw exception      
        if (context == null) {  
            LExceptionPitcher.throwDevonException("COR_CTX_003",
            LContextManager.class, 
            "setContextObject(Object caller, String key, Object context)");
            }
        contextGlobalThreadLocal.getLData().set(key, context);
    }
    
    private static void authorityCheck(Object caller) throws DevonException {
        // A null caller is rejected only when authority checking is enabled.
        if (caller == null) {  
            LExceptionPitcher.throwDevonException("COR_CTX_001", 
            LContextManager.class, "authorityCheck(Object caller)");
        }       
        String callerName = null;       
        // A Class passed as the caller is judged by its own name, not by java.lang.Class.
        if (caller instanceof Class) {          
            callerName = ((Class) caller).getName();        
        } else {            
            callerName = caller.getClass().getName();
        }       
        //if class are from devon then return       
        if(callerName.startsWith("devon")) return;
        //get user-context if not are from devon
        LConfiguration conf = LConfiguration.getInstance();
        //user settable classes list from configuration master        
        String userContextDes = conf.get(CONTEXT_SETTABLE_CLASSES).trim();      
        // matches() needs the whole class name to fit the configured wildcard pattern, not just a
        // part of it.
        Pattern pattern = LWildcardAnalyzer.compileWildcardPattern(userContextDes);        
        Matcher matcher = pattern.matcher(callerName);  
        if (matcher.matches()) {
            return;
        }
        LExceptionPitcher.throwDevonException(
        "COR_CTX_002", new String[] { callerName }, LContextManager.class, 
        "authorityCheck(Object caller)");
    }  

    /**
     * Remove a object-value from LData using the specific object-key
     */
    public static Object remove(Object caller, Object objectKey) 
        throws DevonException {
        if (isAuthorityChecked())
        authorityCheck(caller);
        return contextGlobalThreadLocal.getLData().remove(objectKey);
    }
    
    /**
     * Clear the context.
     */
    public static void clear() {
        // Removes the thread's value, so the next access starts from a fresh empty LData. Pooled
        // threads need this, or context from one request is seen by the next.
        contextGlobalThreadLocal.clear();
    }
}
