/*
 * A trace error checker that writes an exception only when its message starts with "trace".
 */
package devon.core.log.trace;

/**
 * A caller's error checker for the tests: only exceptions whose message starts with "trace" are
 * written.
 */
public class LTestTraceErrorChecker implements LTraceErrorCheckIF {

	public boolean isEnabled(Throwable exception) {
		// String.valueOf turns a null message into "null", which is refused without throwing.
		return String.valueOf(exception.getMessage()).startsWith("trace");
	}
}
