/*
 * Wraps two BouncyCastle ARIA engines, one set up to encrypt and one to decrypt. Calls go in
 * order: construct with a key size, setKey with a key of exactly that size, setupRoundKeys, then
 * encrypt or decrypt 16 byte blocks. Before setupRoundKeys the engines are null, and a new key
 * takes effect only once setupRoundKeys is called again.
 */
package devon.core.util.crypto;

import java.security.InvalidKeyException;

import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The ARIA block cipher (RFC 5794) for 128, 192 and 256 bit keys. The block work is done by
 * BouncyCastle's ARIA engine.
 */
public class ARIAEngine {

	private final int keySize;
	private byte[] masterKey;
	private org.bouncycastle.crypto.engines.ARIAEngine encryptEngine;
	private org.bouncycastle.crypto.engines.ARIAEngine decryptEngine;

	/**
	 * @param keySize key size in bits: 128, 192 or 256
	 * @throws InvalidKeyException for any other size
	 */
	public ARIAEngine(int keySize) throws InvalidKeyException {
		if (keySize != 128 && keySize != 192 && keySize != 256) {
			throw new InvalidKeyException("ARIA key size must be 128, 192 or 256 bits: " + keySize);
		}
		this.keySize = keySize;
	}

	/**
	 * @param key master key of the size given at construction
	 * @throws InvalidKeyException when the key is null or of another size
	 */
	public void setKey(byte[] key) throws InvalidKeyException {
		// Bits are bytes times 8, so the key must be 16, 24 or 32 bytes for 128, 192 or 256 bits.
		if (key == null || key.length * 8 != keySize) {
			throw new InvalidKeyException("ARIA key must be " + keySize + " bits");
		}
		// The copy keeps later changes to the caller's array from changing the stored key.
		masterKey = key.clone();
	}

	/**
	 * Expands the master key into the encryption and decryption round keys.
	 * @throws InvalidKeyException when no key was set
	 */
	public void setupRoundKeys() throws InvalidKeyException {
		if (masterKey == null) {
			throw new InvalidKeyException("ARIA key is not set");
		}
		encryptEngine = new org.bouncycastle.crypto.engines.ARIAEngine();
		encryptEngine.init(true, new KeyParameter(masterKey));
		decryptEngine = new org.bouncycastle.crypto.engines.ARIAEngine();
		decryptEngine.init(false, new KeyParameter(masterKey));
	}

	/**
	 * Encrypts one 16 byte block.
	 */
	public void encrypt(byte[] in, int inOff, byte[] out, int outOff) {
		// Reads 16 bytes from in at inOff and writes 16 to out at outOff; no padding or chaining
		// is applied here.
		encryptEngine.processBlock(in, inOff, out, outOff);
	}

	/**
	 * Decrypts one 16 byte block.
	 */
	public void decrypt(byte[] in, int inOff, byte[] out, int outOff) {
		decryptEngine.processBlock(in, inOff, out, outOff);
	}
}
