/*
 * Implements the appender contract with empty methods, so a logger configured with it accepts
 * initialization, formatting and messages yet writes, flushes and closes nothing.
 */
package devon.core.log.appender;

import devon.core.log.LLogAppenderConfig;
import devon.core.log.LLogFormatterIF;

public class LNullAppender implements LLogAppenderIF {

	@Override
	public void close() {
		// N/A
	}

	@Override
	public void flush() {
		// N/A
	}

	@Override
	public void setFormatter(LLogFormatterIF formatter) {
		// N/A
	}

	/**
	 * Every message, null or not, is dropped without touching any output.
	 */
	@Override
	public void write(String message) {
		// N/A
	}

	@Override
	public void write(int message) {
		// N/A
	}

	@Override
	public void initialize(LLogAppenderConfig config) {
		// N/A
	}

	@Override
	public void setNewLineFlag(boolean newlineFlag) {
		// N/A
	}
}
