/*
 * Unchecked exception holding only a message and a cause, with no optional information, so callers
 * need not declare it; DevOnTest reads its code from a "[COR_DVN_001]" message prefix.
 */
package devon.core.exception;

/**
 * Unchecked exception of the framework; the message usually starts with its message code.
 */
public class LRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** Makes the exception from message. */
	public LRuntimeException(String message) {
		super(message);
	}

	/** Makes the exception from message, rootCause. */
	public LRuntimeException(String message, Throwable rootCause) {
		super(message, rootCause);
	}

	/** Makes the exception from rootCause. */
	public LRuntimeException(Throwable rootCause) {
		super(rootCause);
	}
}
