/*
 * Static helpers that log a message built from a message code and then throw it, so a caller
 * reports and raises an error in one call. Each method builds its text through LLogUtils, either a
 * bundle lookup by code or the code plus a parameter array. It writes that text to LLog.devon, or
 * to System.err in the SystemError variants, and then throws; none returns normally. The families
 * differ in the thrown type: DevonException receives the code as its own constructor argument,
 * while the runtime, SAX, IO and illegal-argument forms put it at the front of the message as
 * "[code]". Overloads taking a root cause append its toString() to the text and chain it as the
 * cause.
 */
package devon.core.exception;

import devon.core.log.LLog;
import devon.core.log.LLogUtils;

import java.io.IOException;
import java.util.ResourceBundle;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * These methods are declared void, so the compiler does not know they always throw; a caller that
 * needs a return value or a definitely assigned variable after the call must still write its own
 * return or throw.
 */
public class LExceptionPitcher{


	/**
	 * Logs the message exactly as given, with no bundle lookup, and throws a DevonException that
	 * carries only that text and no code. A null clazz fails with NullPointerException at
	 * getName() before anything is logged.
	 */
	public static void throwDevonExceptionWithoutCode(
			String message, Class clazz, String method)
	throws DevonException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, message
			) );
		throw new DevonException( message );
	}
	
	/**
	 * Appends the cause after " : " in both the log and the exception. For message "load failed"
	 * and a cause printing as "java.io.IOException: x", both read "load failed :
	 * java.io.IOException: x". A null rootCause prints as "null".
	 */
	public static void throwDevonExceptionWithoutCode(
			String message, Class clazz, String method, Throwable rootCause)
	throws DevonException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, message+" : "+rootCause
			) );
		throw new DevonException( message+" : "+rootCause, rootCause );
	}

	/**
	 * Resolves the code's text with LLogUtils.getBundleMessage and hands code and text to
	 * DevonException as separate arguments. The lookup runs twice, once for the log line and once
	 * for the exception, so each carries what its own call returned.
	 */
	public static void throwDevonException(
			String messageCode, Class clazz, String method)
	throws DevonException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode )
			) );
		throw new DevonException( 
			messageCode, LLogUtils.getBundleMessage( messageCode ) );
	}
	
	/**
	 * Same as the code-only form, but the text comes from LLogUtils.toString(messageCode,
	 * parameters), which builds it from the code and the parameter array.
	 */
	public static void throwDevonException(
			String messageCode, String parameters[], Class clazz, String method)
	throws DevonException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters )
			) );
		throw new DevonException( 
			messageCode, LLogUtils.toString( messageCode, parameters ) );
	}
	
	/**
	 * Chains rootCause and appends its toString() after " : " in both the logged and the thrown
	 * text.
	 */
	public static void throwDevonException(
			String messageCode, Class clazz, String method, Throwable rootCause)
	throws DevonException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause
			) );
		throw new DevonException( 
			messageCode, 
			LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause, rootCause );
	}
	
	/**
	 * Combines the parameter and root-cause forms. The separator stays " : " in both texts, unlike
	 * some runtime, SAX and IO variants further down.
	 */
	public static void throwDevonException(
			String messageCode, String parameters[], 
			Class clazz, String method, Throwable rootCause)
	throws DevonException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters ) + " : " + rootCause
			) );
		throw new DevonException( 
			messageCode, 
			LLogUtils.toString( messageCode, parameters ) + " : " + rootCause, rootCause );
	}


	/**
	 * The SystemError variants print to System.err instead of writing to LLog.devon. Otherwise
	 * they build the same exception as the matching throwDevonException.
	 */
	public static void throwDevonExceptionSystemError(
			String messageCode, Class clazz, String method)
	throws DevonException{
		// System.err.println bypasses LLog entirely, so this line goes to whatever stream
		// System.err currently refers to.
		System.err.println( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode )
			) );
		throw new DevonException( 
			messageCode, LLogUtils.getBundleMessage( messageCode ) );
	}
	
	public static void throwDevonExceptionSystemError(
			String messageCode, String parameters[], Class clazz, String method)
	throws DevonException{
		System.err.println( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters )
			) );
		throw new DevonException( 
			messageCode, LLogUtils.toString( messageCode, parameters ) );
	}
	
	public static void throwDevonExceptionSystemError(
			String messageCode, Class clazz, String method, Throwable rootCause)
	throws DevonException{
		System.err.println( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause
			) );
		throw new DevonException( 
			messageCode, 
			LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause, rootCause );
	}
	
	public static void throwDevonExceptionSystemError(
			String messageCode, String parameters[], 
			Class clazz, String method, Throwable rootCause)
	throws DevonException{
		System.err.println( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters ) + " : " + rootCause
			) );
		throw new DevonException( 
			messageCode, 
			LLogUtils.toString( messageCode, parameters ) + " : " + rootCause, rootCause );
	}
	
	
	/**
	 * LRuntimeException gets one message string, so the code is placed in front of it in brackets:
	 * code "FRM_A" with bundle text "Not ready" gives "[FRM_A]Not ready". '[' is a char, but
	 * adding it to the String messageCode concatenates rather than adding numerically.
	 */
	public static void throwRuntimeException(
			String messageCode, Class clazz, String method)
	throws LRuntimeException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode )
			) );
		throw new LRuntimeException( 
			'['+messageCode+']'+LLogUtils.getBundleMessage( messageCode ) );
	}
	
	public static void throwRuntimeException(
			String messageCode, String parameters[], Class clazz, String method)
	throws LRuntimeException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters )
			) );
		throw new LRuntimeException( 
			'['+messageCode+']'+LLogUtils.toString( messageCode, parameters ));
	}
	
	/**
	 * Here the thrown text joins the cause with " : ", the same separator as the log line.
	 */
	public static void throwRuntimeException(
			String messageCode, Class clazz, String method, Throwable rootCause)
	throws LRuntimeException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause
			) );
		throw new LRuntimeException( 
			'['+messageCode+']'+LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause
			, rootCause );
	}
	
	/**
	 * The thrown text joins the cause with ":" while the log uses " : ", so the two differ. For
	 * one cause the log ends "... : java.sql.SQLException: x" and the exception
	 * "[code]...:java.sql.SQLException: x".
	 */
	public static void throwRuntimeException(
			String messageCode, String parameters[], 
			Class clazz, String method, Throwable rootCause)
	throws LRuntimeException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters ) + " : " + rootCause
			) );
		throw new LRuntimeException( 
			'['+messageCode+']'+
			LLogUtils.toString( messageCode, parameters) + ":" + rootCause
			, rootCause );
	}


	/**
	 * Prints to System.err like the DevonException SystemError forms. It then throws the same
	 * bracketed LRuntimeException as the matching throwRuntimeException.
	 */
	public static void throwRuntimeExceptionSystemError(
			String messageCode, Class clazz, String method)
	throws LRuntimeException{
		System.err.println( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode )
			) );
		throw new LRuntimeException( 
			'['+messageCode+']'+LLogUtils.getBundleMessage( messageCode ) );
	}
	
	public static void throwRuntimeExceptionSystemError(
			String messageCode, String parameters[], Class clazz, String method)
	throws LRuntimeException{
		System.err.println( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters )
			) );
		throw new LRuntimeException( 
			'['+messageCode+']'+LLogUtils.toString( messageCode, parameters ));
	}
	
	public static void throwRuntimeExceptionSystemError(
			String messageCode, Class clazz, String method, Throwable rootCause)
	throws LRuntimeException{
		System.err.println( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause
			) );
		throw new LRuntimeException( 
			'['+messageCode+']'+LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause
			, rootCause );
	}
	
	/**
	 * As in the logging counterpart, the exception joins the cause with ":" while the printed line
	 * uses " : ".
	 */
	public static void throwRuntimeExceptionSystemError(
			String messageCode, String parameters[], 
			Class clazz, String method, Throwable rootCause)
	throws LRuntimeException{
		System.err.println( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters ) + " : " + rootCause
			) );
		throw new LRuntimeException( 
			'['+messageCode+']'+
			LLogUtils.toString( messageCode, parameters) + ":" + rootCause
			, rootCause );
	}


	/**
	 * rootCause is typed Exception because SAXException's cause-taking constructor accepts only an
	 * Exception. The thrown text joins the cause with ":" and the log with " : ".
	 */
	public static void throwSAXException(
			String messageCode, Class clazz, String method, Exception rootCause)
	throws SAXException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause
			) );
		throw new SAXException( 
			"[" + messageCode + "]"
			+ LLogUtils.getBundleMessage( messageCode ) + ":" + rootCause
			, rootCause );
	}
	
	public static void throwSAXException(
			String messageCode, String parameters[], 
			Class clazz, String method, Exception rootCause)
	throws SAXException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters ) + " : " + rootCause
			) );
		throw new SAXException( 
			"[" + messageCode + "]"
			+ LLogUtils.toString( messageCode, parameters ) + ":" + rootCause
			, rootCause );
	}
	
	/**
	 * Without a cause, the SAXException is built from the bracketed message alone.
	 */
	public static void throwSAXException(
			String messageCode, Class clazz, String method)
	throws SAXException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode )
			) );
		throw new SAXException("[" + messageCode+"]"+LLogUtils.getBundleMessage(messageCode));
	}
	
	public static void throwSAXException(
			String messageCode, String parameters[], Class clazz, String method)
	throws SAXException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters )
			) );
		throw new SAXException( 
			"[" + messageCode+"]"+LLogUtils.toString( messageCode, parameters) ); 
	}
	

	/**
	 * The Locator goes to SAXParseException, which reports the document position (system id, line,
	 * column) taken from it alongside the bracketed message and chained cause.
	 */
	public static void throwSAXParseException(
			String messageCode, 
			Locator loc, Class clazz, String method, Exception rootCause)
	throws SAXParseException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause
			) );
		throw new SAXParseException( 
			"["+messageCode+"]"+LLogUtils.getBundleMessage( messageCode ) + ":" + rootCause
			, loc, rootCause );
	}
	
	public static void throwSAXParseException(
			String messageCode, String parameters[], 
			Locator loc, Class clazz, String method, Exception rootCause)
	throws SAXParseException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters ) + " : " + rootCause
			) );
		throw new SAXParseException( 
			"["+messageCode+"]"+
			LLogUtils.toString( messageCode, parameters) + ":" + rootCause
			, loc, rootCause );
	}
	
	/**
	 * No cause is chained here; the exception carries only the bracketed message and the position
	 * from loc.
	 */
	public static void throwSAXParseException(
			String messageCode, Locator loc, Class clazz, String method)
	throws SAXParseException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode )
			) );
		throw new SAXParseException(
			"["+messageCode+"]"+LLogUtils.getBundleMessage(messageCode), loc);
	}
	
	public static void throwSAXParseException(
			String messageCode, String parameters[], 
			Locator loc, Class clazz, String method)
	throws SAXParseException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters )
			) );
		throw new SAXParseException( 
			"["+messageCode+"]"+
			LLogUtils.toString( messageCode, parameters), loc ); 
	}
	

	/**
	 * IOException receives the same bracketed text and chains rootCause. The thrown text joins the
	 * cause with ":" and the log line with " : ".
	 */
	public static void throwIOException(
			String messageCode, Class clazz, String method, Exception rootCause)
	throws IOException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.getBundleMessage( messageCode ) + " : " + rootCause
			) );
		throw new IOException( 
			"["+messageCode+"]"+LLogUtils.getBundleMessage( messageCode ) + ":" + rootCause
			, rootCause );
	}
	
	/**
	 * Same as the previous method, with the text built from the code and parameter array.
	 */
	public static void throwIOException(
			String messageCode, String parameters[], 
			Class clazz, String method, Exception rootCause)
	throws IOException{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters ) + " : " + rootCause
			) );
		throw new IOException( 
			"["+messageCode+"]"+
			LLogUtils.toString( messageCode, parameters ) + ":" + rootCause
			, rootCause );
	}
	
	
	/**
	 * parameters is a single String here, not an array, so the String overload of
	 * LLogUtils.toString is used. IllegalArgumentException is unchecked, hence no throws clause;
	 * the code appears only as the bracketed prefix of the message.
	 */
	public static void throwIllegalArgumentException(
			String messageCode, String parameters, Class clazz, String method)
	{
		LLog.devon.write( LLogUtils.toDefaultLogForm(
				clazz.getName(), method, messageCode, 
				LLogUtils.toString( messageCode, parameters )));
		throw new IllegalArgumentException( 
			"["+messageCode+"]"+
			LLogUtils.toString( messageCode, parameters));
	}


	/**
	 * ResourceBundle.getBundle throws MissingResourceException when no bundle with this class's
	 * name can be found; the result is held only in a local variable.
	 */
	static void doNotTryThisAtHome() 
	{
		// Looks up the resource bundle named after this class
		ResourceBundle bundle = ResourceBundle.getBundle( 
			LExceptionPitcher.class.getName() );
	}
}
