package devon.core.log.appender;

import devon.core.log.LLogAppenderConfig;
import devon.core.log.LLogFormatterIF;
import devon.core.log.LLogUtils;
import devon.core.util.file.LFileUtil;
import devon.core.util.locale.LLocale;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * <pre>
 * LFileAppender class prints log messages to a text file.
 * 
 * The log file is [target directory][date][LoggerName].log.
 * FileDate decides the date part of the file name:
 *   "12"  : yyyyMMddaa (one file per half day)
 *   "1"   : yyyyMMddHH (one file per hour)
 *   other : yyyyMMdd   (one file per day)
 * If the target directory does not exist, an error message is printed
 * and the appender is not initialized.
 * If file lock is configured, the file is locked while a message is written.
 * 
 * ERROR CODE
 * COR_LOG_006 : writing the log message or releasing the file lock failed.
 * COR_LOG_007 : an unexpected exception occurred while writing the log message.
 * COR_LOG_008 : the writer is not available, the log message cannot be written.
 * COR_LOG_009 : if there is any error in 'setWriter()' method, this message is issued.
 * COR_LOG_010 : if there is any error in 'flush()' method, this message is issued.
 * COR_LOG_011 : if there is any error in 'close()' method, this message is issued.
 * COR_LOG_012 : if there is any error in 'newLine()' method, this message is issued.
 * COR_LOG_018 : the target directory does not exist.
 * COR_LOG_024 : File lock is requested but unavailable now.
 * </pre>
 * 
 */
public class LFileAppender implements LLogAppenderIF {
	
	/**
	 * message log writer
	 */
	private BufferedWriter writer;
	
	/**
	 * file channel used for the file lock
	 */
	private FileChannel fileChannel;
	
	/**
	 * temporary date
	 */
	private String tempToday;
	
	/**
	 * date pattern 
	 */
	private String datePattern;
	
	/**
	 * simple date format
	 */
	private SimpleDateFormat dateFormat;
	
	/**
	 * directory
	 */
	private String directory;
	
	/**
	 * file date
	 */
	private String fileDate;
	
	/**
	 * Logger name
	 */
	private String loggerName;
	
	/**
	 * Operating System's Line Separator 
	 */
	private String lineSeparator = System.getProperty("line.separator");
	
	/**
	 * formatter
	 */
	private LLogFormatterIF formatter;
	
	/**
	 * newlineFlag
	 */
	private boolean newlineFlag;
	
	
	/**
	 * a flag to decide if file lock is used or not when writing log 
	 */
	private boolean fileLockEnabled;
	
	/**
	 * Logger Pattern
	 */
	protected static final Pattern pattern = Pattern.compile("\\{(.*?)\\}");	
	
	
	@Override
	public void write(String message) {
		if(message == null) {
			message = "null";
		}
		
		writeObject(message);
	}

	@Override
	public void write(int i) {
		writeObject(i);
	}
	
