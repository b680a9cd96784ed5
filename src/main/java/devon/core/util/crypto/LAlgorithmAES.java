/*
 * AES implementation of LAbstractAlgorithm built on the JCE Cipher: encrypt runs the cipher over
 * the whole input and Base64-encodes the result, decrypt Base64-decodes and reverses it. A fresh
 * Cipher is created per call, so instances hold no cipher state, and the key must be a length AES
 * accepts.
 */
package devon.core.util.crypto;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class LAlgorithmAES extends LAbstractAlgorithm {
	/**
	 * byte[]를 암호화 처리 한다.
	 * @param plainText - 암호화 대상이 되는 문자열의 byte[]
	 * @param key - 암호화 처리를 위한 key (MasterKey)
	 * @return 문자열이 암호화 처리된 byte[] 형태.
	 * @throws DevonException
	 */
	@Override
	public byte[] encrypt(byte[] plainText, byte[] key) throws DevonException {
		validateKey(key);
		Key secretKey = new SecretKeySpec(key, "AES");

		try {
			// The bare transformation name leaves mode and padding to the provider's default, so
			// decrypt must use the same name to match.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] encryptedByteText = cipher.doFinal(plainText);

			return Base64.encodeBase64(encryptedByteText);
		} catch (GeneralSecurityException e) {
			// Cipher failures such as an unacceptable key length are reported as COR_CRY_001 with
			// the cause attached.
			LExceptionPitcher.throwDevonException("COR_CRY_001", getClass(), "encrypt(byte[] plainText, byte[] key)", e);
		}

		return null;
	}

	/**
	 * 암호화 처리된 byte[]를 복호화 처리 한다.
	 * @param encryptedText - 암호화 처리된 byte[]
	 * @param key - 암호화에 사용되었던 key (MasterKey)
	 * @return 복호화 처리된 byte[]
	 */
	@Override
	public byte[] decrypt(byte[] encryptedText, byte[] key) throws DevonException {
		validateKey(key);
		byte[] decryptedByteText = null;

		Key secretKey = new SecretKeySpec(key, "AES");

		try {
			byte[] encryptedByteText = Base64.decodeBase64(encryptedText);

			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			decryptedByteText = cipher.doFinal(encryptedByteText);

		} catch (GeneralSecurityException e) {
			LExceptionPitcher.throwDevonException("COR_CRY_002", getClass(), "decrypt(byte[] encryptedText, byte[] key)", e);
		}

		return decryptedByteText;
	}

}
