package devon.core.exception;

/** 
 * @see devon.core.exception.LException
 * <pre>
 * Business 처리 과정에서 발생한 Exception을 처리 하기 위한 Class.
 * </pre>	
 */
public class LBizException extends LException {
	/**
	 * Serial Version ID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 에러 코드
	 */
	private String code = "";
	
	/**
	 * 기본 생성자 메소드
	 */
	public LBizException() {
		super();
	}
	
	/**
	 * 명시된 Message 를 기반으로 새로운 instance를 생성한다.
	 * @param msg
	 */
	public LBizException(String msg) {
		super(msg);
		// The single-text constructors store the same text as both message and code.
		this.code = msg;
	}
	/**
	 * 명시된 Message 와 Cause를 기반으로 새로운 instance를 생성한다.
	 * @param message		Message.
	 * @param rootCause		Cause.
	 */
	public LBizException(String message, Throwable rootCause) {
		super(message, rootCause);
		this.code = message;
	}
	
	/**
	 * 명시된 Cause 를 기반으로 새로운 instance를 생성한다.
	 * @param rootCause		Cause.
	 */
	public LBizException(Throwable rootCause) {
		// With only a cause, code stays "".
		super(rootCause);
		
	}
	
	/**
	 * 명시된 Message 와 OptionalInfo를 기반으로 새로운 instance를 생성한다.
	 * @param message		Message.
	 * @param optionalInfo	OptionalInfo.
	 */
	public LBizException(String message, LExceptionOptionalInfo optionalInfo) {
		super(message, optionalInfo);
		this.code = message;
	}
	
	/** 
	 * 명시된 Message, OptionalInfo 및 Cause를 기반으로 새로운 instance를 생성한다.
	 * @param message		Message.
	 * @param optionalInfo	OptionalInfo.
	 * @param rootCause		Cause.
	 */
	public LBizException(String message, LExceptionOptionalInfo optionalInfo, Throwable rootCause) {
		super(message, optionalInfo, rootCause);
		this.code = message;
	}
	
	/**
	 * 에러코드, 치환 파라메터 및 추가 메시지를 기반으로 새로운 instance를 생성한다.
	 * @param code				에러코드
	 * @param replaceParams		치환 파라메터
	 * @param addCtnt			추가 메시지
	 */
	public LBizException(String code, String[] replaceParams, String addCtnt) { 
		// The error code is also passed up as the exception message.
		super(code);
		this.code = code;
		LExceptionOptionalInfo optionalInfo = new LExceptionOptionalInfo();
		optionalInfo.setReplaceParams(replaceParams);
		optionalInfo.setMessageAddContent(addCtnt);
		// Any optional info set earlier is replaced by this new object.
		setOptionalInfo(optionalInfo);
	}
	
	/**
	 * 에러코드 및 치환 파라메터를 기반으로 새로운 instance를 생성한다.
	 * @param code				에러코드
	 * @param replaceParams		치환 파라메터
	 */
	public LBizException(String code, String[] replaceParams) {
		super(code);		
		this.code = code;
		LExceptionOptionalInfo optionalInfo = new LExceptionOptionalInfo();
		// This object carries no additional message, so getAddCtnt returns null for instances
		// built here.
		optionalInfo.setReplaceParams(replaceParams);
		setOptionalInfo(optionalInfo);
	}
	
	/**
	 * 에러코드, 치환 파라메터 및 Cause를 기반으로 새로운 instance를 생성한다.
	 * @param code				에러코드
	 * @param replaceParams		치환 파라메터
	 * @param t					Cause
	 */
	public LBizException(String code, String[] replaceParams, Throwable t) {
		// The cause is passed up together with the code, which serves as the message.
		super(code, t);
		this.code = code;
		LExceptionOptionalInfo optionalInfo = new LExceptionOptionalInfo();
		optionalInfo.setReplaceParams(replaceParams);
		setOptionalInfo(optionalInfo);
	}
	
	/** 
	 * 에러코드를 반환한다.
	 * @return			:
	 * @method			: getCode
	 */
	public String getCode() {
		return this.code;
	}

	/** 
	 * 치환 파라메터 반환
	 * @return			:
	 * @method			: getReplaceParams
	 */
	public String[] getReplaceParams() {
		// For the constructors shown here, only the code-and-parameter ones fill in replace
		// params.
		return getOptionalInfo().getReplaceParams();
	}
	
	/** 
	 * 추가 Message 반환
	 * @return			:
	 * @method			: getAddCtnt
	 */
	public String getAddCtnt() {
		// This is null unless a constructor or setter supplied an additional message.
		return getOptionalInfo().getMessageAddContent();
	}
}
