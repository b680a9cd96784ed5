package devon.core.log;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Logger Configuration
 * </pre>
 * 
 */
public class LLoggerConfig {

	/**
	 * logger name
	 * 
	 */
	private final String logger;
	
	/**
	 * appender list
	 */
	private final List<LLogAppenderConfig> appenders;
	
	/**
	 * enable key
	 */
	private final List<String> enables;
	
	/**
	 * logger enable flag
	 */
	private boolean loggerEnable = true;
	
	/**
	 * <pre>
	 * A flag for using asynchronous processing
	 * </pre>
	 */
	private boolean asyncEnable = false;
	
	/**
	 * <pre>
	 * The number of log messages that can be queued when parameter asyncEnable is true.
	 * </pre>
	 */
	private int asyncBufferSize = LAsyncLogger.DEFAULT_ASYNC_BUFFER_SIZE;
	
	/**
	 * constructor
	 * 
	 * @param logger
	 */
	public LLoggerConfig(String logger) {
		this.logger = logger;
		// Both lists start empty and only setAppender and setEnable add to them, so call order is
		// kept and duplicates are not removed.
		appenders = new ArrayList<LLogAppenderConfig>();
		enables = new ArrayList<String>();
	}
	
	/**
	 * return logger
	 * 
	 * @return
	 */
	public String getLogger() {
		return logger;
	}
	
	/**
	 * set appender
	 * 
	 * @param appender
	 */
	protected void setAppender(LLogAppenderConfig appender) {
		appenders.add(appender);
	}
	
	/**
	 * return appenders
	 * 
	 * @return
	 */
	public List<LLogAppenderConfig> getAppenders() {
		// The live list is returned, so changes made by the caller change this configuration.
		return appenders;
	}
	
	/**
	 * set enable key
	 * 
	 * @param enable
	 */
	protected void setEnable(String enable) {
		enables.add(enable);
	}
	
	/**
	 * return enables
	 * 
	 * @return
	 */
	public List<String> getEnable() {
		// As with getAppenders, the live list is returned, not a copy.
		return enables;
	}
	
	/**
	 * Set logger enable, disable flag.
	 * 
	 * @param loggerEnable
	 */
	public void setLoggerEnable(boolean loggerEnable) {
		this.loggerEnable = loggerEnable;
	}

	/**
	 * Return logger enable flag.
	 * 
	 * @return
	 */
	public boolean getLoggerEnable() {
		return loggerEnable;
	}
	
	/**
	 * Return flag for using asynchronous processing
	 * 
	 * @return
	 */
	public boolean getAsyncEnable() {
		return asyncEnable;
	}

	/**
	 * Set flag for using asynchronous processing
	 * 
	 * @param asyncEnable
	 */
	public void setAsyncEnable(boolean asyncEnable) {
		this.asyncEnable = asyncEnable;
	}

	/**
	 * <pre>
	 * Return count of log messages that can be queued when value of AsyncEnable is true 
	 * </pre>
	 * 
	 * @return
	 */
	public int getAsyncBufferSize() {
		// 1000 unless set; the value is returned as stored, with no range check.
		return asyncBufferSize;
	}

	/**
	 * <pre>
	 * Set count of log messages that can be queued when value of AsyncEnable is true
	 * </pre>
	 * 
	 * @param asyncBufferSize
	 */
	public void setAsyncBufferSize(int asyncBufferSize) {
		this.asyncBufferSize = asyncBufferSize;
	}
}
