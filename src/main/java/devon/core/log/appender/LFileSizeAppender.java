package devon.core.log.appender;

import devon.core.log.LLogAppenderConfig;
import devon.core.log.LLogFormatterIF;
import devon.core.log.LLogUtils;
import devon.core.log.target.LLogTargetMaker;
import devon.core.util.file.LFileUtil;
import devon.core.util.locale.LLocale;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * <pre>
 * LFileSizeAppender class prints log into a text file.
 * 
 * Basic Properties are same with FileAppender.
 * Difference : the property "size" limits the size of a log file.
 *   - the value is a number of bytes, or a number followed by KB or MB.
 *   - -1 disables the size limit.
 *   - when the size would be exceeded, the next file [name][n].log is used.
 * 
 * The file is written into the configured directory, extended by
 * LLogTargetMaker.getTarget() if a target is set.
 * The file name is [date][LLogTargetMaker.getTargetFileName()].log,
 * or [date][LoggerName].log if no target file name is set.
 * Messages are written only if LLogTargetMaker.isAvailable(loggerName) is true.
 * 
 * ERROR CODE
 * COR_LOG_004 : [write(String message), write(int i) method] Writer is null.
 * COR_LOG_013 : if there is any error in 'write(String message), write(int i)' method, this message is issued.
 * COR_LOG_014 : if there is any exception in 'write(String message), write(int i)' method, this message is issued.
 * COR_LOG_015 : if there is any error in 'setWriter()' method, this message is issued.
 * COR_LOG_018 : the target directory does not exist.
 * COR_LOG_019 : the target directory could not be created.
 * </pre>
 * 
 */
public class LFileSizeAppender implements LLogAppenderIF {
	
	/**
	 * Target BufferedWriter 
	 */
	private BufferedWriter writer;
	
	/**
	 * temporary date
	 */
	private String tempToday;
	
	/**
	 * date pattern
	 */
	private String datePattern;
	
	/**
	 * date format
	 */
	private SimpleDateFormat dateFormat;
	
	/**
	 * directory
	 */
	private String directory;
	
	/**
	 * File Date
	 */
	private String fileDate;
	
	/**
	 * Logger name
	 */
	private String loggerName;
	
	/**
	 * lineSeparator
	 */
	private String lineSeparator = System.getProperty("line.separator");

	/**
	 * size
	 */
	private long size;

	/**
	 * formatter
	 */
	private LLogFormatterIF formatter;
	
	/**
	 * File name 
	 */
	private String fileName;
	
	/**
	 * newlineFlag
	 */
	private boolean newlineFlag;
	
	/**
	 * Appender name
	 */
	private String appenderName;
	
	/**
	 * temporary file size
	 */
	private long tempSize;

	/**
	 * size of the message being written, which the next file must still hold
	 */
	private int nextSize;
	
