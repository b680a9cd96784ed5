package devon.core.exception;

/**
 * 		
 * DevonFrameWork에서 공통으로 사용 하는 Exception. <br/> code, message에 일관성을 주기 위해 2개의 String형 파라메터가 필요 하다.<br/>
 * 이 Exception을 직접 사용 하지 말고 type 별로 상속 받아서 사용 한다.<br/>
 */
public class DevonException extends LException {
	/**
	 * Serial Version ID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Error Message.
	 */
	private String message = "";
	/**
	 * Error Code.
	 */
	private String code = "";
	
	/**
	 * 기본 생성자.
	 */
	public DevonException() {
		// With no arguments, message and code both stay "".
		super();
	}
	
	/**
	 * message를 지정하여 생성한다.
	 * @param msg
	 */
	public DevonException(String msg) {
		super(msg);
		// The message field keeps the raw text so getMessage can return it without the code
		// prefix.
		this.message = msg;
	}
	
	/**
	 * message와 Cause를 지정하여 생성한다.
	 * @param msg
	 * @param rootCause
	 */
	public DevonException(String msg, Throwable rootCause) {
		// The code stays "" when no code is given.
		super(msg, rootCause);
		this.message = msg;
	}
	
	/**
	 * Error code에 의한 message 지정 및 code 지정.
	 * @param code
	 * @param msg
	 */
	public DevonException(String code, String msg) {
		// With code "E01" and msg "x", the superclass gets "[E01] x" while getMessage returns "x".
		super("[" + code + "] " + msg);
		this.code = code;
		this.message = msg;
	}
	
	/** 
	 * Error code에 의한 message 지정 및 code 지정.
	 * @method					: DevonException
	 * @param code
	 * @param msg
	 * @param rootCause
	 */
	public DevonException(String code, String msg, Throwable rootCause) {
		super("[" + code + "] " + msg, rootCause);
		this.code = code;
		this.message = msg;
	}
	
	/**
	 * Message 반환.
	 * @return			: message
	 * @method			: getMessage
	 */
	@Override
	public String getMessage() {
		return this.message;
	}
	
	/**
	 * code 반환
	 * @return			: code
	 * @method			: getCode
	 */
	public String getCode() {
		return this.code;
	}
	
	/**
	 * Overriding Method.
	 * @return			:
	 * @method			: toString
	 */
	@Override
	public String toString() {
		String className = this.getClass().getName(); 
		// message is null only when null was passed in. The default "" gives "ClassName: ".
		return (message != null) ? (className + ": " + message) : className;
	}
	
}
