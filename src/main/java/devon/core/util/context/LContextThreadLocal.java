package devon.core.util.context;

import devon.core.collection.LData;

/*******************************************************************************
 * LContextThreadLocal extends ThreadLocal. It is used for creating and
 * operating the Thread Local which stores the context into LData.
 ******************************************************************************/
public class LContextThreadLocal extends ThreadLocal<Object> {
    
    private static final String CONTEXT_LDATA_THREAD_LOCAL 
                                            = "CONTEXT_LDATA_THREAD_LOCAL";
    
    /**
     * Initialize LData
     */
    @Override
    protected Object initialValue() {
        // Runs on a thread's first get(), and again after remove(), giving every thread its own
        // empty LData.
        return new LData(CONTEXT_LDATA_THREAD_LOCAL);
    }
    
    /**
     * get LData from thread local
     */
    public LData getLData() {
        // Fails with ClassCastException if set() stored something other than an LData.
        return (LData) get();
    }
    
    /** 
     * Cleanup context. 
     */
    public void clear() {
        this.remove();
    }
}
