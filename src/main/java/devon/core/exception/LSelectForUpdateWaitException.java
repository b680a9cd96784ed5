/*
 * A DevonException subtype with no state of its own; its constructors pass message, error code and
 * cause straight to DevonException. LSqlStateSQLExceptionTranslator returns it under code
 * FRM_DAO_030 when an SQLException's vendor code is in the selectforupdate-wait-code setting.
 */
package devon.core.exception;

/**
 * select for update wait XXX 실패시 사용합니다.
 * 
 */

public class LSelectForUpdateWaitException extends DevonException{

	private static final long serialVersionUID = 1L;
	
	public LSelectForUpdateWaitException() {
		super();
    }

	public LSelectForUpdateWaitException(String s) 
	{
		super(s);
	}
    
    public LSelectForUpdateWaitException(String message, Throwable cause) {
        super(message, cause);
    }
    

    /**
     * Copies cause.getMessage() as the message. A null cause fails with NullPointerException, and
     * a cause without a message gives a null message.
     */
    public LSelectForUpdateWaitException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
	

    public LSelectForUpdateWaitException(String errorCode, String message) {
        super(errorCode, message);
    }
    

    public LSelectForUpdateWaitException(String errorCode, String message, Throwable rootCause) {
        super(errorCode, message, rootCause);
    }

}
