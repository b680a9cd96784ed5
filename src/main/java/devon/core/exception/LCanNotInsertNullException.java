package devon.core.exception;

/**
 * @brief		Null값이 들어 올때 발생하는 오류. 이 Exception을 직접 사용 하지 말고 type 별로 상속 받아서 사용 한다.
 */
public class LCanNotInsertNullException extends DevonException {
	/**
	 * Serial Version ID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 기본 생성자.
	 * 
	 */
	public LCanNotInsertNullException() {
		// Without arguments, message and code stay "".
		super();
	}
	/**
	 * Error message를 지정.
	 * @param message
	 */
	public LCanNotInsertNullException(String message) {
		super(message);
	}
	/**
	 * Error message 및 cause Exception 지정.
	 * @param message
	 * @param cause
	 */
	public LCanNotInsertNullException(String message, Throwable cause) {
		// Text plus cause leaves the code "".
		super(message, cause);
	}
	/**
	 * Cause Exception 지정.
	 * @param cause
	 */
	public LCanNotInsertNullException(Throwable cause) {
		// cause.getMessage() runs before the superclass call, so a null cause throws
		// NullPointerException.
		super(cause.getMessage(), cause);
	}
	/**
	 * Error Code, Error Message 지정.
	 * @param code
	 * @param message
	 */
	public LCanNotInsertNullException(String code, String message) {
		// This goes to the code form, so the superclass text becomes "[code] message".
		super(code, message);
	}
	/**
	 * Error Code, Error Message, Cause Exception 지정.
	 * @param code
	 * @param message
	 * @param rootCause
	 */
	public LCanNotInsertNullException(String code, String message, Throwable rootCause) {
		super(code, message, rootCause);
	}
}
