package devon.core.exception;

/**
 * @brief		
 * Exception에 추가로 필요한 경우 Display할<br/>
 * 확장된 메시지와 치환 변수를 가지고 있는 클래스.
 */
public class LExceptionOptionalInfo {
	
	/**
	 * 추가 Message.
	 */
	private String messageAddContent;
	
	/**
	 * 치환 변수들을 가지고 있는 array.
	 */
	private String[] replaceParams;

	/** 
	 * MessageAddContent 반환.
	 * @return			: messageAddContent
	 * @method			: getMessageAddContent
	 */
	public String getMessageAddContent() {
		// This is null until a setter supplies a value.
		return messageAddContent;
	}

	/** 
	 * MessageAddContent 설정.
	 * @param messageAddContent
	 * @method			: setMessageAddContent
	 */
	public void setMessageAddContent(String messageAddContent) {
		// null is stored as given and is returned unchanged by the getter.
		this.messageAddContent = messageAddContent;
	}
	
	/** 
	 * 치환 파라메터 반환.
	 * @return			: replaceParams
	 * @method			: getReplaceParams
	 */
	public String[] getReplaceParams() {
		// This returns the stored array itself, so changes to it affect this info.
		return replaceParams;
	}
	
	/** 
	 * 치환 파라메터 설정.
	 * @param replaceParams
	 * @method			: setReplaceParams
	 */
	public void setReplaceParams(String[] replaceParams) {
		// The array is kept by reference, so later changes by the caller are visible here.
		this.replaceParams = replaceParams;
	}

	
}
