/*
 * A DevonException subtype with no state of its own; its constructors forward message, error code
 * and cause to DevonException. LSqlStateSQLExceptionTranslator returns it under code FRM_DAO_031
 * when the vendor code is in the timeout-cancel-code setting.
 */
package devon.core.exception;

/**
 * 쿼리등 DB 조작시 timeout 되었을 경우 사용합니다.
 * 
 */

public class LSqlTimeoutCancelException extends DevonException{

	private static final long serialVersionUID = 1L;
	
	public LSqlTimeoutCancelException() {
		super();
    }

	public LSqlTimeoutCancelException(String s) 
	{
		super(s);
	}
    
    public LSqlTimeoutCancelException(String message, Throwable cause) {
        super(message, cause);
    }
    

    /**
     * Takes its message from cause.getMessage(). A null cause fails with NullPointerException, and
     * a cause without a message leaves the message null.
     */
    public LSqlTimeoutCancelException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
	

    public LSqlTimeoutCancelException(String errorCode, String message) {
        super(errorCode, message);
    }
    

    public LSqlTimeoutCancelException(String errorCode, String message, Throwable rootCause) {
        super(errorCode, message, rootCause);
    }

}
