/*
 * A DevonException subtype with no behaviour of its own. Each constructor forwards its message,
 * optional error code and optional root cause unchanged to the matching DevonException
 * constructor, so callers can catch it apart from other DevonExceptions.
 */
package devon.core.exception;

public class LNotFoundException extends DevonException {
	private static final long serialVersionUID = -1820778604354872470L;

	public LNotFoundException(){
		super();
	}	

	public LNotFoundException(String message) {
		super(message);
	}
	public LNotFoundException(String message, Throwable rootCause) {
		super(message, rootCause);
	}
	
	public LNotFoundException(String errorCode, String message) {
		super(errorCode, message);
	}
	public LNotFoundException(String errorCode, String message, Throwable rootCause) {
		super(errorCode, message, rootCause);
	}

}
