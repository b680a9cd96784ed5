package devon.core.log.appender;

import devon.core.log.LLogAppenderConfig;
import devon.core.log.LLogFormatterIF;

import java.io.PrintStream;

/**
 * <pre>
 * This is a Console LogAppender class that prints log messages to the console.
 * 
 * </pre>
 * 
 */
public class LConsoleAppender implements LLogAppenderIF {

	/**
	 * PrintStream used to print log
	 */
	private PrintStream writer;
	
	/**
	 * formatter
	 */
	private LLogFormatterIF formatter;
	
	/**
	 * newlineFlag 
	 */
	private boolean newlineFlag;
	
	@Override
	public void close() {
		// the console streams are never closed
	}

	@Override
	public void flush() {
		// nothing to flush explicitly for the console
	}

	@Override
	public void setFormatter(LLogFormatterIF formatter) {
		this.formatter = formatter;		
	}
	
	@Override
	public void initialize(LLogAppenderConfig config) {
		// Only a target equal to "err", ignoring case, selects standard error. Every other value
		// selects standard output. The target must not be null.
		if (config.getTarget().equalsIgnoreCase("err")) {
			writer = System.err;
		} else {
			writer = System.out;
		}
	}

	@Override
	public void write(String message) {
		if (formatter != null) {
			writer.print(formatter.prefix());
			writer.print(message);
			writer.print(formatter.postfix());
			
			// The line break comes after the postfix and only when the flag is set. Nothing is
			// flushed here.
			if (newlineFlag) {
				writer.println();
			}
			
		} else {
			writer.print(message);
			
			if (newlineFlag) {
				writer.println();
			}
		}
	}

	@Override
	public void write(int i) {
		if (formatter != null) {
			writer.print(formatter.prefix());
			// The logger hands single characters here, so the code is printed as its character.
			writer.print((char) i);
			writer.print(formatter.postfix());
			
			if (newlineFlag) {
				writer.println();
			}
		} else {
			writer.print((char) i);
			
			if (newlineFlag) {
				writer.println();
			}
		}
	}

	@Override
	public void setNewLineFlag(boolean newlineFlag) {
		this.newlineFlag = newlineFlag;
	}
	
}
