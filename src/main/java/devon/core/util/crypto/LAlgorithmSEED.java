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
		byte[] dupKey = new byte[16];
		byte[] dupIv = new byte[16];
		byte[] m = new byte[16];
		
		System.arraycopy(key, 0, dupKey, 0, 16);
		System.arraycopy(iv, 0, dupIv, 0, 16);
		
		if ( len == 0 ) return null;
		
		/* padding을 수행한다. */
		byte[] padData = baseSeed.Padding(plainText, len);
		
		int block = padData.length / 16;
		byte[] result = new byte[ block * 16 ];
		
		/* 라운드 키를 리셋 */

		for ( int i = 0; i < baseSeed.EncRoundKey.length; i++ ){
			baseSeed.EncRoundKey[i] = 0;
		}
			
		/* 키 스케쥴을 생성한다. */
		baseSeed.SeedEncRoundKey(dupKey);
			
		for( int i = 0; i < block; i++ ) {
			/* 암호화 부분 */
			System.arraycopy( padData, (i * 16), m, 0, 16 );
			/* 이전 암호문 블록(IV)과 XOR한다. */
				
			baseSeed.mem_xor( m, dupIv, 16, 0 );
				
			/* 암호화를 수행한다. */
			byte[] c = baseSeed.SeedEncrypt(m, baseSeed.EncRoundKey);

			System.arraycopy(c, 0, result, (i * 16), 16 );
			System.arraycopy(c, 0, dupIv, 0, 16 );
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
		byte[]	dupKey = new byte[16];
		byte[] dupIv = new byte[16];
		byte[] m, c = new byte[16];
		
		System.arraycopy(key, 0, dupKey, 0, 16);
		System.arraycopy(iv, 0, dupIv, 0, 16);
		
		int 	i;
		int 	block;
		int 	returnLen = 0;
		
		if ( len == 0 ) return null;

		/* 메모리 할당 */
		byte[] result = new byte[len];
		
		/* 블럭의 개수 */
		block = len/16;
		
		/* 복사 */
		byte[] padData = new byte[len];
		System.arraycopy(encryptedText, 0, padData, 0, len);
		
		/* 라운드 키를 리셋 */

		for ( i = 0; i < baseSeed.EncRoundKey.length; i++ ){
			baseSeed.EncRoundKey[i] = 0;
		}
			
		/* 키 스케쥴을 생성한다. */
		baseSeed.SeedEncRoundKey(dupKey);

		for( i = 0; i < block; i++ ) {
			/* 복호화 수행 부분 */
			System.arraycopy(padData, (i * 16), c, 0, 16);

			m = baseSeed.SeedDecrypt(c, baseSeed.EncRoundKey);
			
			/* 이전 암호문 블록(IV)과 XOR */
			baseSeed.mem_xor( m, dupIv, 16, 0 );

			/* 결과를 보관 */
			System.arraycopy( m, 0, result, (i * 16), 16 );

			/* 현재 암호문 블록을 다음 IV로 보관 */
			System.arraycopy(c, 0, dupIv, 0, 16);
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
