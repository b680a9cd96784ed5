package devon.core.util.crypto;

/**
 * 암복호화 처리를 위한 Interface 정의.
 */
public interface LCrypto {

	/**
	 * 암호화 처리.
	 * @param plainText - 평문의 문자열.
	 * @return 암호화 처리된 문자열.
	 */
	public String encrypt(String plainText);
	
	/**
	 * 암호화 처리된 문자열을 복호화 처리 한다.
	 * @param encryptedText - 암호화 처리된 문자열
	 * @return 평문 문자열
	 */
	public String decrypt(String encryptedText);
	
	

}
