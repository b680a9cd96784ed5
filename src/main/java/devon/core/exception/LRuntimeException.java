package devon.core.exception;

/**
 * Unchecked exception of the framework; the message usually starts with its message code.
 */
public class LRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public LRuntimeException(String message) {
		super(message);
	}

	public LRuntimeException(String message, Throwable rootCause) {
		super(message, rootCause);
	}

	public LRuntimeException(Throwable rootCause) {
		super(rootCause);
	}
}
