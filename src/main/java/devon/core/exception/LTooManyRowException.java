/*
 * A DevonException subtype with no behaviour of its own. Each constructor forwards its message,
 * optional error code and optional root cause unchanged to DevonException, letting callers catch
 * this case apart from other DevonExceptions.
 */
package devon.core.exception;

public class LTooManyRowException extends DevonException {
	private static final long serialVersionUID = -6195052269751719155L;

	public LTooManyRowException(){
		super();
	}	

	public LTooManyRowException(String message) {
		super(message);
	}
	public LTooManyRowException(String message, Throwable rootCause) {
		super(message, rootCause);
	}
	
	public LTooManyRowException(String errorCode, String message) {
		super(errorCode, message);
	}
	public LTooManyRowException(String errorCode, String message, Throwable rootCause) {
		super(errorCode, message, rootCause);
	}

}