	/**
	 * Logger Pattern
	 */
	protected static final Pattern pattern = Pattern.compile("\\{(.*?)\\}");	
	
	
	@Override
	public void write(String message) {
		String today = dateFormat.format(new Date());
		
		boolean isAvailable = LLogTargetMaker.isAvailable(loggerName);
		// When LLogTargetMaker reports the logger unavailable, the message is dropped without any
		// output.
		if (isAvailable) {
			try {
				// The size is checked before writing, with prefix and postfix counted, so a new
				// file is opened when this message would pass the limit. With size 1KB, tempSize
				// 1000 and a 30-byte message, 1030 > 1024 opens the next file.
				nextSize = formattedSize(message);
				if (!today.equals(tempToday) || fileSizeCheck(nextSize)) {
					setWriter();
				}
				
				if (writer != null) {
					if (formatter != null) {
						writer.write(formatter.prefix());
					}
					
					// message must not be null. formattedSize already fails on null, and that is
					// reported as COR_LOG_014.
					writer.write(message);
					
					if (formatter != null) {
						writer.write(formatter.postfix());
					}
					
					if (newlineFlag) {
						newLine();
					} else {
						flush();
					}
					
					// Line separators are not counted, so tempSize can be smaller than the file
					// length. setWriter resets it from the file length.
					tempSize = tempSize + formattedSize(message);
				} else {
					System.out.println(LLogUtils.toDefaultLogForm(this
							.getClass().getName(), "write(String message)", "COR_LOG_004",
							LLogUtils.getBundleMessage("COR_LOG_004")));
				}
			} catch (IOException e) {
				System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
						.getName(), "write(String message)", "COR_LOG_013", LLogUtils
						.getBundleMessage("COR_LOG_013")
						+ " : " + e));
				e.printStackTrace();
			} catch (Exception e) {
				System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
						.getName(), "write(String message)", "COR_LOG_014", LLogUtils
						.getBundleMessage("COR_LOG_014")
						+ " : " + e));
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Byte length of the message including the formatter's prefix and postfix.
	 */
	private int formattedSize(String message) {
		// getBytes uses the default charset, the same one FileWriter writes with, so the count
		// matches the message bytes on disk.
		int outSize = message.getBytes().length;
		if (formatter != null) {
			outSize += formatter.prefix().getBytes().length + formatter.postfix().getBytes().length;
		}
		return outSize;
	}

	@Override
	public void write(int i) {
		String today = dateFormat.format(new Date());
		
		boolean isAvailable = LLogTargetMaker.isAvailable(loggerName);
		if (isAvailable) {
			try {
				// Only the date is checked here. A number is not counted in tempSize and never
				// starts a new file.
				if (!today.equals(tempToday)) {
					setWriter();
				}
				
				if (writer != null) {
					if (formatter != null) {
						writer.write(formatter.prefix());
					}

					// This writes the single character with this code, not the decimal digits.
					writer.write(i);
					
					if (formatter != null) {
						writer.write(formatter.postfix());
					}
					
					if (newlineFlag) {
						newLine();
					} else {
						flush();
					}
					
				} else {
					System.out.println(LLogUtils.toDefaultLogForm(this
							.getClass().getName(), "write(int i)", "COR_LOG_004",
							LLogUtils.getBundleMessage("COR_LOG_004")));
				}
			} catch (IOException e) {
				System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
						.getName(), "write(int i)", "COR_LOG_013", LLogUtils
						.getBundleMessage("COR_LOG_013")
						+ " : " + e));
			} catch (Exception e) {
				System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
						.getName(), "write(int i)", "COR_LOG_014", LLogUtils
						.getBundleMessage("COR_LOG_014")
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
		
		if("12".equals(fileDate)) {
			datePattern = "yyyyMMddaa"; 
		} else if("1".equals(fileDate)) {
			datePattern = "yyyyMMddHH";
		} else {
			datePattern = "yyyyMMdd";
		}
		dateFormat = new SimpleDateFormat(datePattern, LLocale.getLocale());
		// The size string must be set. A null or non-numeric value throws here.
		setSize(config.getSize());
		appenderName = config.getName();
	}

	/**
	 * <pre>
	 * 1. Closes the current writer and remembers the current date.
	 * 2. Appends the target of LLogTargetMaker to the directory, if set,
	 *    and creates that directory if it does not exist and the base directory is writable.
	 *    If the directory cannot be created, an error message is printed and no writer is opened.
	 * 3. The file name is [date][target file name].log, or [date][LoggerName].log
	 *    if no target file name is set.
	 * 4. If that file already reached the size limit, or the message would pass it, the next
	 *    numbered file is used.
	 * 5. Opens the file in append mode and takes its length as the current size.
	 * </pre>
	 */
	public void setWriter(){
		try {
			reset();
			// This is set before the directory checks, so the date is recorded even if no file is
			// opened.
			tempToday = dateFormat.format(new Date());
			
			String ruledDirectory = "";
			if(LLogTargetMaker.getTarget() != null && !"".equals(LLogTargetMaker.getTarget())) {
				ruledDirectory = LFileUtil.getCompleteLeadingSeperator(directory) + LLogTargetMaker.getTarget();
			} else {
				ruledDirectory = LFileUtil.getCompleteLeadingSeperator(directory);
			}
			
			File baseDir = new File(LFileUtil.getCompleteLeadingSeperator(directory));
			File ruledDir = new File(ruledDirectory);
			// Directories are only created when the base directory is writable. Otherwise opening
			// the file below fails and COR_LOG_015 is printed.
			if(!ruledDir.exists() && baseDir.canWrite()) {
				boolean result = ruledDir.mkdirs();
				if(!result) {
					System.err.println(LLogUtils.toDefaultLogForm(this
							.getClass().getName(), "initialize(LLogAppenderConfig config)", "COR_LOG_019",
							LLogUtils.toString("COR_LOG_019",new String[]{loggerName, appenderName, ruledDirectory})));
					return;
				}
			}
			
			String tmpFileName = LLogTargetMaker.getTargetFileName(); 
			if(tmpFileName != null && !"".equals(tmpFileName)) {
				// java.io.File accepts "/" as a separator on all platforms.
				fileName = ruledDirectory + "/" + tempToday + tmpFileName + ".log";
			} else {
				fileName = ruledDirectory + "/" + tempToday + loggerName + ".log";
			}
			
			// With "app.log" already at the limit, "app[1].log" is tried, then "app[2].log", until
			// one is missing or below the limit.
			File file = getNextLogFile(fileName);
			// Counting continues from the existing length because the file is opened in append
			// mode.
			tempSize = file.length();
			writer = new BufferedWriter(new FileWriter(file, true));
			
		} catch (IOException e) {
			System.err.println(LLogUtils.toDefaultLogForm(this.getClass()
					.getName(), "setWriter()", "COR_LOG_015", LLogUtils
					.getBundleMessage("COR_LOG_015")
					+ " : " + e));
		}
	}
	
	
	@Override
	public void setFormatter(LLogFormatterIF formatter) {
		this.formatter = formatter;
	}
	
	/**
	 * This accepts a byte count, or a number ending in KB or MB in any case: "-1" gives -1 (no
	 * limit), "500" gives 500, "5KB" gives 5120, "2mb" gives 2097152. Values shorter than 3
	 * characters are always plain byte counts.
	 */
	public void setSize(String size){
		if(size.length() < 3){							// byte
			this.size = Long.parseLong(size);
			return;
		}
		
		String tail = size.substring(size.length() - 2, size.length());
		if(tail.equalsIgnoreCase("kb")){				// KB
			String tempValue = size.substring(0, size.length() - 2);
			this.size = Long.parseLong(tempValue) * 1024L;
		} else if (tail.equalsIgnoreCase("mb")){		// MB
			String tempValue = size.substring(0, size.length() - 2);
			this.size = Long.parseLong(tempValue) * 1024L * 1024L;
		} else{											// byte
			this.size = Long.parseLong(size);
		}
	}
	
	public boolean fileSizeCheck(File file){
		if(this.size == -1L){
			return false;
		} else if (file.exists() && (file.length() >= this.size || file.length() + nextSize > this.size)){
			return true;
		} else {
			return false;
		}
	}
	
	public boolean fileSizeCheck(int outSize){
		// a size of -1 disables the size limit
		if(this.size == -1L){
			return false;
		} else if ((tempSize + outSize) > this.size){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * <pre>
	 * Returns the file to write to.
	 * If the given file already reached the size limit, or the message would pass it,
	 * the first file [name][n].[extension] (n = 1, 2, ...) 
	 * that can still hold the message is returned.
	 * </pre>
	 * 
	 * @param fileName
	 * @return file
	 */
	public File getNextLogFile(String fileName){
		//Returned object.
		File file = new File(fileName);
		
		if(file.exists() && fileSizeCheck(file)){
			String filename = file.getName();
			int lastDot = filename.lastIndexOf('.');
			// "app.log" gives prefix "app" and extension ".log". A name without a dot keeps the
			// whole name and an empty extension.
			String extension = (lastDot == -1) ? "" : filename.substring(lastDot);
			String prefix = (lastDot == -1) ? filename : filename.substring(0, lastDot);
			int count = 1;
			String tempName;
			// The loop ends at the first numbered file that is missing or below the limit, because
			// fileSizeCheck is false for a missing file. With limit -1 it is never reached, as the
			// outer check is then false.
			do{
				tempName = LFileUtil.getCompleteLeadingSeperator(file.getParent()) + prefix + "[" + count +"]" + extension;
				file = new File(tempName);
				count++;
			} while(fileSizeCheck(file));
						
			// This keeps fileName in step with the numbered file actually opened.
			this.fileName = tempName;
			return file;
		} else{
			return file;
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
