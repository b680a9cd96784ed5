package devon.core.log.appender;

import devon.core.log.LLogAppenderConfig;
import devon.core.log.LLogFormatterIF;

/**
 * An interface to log information depending on the type of log appenders
 */
public interface LLogAppenderIF {

	/**
	 * This method initializes data and objects needed to log.
	 * 
	 * @param config Appender configuration infomation
	 */
	public void initialize(LLogAppenderConfig config);

	/**
	 * This method sets log formatter.
	 * 
	 * @param formatter log formatter
	 */
	public void setFormatter(LLogFormatterIF formatter);

	/**
	 * This method sets new line flag.
	 * 
	 * @param newlineFlag new line flag
	 */
	public void setNewLineFlag(boolean newlineFlag);

	/**
	 * This method writes a log message using string.
	 * 
	 * @param message log message
	 */
	public void write(String message);

	/**
	 * This method writes a log message using integer.
	 * 
	 * @param message log message
	 */
	public void write(int message);

	/**
	 * This method flushes a log message.
	 */
	public void flush();

	/**
	 * This method closes the log writer.
	 */
	public void close();
}
