/*
 * Implements a two-phase refresh, prepare then confirm, with a rollback after a failed confirm,
 * and records progress in a status map. Whole-data runs use the key "all" and single-item runs use
 * the spec string. A missing entry reads as STANDBY, so removing an entry or replacing the map
 * returns it to idle. The protected start/end hooks check and advance these states and report
 * COR_REF_001 through LExceptionPitcher on an out-of-order step. The public refresh methods are
 * synchronized on the instance and drive prepare, confirm and rollback.
 */
package devon.core.refresh;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.util.HashMap;
import java.util.Map;

public abstract class LAbstractRefresher implements LRefresherIF {
	
	/**
	 * Values must be the LRefreshStatus constants themselves, because every status check compares
	 * them with == by reference.
	 */
	protected Map<String,String> statusMap = new HashMap<String,String>();
	
	/**
	 * Raw map of scratch data keyed by spec. An entry is dropped when that spec is confirmed or
	 * rolled back, and the whole map is replaced on a whole-data prepare, confirm or rollback.
	 */
	protected Map tempDataMap =  new HashMap();
	
	/**
	 * Only moves the state to ROLLBACK and then clears both maps; it does no data work itself.
	 */
	public void rollbackAll() throws DevonException {
		rollbackAllStart();
        rollbackAllEnd();
	}
	
	/**
	 * Same as rollbackAll but for one spec: it removes only that spec's entries.
	 */
	public void rollback(String spec) throws DevonException {
        rollbackStart(spec);
        rollbackEnd(spec);
	}
	
	/**
	 * If prepareAll fails, its error is rethrown with no rollback. If confirmAll fails,
	 * rollbackAll runs and then the confirm error is rethrown; if rollbackAll itself throws, that
	 * exception escapes instead. On success the count comes from confirmAll.
	 */
	public synchronized int refreshAll() throws DevonException {
        int size = 0;
        DevonException exception = null;
        
        try {
            prepareAll();
        } catch (DevonException e) {
            exception = e;
        }
        
        if (exception == null) {
            try {
                size = confirmAll();
            } catch (DevonException e) {
                rollbackAll();
                exception = e;
            }
        }
        
        if (exception != null) {
            throw exception;
        }
        
        return size;
	}
	
	public synchronized int refresh(String spec) throws DevonException {
		 int size = 0;
	     DevonException exception = null;
	        
	     try {
	            // A refresh of a whole spec passes an empty values array, never null.
	            prepare(spec, new Object[0]);
	        } catch (DevonException e) {
	            exception = e;
	        }
	        
	        if (exception == null) {
	            try {
	                size = confirm(spec);
	            } catch (DevonException e) {
	                this.rollback(spec);
	                exception = e;
	            }
	        }
	        
	        if (exception != null) {
	            throw exception;
	        }
	        
	        return size;
	}
	
	public synchronized int refresh(String spec, String key) throws DevonException {
		int size = 0;
        DevonException exception = null;
        
        try {
            // The key is wrapped as the only element, so prepare sees values.length == 1.
            prepare(spec, new Object[] { key });
        } catch (DevonException e) {
            exception = e;
        }
        
        if (exception == null) {
            try {
                size = confirm(spec);
            } catch (DevonException e) {
                // Rollback runs only after a failed confirm; a failed prepare is rethrown as is.
                this.rollback(spec);
                exception = e;
            }
        }
        
        if (exception != null) {
            throw exception;
        }

        return size;
	}
	
	public String getStatus() {
		String status = statusMap.get("all");
        if (status == null) {
            return LRefreshStatus.STANDBY;
        }
        return status;
	}
	
	/**
	 * A spec literally named "all" reads the whole-data entry.
	 */
	public String getStatus(String spec) {
		String status = statusMap.get(spec);
        if (status == null) {
            return LRefreshStatus.STANDBY;
        }
        
        return status;
	}
	
	/**
	 * Example: with neither "codes" nor "all" present, both read STANDBY and "codes" becomes
	 * PREPARING. A second call finds PREPARING and reports COR_REF_001 with the current and target
	 * states.
	 */
	protected void prepareStart(String spec) throws DevonException {
		if (getStatus(spec) == LRefreshStatus.STANDBY && getStatus("all") == LRefreshStatus.STANDBY) {
            statusMap.put(spec, LRefreshStatus.PREPARING);
        } else {
            LExceptionPitcher.throwDevonException("COR_REF_001", 
            		new String[] { getStatus(spec), LRefreshStatus.PREPARING }, 
            		getClass(), "prepareStart()");
        }
	}
	
	/**
	 * Sets PREPARED unconditionally; it does not check that prepareStart ran.
	 */
	protected void prepareEnd(String spec) {
		statusMap.put(spec, LRefreshStatus.PREPARED);
	}
	
