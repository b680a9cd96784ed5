/*
 * Base class for the cipher implementations: each subclass supplies only encrypt and decrypt on
 * byte arrays with an explicit key, and every other overload funnels into those two. String
 * overloads convert with the platform default charset in both directions. File and stream
 * overloads read the whole input into memory with LFileCopy, transform it in one call and write
 * the result out. Overloads without a key look it up from LKeyFileManager using the spec field, so
 * setSpec must be called first, as LEncryptManager.getAlgorithm does, and subclasses call
 * validateKey before using a key.
 */
package devon.core.util.crypto;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.util.file.LFileCopy;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encrypt/Decrypt 처리를 위한 알고리즘 추상 Class
 * byte[], String, File, Stream 처리를 위한 다양한 형태의 메소드를 제공한다.
 */
public abstract class LAbstractAlgorithm {
	/**
	 * Lookup name for the master key; the empty default stays in effect until setSpec is called,
	 * and every key-less overload passes it to LKeyFileManager.getKey.
	 */
	private String spec = "";
	
	/**
	 * Encrypt/Decrypt 처리를 위한 명세를 설정한다.
	 * <PRE>
	 * 설정에서 해당 명세에 대한 마스터 키를 얻어오기 위한 것으로써,
	 * 해당 메소드를 호출하여 명세를 설정해 두어야 한다.
	 * 따라서 해당 명세 설정 작업을 반드시 선행하여야 정상적인 encrypt, decrypt 처리가 가능하다.
	 * </PRE>
	 * @param spec Encrypt/Decrypt 처리를 위한 명세
	 */
	public void setSpec(String spec) {
		this.spec = spec;
	}
	
	/**
	 * 명세로부터 마스터 키를 얻어와 byte[]를 암호화 한다.
	 * @param plainText - 암호화 대상이 되는 문자열
	 * @return 문자열이 암호화된 byte[] 형태.
	 * @throws DevonException
	 */
	public byte[] encrypt(byte[] plainText) throws DevonException {
		// The key is fetched on every call rather than cached in this object.
		byte[] key = LKeyFileManager.getKey(spec);
		
		return encrypt(plainText, key);
	}
	
		
	/**
	 * 명세로부터 마스터 키를 얻어와 byte[]를 복호화 한다.
	 * @param encryptedText - 암호화 처리된 byte[]
	 * @return 복호화 처리된 문자열
	 * @throws DevonException
	 */
	public byte[] decrypt(byte[] encryptedText) throws DevonException {
		byte[] key = LKeyFileManager.getKey(spec);
		
		return decrypt(encryptedText, key);
	}
	
	/**
	 * 명세로부터 마스터 키를 얻어와 문자열을 암호화 한다.
	 * @param plainText - 암호화 대상이 되는 문자열
	 * @return 문자열이 암호화된 형태.
	 * @throws DevonException
	 */
	public String encrypt(String plainText) throws DevonException {
		byte[] key = LKeyFileManager.getKey(spec);
		
		return encrypt(plainText, key);
	}
	
	/**
	 * 명세로부터 마스터 키를 얻어와 문자열을 복호화 한다.
	 * @param encryptedText - 암호화 처리된 문자열
	 * @return 복호화 처리된 문자열
	 * @throws DevonException
	 */
	public String decrypt(String encryptedText) throws DevonException {
		byte[] key = LKeyFileManager.getKey(spec);
		return decrypt(encryptedText, key);
	}

	
	/**
	 * byte[]를 암호화 한다.
	 * @param plainText - 암호화 대상이 되는 문자열의 byte[]
	 * @param key - 암호화에 사용될 key
	 * @return 문자열이 암호화된 byte[] 형태.
	 * @throws DevonException
	 */
	public abstract byte[] encrypt(byte[] plainText, byte[] key) throws DevonException;
	
	/**
	 * byte[]를 복호화 한다.
	 * @param encryptedText - 암호화 처리된 byte[]
	 * @param key - 암호화에 사용되었던 key
	 * @return 복호화 처리된 문자열
	 * @throws DevonException
	 */
	public abstract byte[] decrypt(byte[] encryptedText, byte[] key) throws DevonException;
	
	/**
	 * 문자열을 암호화 한다.
	 * @param plainText - 암호화 대상이 되는 문자열
	 * @param key - 암호화에 사용될 key
	 * @return 문자열이 암호화된 형태.
	 * @throws DevonException
	 */
	public String encrypt(String plainText, byte[] key) throws DevonException {
		// getBytes uses the platform default charset, so the same charset must be in effect when
		// decrypt turns the plaintext bytes back into a String.
		byte[] byteText = plainText.getBytes();

		byte[] encryptedBytes = encrypt(byteText, key);

		// With the shown subclasses the encrypted bytes are Base64 text, so this String holds only
		// Base64 characters.
		return new String(encryptedBytes);
	}
	
	/**
	 * 문자열을 복호화 한다.
	 * @param encryptedText - 암호화 처리된 문자열
	 * @param key - 암호화에 사용되었던 key
	 * @return 복호화 처리된 문자열
	 * @throws DevonException
	 */
	public String decrypt(String encryptedText, byte[] key) throws DevonException {
		// encryptedText is expected to be the String produced by encrypt(String, byte[]); its
		// bytes go unchanged to the byte[] decrypt, which the shown subclasses Base64-decode.
		byte[] byteText = encryptedText.getBytes();

		byte[] decryptedBytes = decrypt(byteText, key);
		
		// The decrypted bytes become text again with the platform default charset, mirroring
		// encrypt.
		return new String(decryptedBytes);
	}
	
