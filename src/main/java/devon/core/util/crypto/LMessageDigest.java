/*
 * Hashes a string or byte array with a JCA MessageDigest algorithm named by the caller, such as
 * SHA-256, and returns the digest either Base64-encoded or raw. The overloads differ in input
 * type, in whether a charset encodes the string, and in whether the result is a String, Base64
 * bytes or raw digest bytes; the flagged ones leave the Base64 work to digest(byte[], String).
 * Every failure, including an unknown algorithm or charset, is wrapped in an LRuntimeException, so
 * callers handle no checked exception.
 */
package devon.core.util.crypto;

import devon.core.exception.LRuntimeException;

import java.security.MessageDigest;

public class LMessageDigest {
	
	public static String digest(String message, String algorithm) {
		
		byte[] base64 = null;
		String ret = null;
		
		try {			
	        // The string is encoded with the platform default charset, so the digest depends on
	        // it; the charset overload fixes the encoding.
	        byte[] digest = MessageDigest.getInstance(algorithm).digest(message.getBytes());
	        base64 = LBase64.encode(digest);
	        ret = new String(base64);
        } 
		catch (Exception e) {
        	throw new LRuntimeException(e);
        }
		
		return ret;
	}
	
	public static String digest(String message, String algorithm, String charset) {
		
		byte[] base64 = null;
		String ret = null;
		
		try {			
	        // An unsupported charset name throws UnsupportedEncodingException, which ends up as
	        // LRuntimeException like any other failure.
	        byte[] digest = MessageDigest.getInstance(algorithm).digest(message.getBytes(charset));
	        base64 = LBase64.encode(digest);
	        // Base64 output is pure ASCII, so decoding it as US-ASCII gives the same text on any
	        // platform.
	        ret = new String(base64, "US-ASCII");
        } 
		catch (Exception e) {
        	throw new LRuntimeException(e);
        }
		
		return ret;
	}
	
    public static byte[] digest(byte[] message, String algorithm) {
		
		byte[] base64 = null;
		
		try {
	        byte[] digest = MessageDigest.getInstance(algorithm).digest(message);
	        // Returns Base64 bytes, not the raw digest: a 32-byte SHA-256 digest becomes 44 bytes.
	        base64 = LBase64.encode(digest);
        } 
		catch (Exception e) {
        	throw new LRuntimeException(e);
        }
		
		return base64;
	}
    
	public static byte[] digest(String message, String algorithm, boolean base64) {
		
		byte[] ret = null;
		
		try {			
			// true goes through digest(byte[], String) for Base64 output; false returns the raw
			// digest, e.g. 32 bytes for SHA-256.
			if(base64)
				ret = digest(message.getBytes(), algorithm);
			else
				ret = MessageDigest.getInstance(algorithm).digest(message.getBytes());
        } 
		catch (Exception e) {
        	throw new LRuntimeException(e);
        }
		
		return ret;
	}
	
	public static byte[] digest(String message, String algorithm, String charset, boolean base64) {
		
		byte[] ret = null;
		
		try {			
			if(base64)
				ret = digest(message.getBytes(charset), algorithm);
			else
				ret = MessageDigest.getInstance(algorithm).digest(message.getBytes(charset));
        } 
		catch (Exception e) {
        	throw new LRuntimeException(e);
        }
		
		return ret;
	}
	
    public static byte[] digest(byte[] message, String algorithm, boolean base64) {
		
		byte[] ret = null;
		
		try {
			if(base64)
				ret = digest(message, algorithm);
			else
				ret = MessageDigest.getInstance(algorithm).digest(message);
        } 
		catch (Exception e) {
        	throw new LRuntimeException(e);
        }
		
		return ret;
	}
}
