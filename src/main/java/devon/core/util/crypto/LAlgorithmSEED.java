/*
 * SEED cipher in CBC mode on top of LSEEDBase, returning Base64 text. Both directions take the
 * round key and the initial vector from the first SEED_BLOCK_SIZE bytes of the key, build the
 * round-key schedule once per call into EncRoundKey, and chain blocks by XOR with the previous
 * ciphertext block. Padding and unpadding are done by LSEEDBase. A new LSEEDBase is created per
 * call, so its round-key state is never shared between calls.
 */
package devon.core.util.crypto;

import devon.core.exception.DevonException;

import org.apache.commons.codec.binary.Base64;

public class LAlgorithmSEED extends LAbstractAlgorithm {

	@Override
	public byte[] encrypt(byte[] plainText, byte[] key) throws DevonException {
		/* 키 검사 */
		validateKey(key);
		/* 기본 세팅 객체 */
		LSEEDBase	baseSeed = new LSEEDBase();
		
		int len = plainText.length;
		
		byte[] iv = key;
		byte[] dupKey = new byte[LSEEDBase.SEED_BLOCK_SIZE];
		byte[] dupIv = new byte[LSEEDBase.SEED_BLOCK_SIZE];
		byte[] m = new byte[LSEEDBase.SEED_BLOCK_SIZE];
		
		// The key must hold at least SEED_BLOCK_SIZE bytes or these copies throw
		// ArrayIndexOutOfBoundsException; only that many bytes are used.
		System.arraycopy(key, 0, dupKey, 0, LSEEDBase.SEED_BLOCK_SIZE);
		System.arraycopy(iv, 0, dupIv, 0, LSEEDBase.SEED_BLOCK_SIZE);
		
		// Empty input returns null.
		if ( len == 0 ) return null;
		
		/* padding을 수행한다. */
		byte[] padData = baseSeed.Padding(plainText, len);
		
		int block = padData.length / LSEEDBase.SEED_BLOCK_SIZE;
		byte[] result = new byte[ block * LSEEDBase.SEED_BLOCK_SIZE ];
		
		/* 라운드 키를 리셋 */

		for ( int i = 0; i < baseSeed.EncRoundKey.length; i++ ){
			baseSeed.EncRoundKey[i] = 0;
		}
			
		/* 키 스케쥴을 생성한다. */
		baseSeed.SeedEncRoundKey(dupKey);
			
		// The schedule built above is reused for every block; only the chaining value dupIv
		// changes from block to block.
		for( int i = 0; i < block; i++ ) {
			/* 암호화 부분 */
			System.arraycopy( padData, (i * LSEEDBase.SEED_BLOCK_SIZE), m, 0, LSEEDBase.SEED_BLOCK_SIZE );
			/* 이전 암호문 블록(IV)과 XOR한다. */
				
			baseSeed.mem_xor( m, dupIv, LSEEDBase.SEED_BLOCK_SIZE, 0 );
				
			/* 암호화를 수행한다. */
			byte[] c = baseSeed.SeedEncrypt(m, baseSeed.EncRoundKey);

			System.arraycopy(c, 0, result, (i * LSEEDBase.SEED_BLOCK_SIZE), LSEEDBase.SEED_BLOCK_SIZE );
			System.arraycopy(c, 0, dupIv, 0, LSEEDBase.SEED_BLOCK_SIZE );
		}
	
		
		/* Base64로 인코딩한다. */
		return Base64.encodeBase64(result);
	}

	@Override
	public byte[] decrypt(byte[] encryptedText, byte[] key) throws DevonException {
		/* 키 검사 */
		validateKey(key);
		/* base64 디코딩 */
		encryptedText = Base64.decodeBase64(encryptedText);
		
		/* 기본 세팅 객체 */
		LSEEDBase	baseSeed = new LSEEDBase();
		
		int len = encryptedText.length;
		
		byte[]	iv = key;
		byte[]	dupKey = new byte[LSEEDBase.SEED_BLOCK_SIZE];
		byte[] dupIv = new byte[LSEEDBase.SEED_BLOCK_SIZE];
		byte[] m, c = new byte[LSEEDBase.SEED_BLOCK_SIZE];
		
		System.arraycopy(key, 0, dupKey, 0, LSEEDBase.SEED_BLOCK_SIZE);
		System.arraycopy(iv, 0, dupIv, 0, LSEEDBase.SEED_BLOCK_SIZE);
		
		int 	i;
		int 	block;
		int 	returnLen = 0;
		
		if ( len == 0 ) return null;

		/* 메모리 할당 */
		byte[] result = new byte[len];
		
		/* 블럭의 개수 */
		block = len/LSEEDBase.SEED_BLOCK_SIZE;
		
		/* 복사 */
		byte[] padData = new byte[len];
		System.arraycopy(encryptedText, 0, padData, 0, len);
		
		/* 라운드 키를 리셋 */

		for ( i = 0; i < baseSeed.EncRoundKey.length; i++ ){
			baseSeed.EncRoundKey[i] = 0;
		}
			
		/* 키 스케쥴을 생성한다. */
		baseSeed.SeedEncRoundKey(dupKey);

		// As in encrypt, dupIv is replaced by c only after the XOR, since the XOR needs the
		// preceding ciphertext block.
		for( i = 0; i < block; i++ ) {
			/* 복호화 수행 부분 */
			System.arraycopy(padData, (i * LSEEDBase.SEED_BLOCK_SIZE), c, 0, LSEEDBase.SEED_BLOCK_SIZE);

			// Decryption is given the same EncRoundKey schedule as encryption and returns a new
			// block m, which is then XORed with the previous ciphertext block.
			m = baseSeed.SeedDecrypt(c, baseSeed.EncRoundKey);
			
			/* 이전 암호문 블록(IV)과 XOR */
			baseSeed.mem_xor( m, dupIv, LSEEDBase.SEED_BLOCK_SIZE, 0 );

			/* 결과를 보관 */
			System.arraycopy( m, 0, result, (i * LSEEDBase.SEED_BLOCK_SIZE), LSEEDBase.SEED_BLOCK_SIZE );

			/* 현재 암호문 블록을 다음 IV로 보관 */
			System.arraycopy(c, 0, dupIv, 0, LSEEDBase.SEED_BLOCK_SIZE);
		}
						

		/* 패딩을 제거한다. */
		returnLen = baseSeed.UnPadding(result, len); 
		/* 결과를 저장하기 위해서 메모리 할당 */
		byte[] returnData = new byte[returnLen];
       
		/* 결과 복사 */
		System.arraycopy( result, 0, returnData, 0, returnLen );
		
		return returnData;
	}

}