	/**
	 * Replacing both maps discards any per-spec states and scratch data left by earlier
	 * single-spec runs.
	 */
	protected void prepareAllStart() throws DevonException {
		if (getStatus("all") == LRefreshStatus.STANDBY) {
            statusMap = new HashMap<String,String>();
            statusMap.put("all", LRefreshStatus.PREPARING);
            tempDataMap = new HashMap();
        } else {
            LExceptionPitcher.throwDevonException("COR_REF_001", 
            		new String[] { getStatus("all"), LRefreshStatus.PREPARING }, 
            		getClass(), "prepareAllStart()");
        }
	}
	
	protected void prepareAllEnd() {
		statusMap.put("all", LRefreshStatus.PREPARED);
	}
	
	/**
	 * A per-spec confirm is refused while "all" holds any state other than STANDBY.
	 */
	protected void confirmStart(String spec) throws DevonException {
		if (getStatus(spec) == LRefreshStatus.PREPARED && getStatus("all") == LRefreshStatus.STANDBY) {
            statusMap.put(spec, LRefreshStatus.CONFIRM);
        } else {
            LExceptionPitcher.throwDevonException("COR_REF_001", 
            		new String[] { getStatus(spec), LRefreshStatus.CONFIRM }, 
            		getClass(), "confirmStart()");
        }
	}
	
	/**
	 * Removing the entry, rather than storing STANDBY, is what makes getStatus return STANDBY for
	 * the spec.
	 */
	protected void confirmEnd(String spec) {
		tempDataMap.remove(spec);
        statusMap.remove(spec);
	}
	
	protected void confirmAllStart() throws DevonException {
		if (getStatus("all") == LRefreshStatus.PREPARED) {
            statusMap.put("all", LRefreshStatus.CONFIRM);
        } else {
            LExceptionPitcher.throwDevonException("COR_REF_001", 
            		new String[] { getStatus("all"), LRefreshStatus.CONFIRM }, 
            		getClass(), "confirmAllStart()");
        }
	}
	
	/**
	 * The fresh maps drop "all", so getStatus() reads STANDBY again.
	 */
	protected void confirmAllEnd() {
		tempDataMap = new HashMap();
        statusMap = new HashMap<String,String>();
	}
	
	/**
	 * Example: "codes" at PREPARED with "all" absent moves to ROLLBACK, while "codes" absent reads
	 * STANDBY and reports COR_REF_001.
	 */
	protected void rollbackStart(String spec) throws DevonException {
		// A confirm that failed after confirmStart leaves CONFIRM, which rolls back too.
		if ((getStatus(spec) == LRefreshStatus.PREPARED || getStatus(spec) == LRefreshStatus.CONFIRM) && getStatus("all") == LRefreshStatus.STANDBY) {
            statusMap.put(spec, LRefreshStatus.ROLLBACK);
        } else {
            LExceptionPitcher.throwDevonException("COR_REF_001", 
            		new String[] { getStatus(spec), LRefreshStatus.ROLLBACK }, 
            		getClass(), "rollbackStart()");
        }
	}
	
	protected void rollbackEnd(String spec) {
		tempDataMap.remove(spec);
        statusMap.remove(spec);
	}
	
	/**
	 * Accepts both PREPARED and CONFIRM, so refreshAll can roll back after a confirmAll failure
	 * whether or not confirmAllStart had run.
	 */
	protected void rollbackAllStart() throws DevonException {
		if (getStatus("all") == LRefreshStatus.PREPARED || getStatus("all") == LRefreshStatus.CONFIRM) {
            statusMap.put("all", LRefreshStatus.ROLLBACK);
        } else {
            LExceptionPitcher.throwDevonException("COR_REF_001", 
            		new String[] { getStatus("all"), LRefreshStatus.ROLLBACK }, 
            		getClass(), "rollbackAllStart()");
        }
	}
	
	protected void rollbackAllEnd() {
		tempDataMap = new HashMap();
        statusMap = new HashMap<String,String>();
	}
	
	/**
	 * Reports COR_REF_001 when "all" is in the given state; it guards against that state rather
	 * than requiring it.
	 */
	protected void checkStatus(String status) throws DevonException {
		if (getStatus("all") == status) {
            LExceptionPitcher.throwDevonException("COR_REF_001", 
            		new String[] { status + "" }, 
            		getClass(), "checkStatus(String status)");
        }
	}
	
	/**
	 * Trips when either the spec or "all" holds the given state.
	 */
	protected void checkStatus(String spec, String status) throws DevonException {
		if (getStatus(spec) == status || getStatus("all") == status) {
            LExceptionPitcher.throwDevonException("COR_REF_001", 
            		new String[] { spec, status + "" }, 
            		getClass(), "checkStatus(String spec, String status)");
        }
	}
}