	/**
	 * Shared body of both write methods. It reopens the file when the formatted date changes,
	 * holds the file lock while writing if configured, and flushes after every message.
	 */
	protected void writeObject(Object message) {
		// This call is outside the try; initialize sets dateFormat even when the directory is missing.
		String today = dateFormat.format(new Date());
        FileLock fileLock = null;
		
		try {
			// tempToday is null before the first write, so the first message always opens the
			// file.
			if (!today.equals(tempToday)) {
				setWriter();
			}
			
			if (writer != null) {

				if (fileLockEnabled) {
					int tryCount = 0;
					// lock() blocks while another process holds the lock.
					// OverlappingFileLockException means a lock on this file is already held in
					// this JVM. Retrying every 10 ms for up to 1000 tries waits about 10 seconds.
					while (fileLock == null && tryCount < 1000) {
						try {
							fileLock = fileChannel.lock();
						} catch (OverlappingFileLockException le) {
							Thread.sleep(10);
							tryCount++;
							continue;
						}
					}

					// Without the lock, the error is printed and the message is still written.
					if (fileLock == null) {
						System.err.println(LLogUtils.toDefaultLogForm(this
								.getClass().getName(), "writeObject(Object message)",
								"COR_LOG_024", LLogUtils
										.getBundleMessage("COR_LOG_024")));
					}
				}
				
				if (formatter != null) {
					writer.write(formatter.prefix());
				}
				
				if (message != null) {
					if (message instanceof String) {
						writer.write((String)message);
					} else if (message instanceof Integer) {
						// Writer.write(int) writes the single character with that code, not the
						// number's digits.
						writer.write(((Integer) message).intValue());
					} else {
						writer.write(message.toString());
					}
				}
				
				if (formatter != null) {
					writer.write(formatter.postfix());
				}
				
				// Both branches flush, so no message stays in the buffer after this call.
				if (newlineFlag) {
					newLine();
				} else {
					flush();
				}
			} else {
				System.err.println(LLogUtils.toDefaultLogForm(this
						.getClass().getName(), "writeObject(Object message)", "COR_LOG_008",
						LLogUtils.getBundleMessage("COR_LOG_008")));
			}
		} catch (IOException e) {
			System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
					.getName(), "writeObject(Object message)", "COR_LOG_006", LLogUtils
					.getBundleMessage("COR_LOG_006")
					+ " : " + e));
		} catch (Exception e) {
			System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
					.getName(), "writeObject(Object message)", "COR_LOG_007", LLogUtils
					.getBundleMessage("COR_LOG_007")
					+ " : " + e));
			e.printStackTrace();
		}  finally {
            try {
				// This also runs when writing threw, so a lock that was obtained is always
				// released.
				if (fileLockEnabled && fileLock != null) {
					fileLock.release();
				}
			} catch (IOException e) {
				System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
						.getName(), "writeObject(Object message)", "COR_LOG_006", LLogUtils
						.getBundleMessage("COR_LOG_006")
						+ " : " + e));
				e.printStackTrace();
			}
        }
	}
	
	@Override
	public void initialize(LLogAppenderConfig config) {
		loggerName = config.getLoggerName();
		directory = config.getTarget();
		fileDate = config.getFileDate();
		
		File file = new File(directory);
		if(!file.exists()){
			System.err.println(LLogUtils.toDefaultLogForm(this
					.getClass().getName(), "initialize(LLogAppenderConfig config)", "COR_LOG_018",
					LLogUtils.toString("COR_LOG_018",new String[]{loggerName, config.getName(), directory})));
		}
		
		// The pattern is also the file-name prefix. With fileDate "1" and logger "app", messages
		// written in hour 14 go to [yyyyMMdd]14app.log, and the next hour opens a new file.
		if("12".equals(fileDate)) {
			datePattern = "yyyyMMddaa"; 
		} else if("1".equals(fileDate)) {
			datePattern = "yyyyMMddHH";
		} else {
			datePattern = "yyyyMMdd";
		}
		// The locale decides the text of the "aa" marker, and so the file names in half-day mode.
		dateFormat = new SimpleDateFormat(datePattern, LLocale.getLocale());
		// -- filelock
		fileLockEnabled = config.getFileLock();
	}

	@Override
	public void setFormatter(LLogFormatterIF formatter) {
		this.formatter = formatter;
	}

	/**
	 * <pre>
	 * Closes the current writer and opens [directory][date][LoggerName].log
	 * for the current date in append mode.
	 * The date is remembered so that the file is switched when the date changes.
	 * </pre>
	 */
	public void setWriter() {
		try {
			// Closing the writer closes the underlying stream and its channel. This releases the
			// previous file before the next one is opened.
			reset();
			String tmpDate = dateFormat.format(new Date());
			String tmpFileName = LFileUtil
					.getCompleteLeadingSeperator(directory) + tmpDate + loggerName + ".log";
			// writer and fileChannel are replaced together, so the lock is always taken on the
			// file being written.
			synchronized (this) {
				//Opens the file in append mode, creating it if it does not exist.
				FileOutputStream outStream = new FileOutputStream(tmpFileName, true);
				
				//Writes with the system's default charset.
				writer = new BufferedWriter(new OutputStreamWriter(outStream));
				
				// -- channel used for the file lock
				fileChannel = outStream.getChannel();
			}
			
			// This is set only after the file opened. If opening fails, the next write tries
			// again.
			tempToday = tmpDate;			
			
		} catch (IOException e) {
			System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
					.getName(), "setWriter()", "COR_LOG_009", LLogUtils
					.getBundleMessage("COR_LOG_009")
					+ " : " + e));
		}
	}
	
	/**
	 * <pre>
	 * Flushes and closes the current writer.
	 * </pre>
	 */
	protected void reset(){
		flush();
		close();
		// A writer that fails to open again is then reported as missing, not as closed.
		writer = null;
	}
	
	
	/**
	 * <pre>
	 * Flushes and closes the writer when this appender is finalized.
	 * </pre>
	 */
	@Override
	protected void finalize(){
		flush();
		close();
	}
	
    @Override
    public void flush(){
        try {
			if(writer != null){
				writer.flush();
			}
		} catch (IOException e) {
			System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
					.getName(), "flush()", "COR_LOG_010", LLogUtils
					.getBundleMessage("COR_LOG_010")
					+ " : " + e));
		}
    }
    
    @Override
    public void close(){
    	try {
			if(writer != null){
				writer.close();
			}
		} catch (IOException e) {
			System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
					.getName(), "close()", "COR_LOG_011", LLogUtils
					.getBundleMessage("COR_LOG_011")
					+ " : " + e));
		}
    }
    
	/**
	 * <pre>
	 * Writes the operating system's line separator and flushes the writer.
	 * </pre>
	 */
	private void newLine() {
		
		try {
			writer.write(lineSeparator);
			flush();
		} catch (IOException e) {
			System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
					.getName(), "newLine()", "COR_LOG_012", LLogUtils
					.getBundleMessage("COR_LOG_012")
					+ " : " + e));
		}
	}

	@Override
	public void setNewLineFlag(boolean newlineFlag) {
		this.newlineFlag = newlineFlag;
	}

}
