/*
 * Static helpers that delegate Base64 checks, encoding and decoding to commons-codec Base64.
 * encode and decode rethrow any RuntimeException from the codec as a DevonException (COR_CRY_003
 * and COR_CRY_004), so callers handle one checked type; the validity checks pass straight through.
 */
package devon.core.util.crypto;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import org.apache.commons.codec.binary.Base64;

/**
 * Devon 공통 Base64 Encoder/Decoder 클래스
 * RFC 2045에 의해서 정의된(MIME:multipurpose internet mail extentions) 6bit의 값을 아래의 64개의 ASCII set로 변환한다.
 * 'A', ..., 'Z', 'a', ..., 'z', '0', ..., '9', '+', '/'이다.
 * <PRE>
 * +----+-----+-----+-----+---+-----+-----+-----+--+-----+-----+-----+--+-----+-----+-----+--+-----+
 * |UCHAR[0].h6|UCHAR[0].l2/|UCHAR[1].h4|UCHAR[1].l4/|UCHAR[2].h2|UCHAR[2].l6|UCHAR[3].h6|
 * +----+-----+-----+-----+---+-----+-----+-----+--+-----+-----+-----+--+-----+-----+-----+--+-----+
 * | c1      | c2        | c3        | c4        |
 * +---------+-----------+-----------+-----------+
 * 원본  commons.codec.Base64
 * </PRE>
 * 
 * @see org.apache.commons.codec.binary.Base64
 */
public final class LBase64 {

	/* 문자열이 Base64에 의해 인코딩된 문자열인지 여부를 판단한다. */
	public static boolean isBase64(String isValidString) {
		// Converts with the platform default charset and checks every byte, so the answer covers
		// the whole string, not just its first character.
		byte[] arrayOctet = isValidString.getBytes();
		return isArrayByteBase64(arrayOctet);
	}

	/**
	 * Byte형태의 문자열이 Base64에 의해 인코딩된 문자열인지 여부를 판단한다.
	 * @param octet Byte형태의 문자열
	 * @return 문자의 타입이 base64문자이면 true 아니면 false.
	 */
	public static boolean isBase64(byte octet) {
		return Base64.isBase64(octet);
	}
	
	/**
	 * Base64에 의해 인코딩된 Byte형태의 문자열인지 여부를 판단한다.
	 * @param arrayOctet - Byte형태의 문자열의 Array
	 * @return 문자의 타입이 base64문자이면 true 아니면 false
	 */
	public static boolean isArrayByteBase64(byte[] arrayOctet) {
		return Base64.isArrayByteBase64(arrayOctet);
	}
	
	/**
	 * byte[]를 Base64로 인코딩 처리한다.
	 * 특정 byte set을 base64scheme으로 인코딩한다.
	 * @return base64인코딩된 byte[]값.
	 * @param binaryData base64인코딩할 data.
	 * @throws DevonException 
	 */
	public static byte[] encode(byte[] binaryData) throws DevonException {

		byte[] encodedData = null;
        try {
            encodedData = (new Base64()).encode(binaryData);
        } catch (RuntimeException e) {
        	// The codec exception is passed as the cause so the underlying error stays visible in
        	// the DevonException.
        	LExceptionPitcher.throwDevonException("COR_CRY_003", LBase64.class, "encode(byte[] binaryData)", e);
        }
        return encodedData;
	}

	/**
	 * base64인코딩된 문자열을 복호를 한다.<br>
	 * @return 평문의 문자열 byte[] 형태
	 * @param base64Data - 평문화할 base64문자열.
	 * @throws DevonException
	 */
	public static byte[] decode(byte[] base64Data) throws DevonException {

		byte[] decodedData = null;
        try
        {
        	// Decoding runs on the raw bytes; any RuntimeException the codec raises becomes
        	// COR_CRY_004 with the cause attached.
        	decodedData = (new Base64()).decode(base64Data);            
        }
        catch(RuntimeException e)
        {
        	LExceptionPitcher.throwDevonException("COR_CRY_004", LBase64.class, "decode(byte[] base64Data)", e);
        }
        return decodedData;
	}

}
