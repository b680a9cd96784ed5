/*
 * Creates a new ARIAEngine sized by a key length in bits, for LAlgorithmARIA.
 */
package devon.core.util.crypto;

import java.security.InvalidKeyException;

/**
 * ARIA Encrypt/Decrypt 기본 class
 */
public class LARIABase {
	
	protected static ARIAEngine getEngine(int keySize) throws InvalidKeyException {
		return new ARIAEngine(keySize);
	}
}
