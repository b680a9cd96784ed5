/*
 * Polls a set of files for changes to their last-modified time on a background thread. addFile
 * records each file's current timestamp in a table. start launches an Inspector thread that, every
 * interval milliseconds (3000 by default), compares each file's current timestamp with the stored
 * one, appends an LFileInform for every change and stores the new value. Callers read the changes
 * gathered so far with getModifiedFileInfoList and reset them with refreshModifiedFileInfoList;
 * stop sets a volatile flag that ends the loop after its current sleep.
 */
package devon.core.util.file;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.log.LLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class LFileModificationNotifier {
	
	/**
	 * Maps each watched File to the last lastModified seen, as a Long; Hashtable is synchronized,
	 * so addFile may run while the thread scans.
	 */
	private final Hashtable table;
	private volatile boolean isCeased;
	private final List modifiedFileInfoList;
	
	public LFileModificationNotifier() {
		
		table    = new Hashtable();
		isCeased = false;
		// Synchronized, as the polling thread adds while the caller reads or clears.
		modifiedFileInfoList = Collections.synchronizedList(new ArrayList());
	}
	
	public void addFile(File file) throws DevonException {
		
		// A missing file raises COR_FCO_002 before anything is stored.
		this.isExist(file);
		table.put(file, new Long(file.lastModified()));
	}
	
	private void isExist(File file) throws DevonException {
		
		if(!file.exists()) {
			LExceptionPitcher.throwRuntimeException("COR_FCO_002", 
					                                       new String[]{file.getPath()}, 
					                                       this.getClass(), 
					                                       "isExist(File file)");
		}
	}	
	
	private void addModifiedFileInfo() {
		
		Set set = table.keySet();
		// The keys are copied into an array first, so files added during a scan do not disturb the
		// loop.
		File[] fileList = (File[])set.toArray(new File[0]);
		
		for(int inx=0, size=fileList.length; inx < size; inx++) {

			File file = fileList[inx];
			Long lastModified = (Long)table.get(file);
			Long newLastModified = new Long(file.lastModified());

			// Any difference counts, not only a newer time; a file deleted after being added reads
			// lastModified 0, is reported once, and 0 is then stored.
			if(!newLastModified.equals(lastModified)) {		 			
				modifiedFileInfoList.add(new LFileInform(file, newLastModified.longValue()));
				table.put(file, newLastModified);
			}
		}
	}
	
	public LFileInform[] getModifiedFileInfoList() {
		
		return (LFileInform[])modifiedFileInfoList.toArray(new LFileInform[0]);
	}
	
	public void start() {
		
		this.start(3000L);
	}
	
	public void start(long interval) {
		
		// Clearing the flag lets a stopped notifier be started again; each call starts a new
		// thread.
		isCeased = false;
		Thread thread = new Thread(new Inspector(this, interval));
		thread.start();
	}
	
	public void refreshModifiedFileInfoList() {
		modifiedFileInfoList.clear();
	}
	
	public void stop() {
		
		isCeased = true;
	}
	
	private boolean isCeased() {
		
		return isCeased;
	}
	
	public class LFileInform {
		
		private final File file;
		
		public LFileInform(File file, long lastModified) {
			
			this.file = file;
		}
		
		@Override
		public String toString() {
			
			StringBuffer strbuf = new StringBuffer();
			
			strbuf.append("-------------------------------------------------------------\r\n");
			
			strbuf.append("- File Path : " + file.getPath() + "\r\n");
			strbuf.append("-------------------------------------------------------------\r\n");
			
			return strbuf.toString();
		}
	}
	
	public class Inspector implements Runnable {
		
		private final LFileModificationNotifier notifier;
		private final long interval;
		
		public Inspector(LFileModificationNotifier notifier, long interval) {
			
			this.notifier  = notifier;
			this.interval = interval;
		}
		
		@Override
		public void run() {
			
			while(!notifier.isCeased()) {
				
				LLog.devon.println("scanning.....");
				// The first scan runs at once, before any sleep.
				notifier.addModifiedFileInfo();
				try {
					// The flag is checked only between sleeps, so stop takes effect within one
					// interval; an interrupt just cuts the sleep short.
					Thread.sleep(interval);
				} catch (InterruptedException e) {}
			}
			
			LLog.devon.println("scanning is ceased.....");
		}
	}	
}