	/**
	 * File을 암호화 한다.
	 * @param plainFile 암호화 대상 File
	 * @param encryptedFile 암호화된 내용을 담게 될 File
	 * @param key - 암호화에 사용될 key
	 * @throws DevonException
	 */
	public void encrypt(File plainFile, File encryptedFile, byte[] key) throws DevonException {
		// The whole file is loaded into memory before encryption, so the file must fit in the
		// heap.
		byte[] byteText = LFileCopy.copyToByteArray(plainFile);

		byte[] encryptedBytes = encrypt(byteText, key);

		// Nothing is written to encryptedFile until the full ciphertext exists.
		LFileCopy.copy(encryptedBytes, encryptedFile);
	}
	
	/**
	 * File을 복호화 한다.
	 * @param encryptedFile 암호화 대상 File
	 * @param decryptedFile 복호화 처리된 File
	 * @param key 복호화에 사용할 key
	 * @throws DevonException
	 */
	public void decrypt(File encryptedFile, File decryptedFile, byte[] key) throws DevonException {
		// Reads the whole encrypted file, decrypts it in one call and writes the plaintext; as
		// with encryption, the content must fit in memory.
		byte[] byteText = LFileCopy.copyToByteArray(encryptedFile);
		byte[] decryptedBytes = decrypt(byteText, key);
		LFileCopy.copy(decryptedBytes, decryptedFile);
	}
	
	
	/**
	 * 명세로부터 마스터 키를 얻어와 File을 암호화 한다.
	 * @param plainFile 암호화 대상 File
	 * @param encryptedFile 암호화된 내용을 담게 될 File
	 * @throws DevonException
	 */
	public void encrypt(File plainFile, File encryptedFile) throws DevonException {
		// Same spec lookup as the byte[] overload, then delegates to the keyed File overload.
		byte[] key = LKeyFileManager.getKey(spec);

		encrypt(plainFile, encryptedFile, key);
	}
	
	/**
	 * 명세로부터 마스터 키를 얻어와 File을 복호화 한다.
	 * @param encryptedFile 암호화 대상 File
	 * @param decryptedFile 복호화된 내용을 담게 될 File
	 * @throws DevonException
	 */
	public void decrypt(File encryptedFile, File decryptedFile) throws DevonException {
		byte[] key = LKeyFileManager.getKey(spec);
		
		decrypt(encryptedFile, decryptedFile, key);
	}
	
	
	/**
	 * InputStream을 암호화 한다.
	 * @param plainStream 암호화 대상 InputStream
	 * @param encryptedStream 암호화된 내용을 담게 될 OutputStream
	 * @param key - 암호화에 사용될 key
	 * @throws DevonException
	 */
	public void encrypt(InputStream plainStream, OutputStream encryptedStream, byte[] key) throws DevonException {
		// Drains plainStream fully into a byte array; encryption happens in one call, not
		// incrementally as data arrives.
		byte[] byteText = LFileCopy.copyToByteArray(plainStream);

		byte[] encryptedBytes = encrypt(byteText, key);

		LFileCopy.copy(encryptedBytes, encryptedStream);
	}
	
	/**
	 * InputStream을 복호화 한다.
	 * @param encryptedStream 암호화된 내용을 담고 있는 InputStream
	 * @param decryptedStream 복호화된 내용을 담게 될 OutputStream
	 * @param key 암호화에 사용되었던 key
	 * @throws DevonException
	 */
	public void decrypt(InputStream encryptedStream, OutputStream decryptedStream, byte[] key) throws DevonException {
		// Reads the full ciphertext before decrypting, since the shown subclasses Base64-decode
		// and unpad the whole buffer at once.
		byte[] byteText = LFileCopy.copyToByteArray(encryptedStream);
		byte[] decryptedBytes = decrypt(byteText, key);
		LFileCopy.copy(decryptedBytes, decryptedStream);
	}
	
	
	/**
	 * 명세로부터 마스터 키를 얻어와 InputStream을 암호화 한다.
	 * @param plainStream 암호화 대상 InputStream
	 * @param encryptedStream 암호화된 내용을 담게 될 OutputStream
	 * @throws DevonException
	 */
	public void encrypt(InputStream plainStream, OutputStream encryptedStream) throws DevonException {
		byte[] key = LKeyFileManager.getKey(spec);

		encrypt(plainStream, encryptedStream, key);
	}
	
	/**
	 * 명세로부터 마스터 키를 얻어와 InputStream을 복호화 한다.
	 * @param encryptedStream 암호화 대상 InputStream
	 * @param decryptedStream 복호화된 내용을 담게 될 OutputStream
	 * @throws DevonException
	 */
	public void decrypt(InputStream encryptedStream, OutputStream decryptedStream) throws DevonException {
		byte[] key = LKeyFileManager.getKey(spec);
		
		decrypt(encryptedStream, decryptedStream, key);
	}
	
	/**
	 * Rejects a null or zero-length key with COR_CRY_010 through
	 * LExceptionPitcher.throwRuntimeException; any other length is left for the subclass to judge,
	 * e.g. the ARIA subclass copies 16 bytes from it.
	 */
	protected void validateKey(byte[] key) throws DevonException {
		if (key == null || key.length == 0)
			LExceptionPitcher.throwRuntimeException("COR_CRY_010", getClass(), "validateKey(byte[] key)");
	}
}
