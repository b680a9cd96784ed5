/*
 * A test appender that collects everything written through it into one static buffer shared by all
 * instances, which take() reads and empties.
 */
package devon.core.log;

import devon.core.log.appender.LLogAppenderIF;

/**
 * A caller's appender for the tests: it keeps every line written to it in one buffer.
 */
public class LMemoryAppender implements LLogAppenderIF {

	/**
	 * StringBuffer synchronizes its methods on itself, the same monitor that take() holds.
	 */
	private static final StringBuffer LINES = new StringBuffer();

	private LLogFormatterIF formatter;
	private boolean newlineFlag;

	/**
	 * @return what was written since the last call, which is then forgotten
	 */
	public static String take() {
		// Holding the buffer's monitor keeps appends from slipping in between the read and the
		// reset.
		synchronized (LINES) {
			String lines = LINES.toString();
			LINES.setLength(0);
			return lines;
		}
	}

	public void initialize(LLogAppenderConfig config) {
	}

	public void setFormatter(LLogFormatterIF formatter) {
		this.formatter = formatter;
	}

	public void setNewLineFlag(boolean newlineFlag) {
		this.newlineFlag = newlineFlag;
	}

	public void write(String message) {
		// A prefix is added only when a formatter is set, and a newline only when the flag is set.
		LINES.append(formatter == null ? "" : formatter.prefix()).append(message).append(newlineFlag ? "\n" : "");
	}

	public void write(int message) {
		write(String.valueOf(message));
	}

	public void flush() {
	}

	public void close() {
	}
}
