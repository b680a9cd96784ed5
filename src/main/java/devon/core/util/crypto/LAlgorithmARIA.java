/*
 * ARIA cipher in CBC mode with bit padding, returning Base64 text. encrypt pads the input to whole
 * 16-byte blocks with 0x80 followed by zeros, XORs each block with the previous ciphertext block
 * (the first 16 key bytes serve as the initial vector), runs ARIAEngine and Base64-encodes.
 * decrypt undoes these steps in reverse order and strips the padding with unPadding. Keys must be
 * at least 16 bytes, and the engine is sized from the full key length.
 */
package devon.core.util.crypto;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.security.InvalidKeyException;

import org.apache.commons.codec.binary.Base64;

public class LAlgorithmARIA extends LAbstractAlgorithm {
	
	
	/**
	 * ARIA block length in bytes; also the IV length and the number of key bytes copied.
	 */
	private static final int ARIA_BLOCK_SIZE = 16;
	
	
	@Override
	public byte[] encrypt(byte[] plainText, byte[] key) throws DevonException {
		/* 키 검사 */
		validateKey(key);
		
		int len = plainText.length;
		
		byte[] iv = key;
		byte[] dupKey = new byte[ARIA_BLOCK_SIZE];
		byte[] dupIv = new byte[ARIA_BLOCK_SIZE];
		byte[] m = new byte[ARIA_BLOCK_SIZE];
		byte[] c = new byte[ARIA_BLOCK_SIZE];
		
		// Throws ArrayIndexOutOfBoundsException if the key is shorter than 16 bytes, since exactly
		// 16 bytes are copied.
		System.arraycopy(key, 0, dupKey, 0, ARIA_BLOCK_SIZE);
		System.arraycopy(iv, 0, dupIv, 0, ARIA_BLOCK_SIZE);
		
		// Empty input yields null rather than an empty array.
		if ( len == 0 ) return null;
		
		/* padding을 수행한다. */
		byte[] padData = padding(plainText, len);
		
		int block = padData.length / ARIA_BLOCK_SIZE;
		byte[] result = new byte[ block * ARIA_BLOCK_SIZE ];
		
		try {
            // Key size in bits, e.g. a 32-byte key selects a 256-bit engine.
            ARIAEngine instance = LARIABase.getEngine(key.length * 8);
			for( int i = 0; i < block; i++ ) {
				/* 암호화 부분 */
				System.arraycopy( padData, (i * ARIA_BLOCK_SIZE), m, 0, ARIA_BLOCK_SIZE );
				/* 이전 암호문 블록(IV)과 XOR한다. */
				
				memXor( m, dupIv, ARIA_BLOCK_SIZE, 0 );
				
				/* 키 스케쥴을 수행한다. */
	            instance.setKey(key);
				
				// setKey must come before setupRoundKeys; the schedule is rebuilt for every block
				// with the same key.
				instance.setupRoundKeys();

				instance.encrypt(m, 0, c, 0);

				System.arraycopy(c, 0, result, (i * ARIA_BLOCK_SIZE), ARIA_BLOCK_SIZE );
				// The ciphertext block becomes the chaining value for the next plaintext block.
				System.arraycopy(c, 0, dupIv, 0, ARIA_BLOCK_SIZE );
			}
		
		} catch (InvalidKeyException e) {
			LExceptionPitcher.throwDevonException("COR_CRY_001", this.getClass(), "encrypt(byte[] plainText, byte[] key)", e);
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
		int len = encryptedText.length;
		
		byte[]	iv = key;
		byte[]	dupKey = new byte[ARIA_BLOCK_SIZE];
		byte[] dupIv = new byte[ARIA_BLOCK_SIZE];
		byte[] m = new byte[ARIA_BLOCK_SIZE];
		byte[] c = new byte[ARIA_BLOCK_SIZE];

		System.arraycopy(key, 0, dupKey, 0, ARIA_BLOCK_SIZE);
		System.arraycopy(iv, 0, dupIv, 0, ARIA_BLOCK_SIZE);
		
		int 	i;
		int 	block;
		int 	returnLen = 0;
		
		// Empty decoded input returns null, matching encrypt.
		if ( len == 0 ) return null;

		/* 메모리 할당 */
		byte[] result = new byte[len];
		
		/* 블럭의 개수 */
		block = len/ARIA_BLOCK_SIZE;
		
		/* 복사 */
		byte[] padData = new byte[len];
		System.arraycopy(encryptedText, 0, padData, 0, len);
		
		try {
            ARIAEngine instance = LARIABase.getEngine(key.length * 8);

			// Each round decrypts block c, XORs it with the previous ciphertext block held in
			// dupIv, then saves c as the next chaining value; overwriting dupIv first would XOR
			// with the wrong block. E.g. 48 decoded bytes give 3 rounds.
			for( i = 0; i < block; i++ ) {
				/* 복호화 수행 부분 */
				System.arraycopy(padData, (i * ARIA_BLOCK_SIZE), c, 0, ARIA_BLOCK_SIZE);
				
				/* 키 스케쥴을 수행한다. */
	            instance.setKey(key);
				
				instance.setupRoundKeys();

				/* 복호화를 수행한다. */
				instance.decrypt(c, 0, m, 0);
				
				/* 이전 암호문 블록(IV)과 XOR */
				memXor( m, dupIv, ARIA_BLOCK_SIZE, 0 );

				/* 결과를 보관 */
				System.arraycopy( m, 0, result, (i * ARIA_BLOCK_SIZE), ARIA_BLOCK_SIZE );

				/* 현재 암호문 블록을 다음 IV로 보관 */
				System.arraycopy(c, 0, dupIv, 0, ARIA_BLOCK_SIZE);
			}
						
		} catch (InvalidKeyException e) {
			LExceptionPitcher.throwDevonException("COR_CRY_002", this.getClass(), "decrypt(byte[] encryptedText, byte[] key)", e);

		}
		

		/* 패딩을 제거한다. */
		returnLen = unPadding(result, len); 
		/* 결과를 저장하기 위해서 메모리 할당 */
		byte[] returnData = new byte[returnLen];
       
		/* 결과 복사 */
		System.arraycopy( result, 0, returnData, 0, returnLen );
		
		return returnData;
	}
	
	/* 패딩을 지운다. */
	private int unPadding(byte[] data, int len){
		// Scans back up to 16 bytes from the end, skipping zeros, and cuts at the first 0x80; e.g.
		// an ending of 41 80 00 00 gives len - 3. Any other byte, or 16 zeros with no marker,
		// leaves len unchanged.
		int i = 1;
		
		while( i <= ARIA_BLOCK_SIZE ) {
			byte ch = data[len - i];
			if ( ch == 0 ) {
				i++;
			} else if ( ch == (byte)0x80 ){
				return (len - i );
			} else {
				break;
			}
		}
		
		
		return len;
	}
	/**
	 * MemCpy 처리를 위한 XOR 함수
	 * 
	 * @param retData 결과 값을 담을 byte Array
	 * @param data 비교할 데이터 byte Array
	 * @param len len
	 * @param point Position
	 */
    private byte[] memXor(byte[] retData, byte[] data, int len, int point ){
    	// XORs len bytes of data, starting at point, into retData in place and returns the same
    	// array.
    	for( int i = 0 ; i < len ; i++ ) {
    		retData[i] ^= data[i+point];
    	}

    	return retData;
    }
    
	/* PaddingData의 블럭의 개수 확인 + 하나 추가 */
	private byte[] padding(byte[] data, int len){
		// Padding source: the 0x80 marker followed by zeros, enough to fill any tail up to one
		// block.
		byte[] padData = {(byte)0x80,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		// A block is added when the input is not block-aligned or its end already looks like
		// padding; e.g. 20 bytes become 32 (0x80 plus 11 zeros), a 16-byte input ending in 0x41
		// stays 16 with no padding, and one ending in 0x80 0x00 gains a full padding block.
		int rest = len % ARIA_BLOCK_SIZE;
		int block = len / ARIA_BLOCK_SIZE;
		
		/* 남는 자리가 있거나, 0x80과 0으로 끝나 복호화에서 잘릴 데이터이면 블록을 하나 추가한다. */
		if ( rest != 0 || unPadding(data, len) != len ) block += 1;
		
		/* 새로운 Array 생성 */
		byte[] retData = new byte[block * ARIA_BLOCK_SIZE];
    	
		/* 일단 복사 */
        System.arraycopy( data, 0, retData, 0, len );
        
        /* 0x80과 0으로 마지막 블록을 채운다. */
        System.arraycopy( padData, 0, retData, len, retData.length - len );
        return retData; 
    }
    

}
