/*
 * A DevonException subtype with no state of its own; its constructors pass message, error code and
 * cause straight to DevonException. LSqlStateSQLExceptionTranslator returns it under code
 * FRM_DAO_029 when an SQLException's vendor code is in the selectforupdate-nowait-code setting.
 */
package devon.core.exception;

/**
 * select for update no wait 실패시 사용합니다.
 * 
 *
 */

public class LSelectForUpdateNoWaitException extends DevonException{

	private static final long serialVersionUID = 1L;
	
	public LSelectForUpdateNoWaitException() {
		super();
    }

	public LSelectForUpdateNoWaitException(String s) 
	{
		super(s);
	}
    
    public LSelectForUpdateNoWaitException(String message, Throwable cause) {
        super(message, cause);
    }
    

    /**
     * The message is taken from cause.getMessage(). A null cause fails with NullPointerException,
     * and a cause without a message leaves this message null.
     */
    public LSelectForUpdateNoWaitException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
	

    public LSelectForUpdateNoWaitException(String errorCode, String message) {
        super(errorCode, message);
    }
    

    public LSelectForUpdateNoWaitException(String errorCode, String message, Throwable rootCause) {
        super(errorCode, message, rootCause);
    }

}
