/*
 * Checked exception that starts with an empty LExceptionOptionalInfo. Only the constructors that
 * take one, and setOptionalInfo, replace it, and they accept null, after which getOptionalInfo
 * returns null. The message and cause go straight to Exception.
 */
package devon.core.exception;

/**
 * Checked base exception of DevonException, LBizException and LSysException. It carries optional
 * information: an additional message and replacement parameters.
 */
public class LException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Additional message and replacement parameters; never null unless set so.
	 */
	private LExceptionOptionalInfo optionalInfo = new LExceptionOptionalInfo();

	/** Makes the exception with no message. */
	public LException() {
		super();
	}

	/** Makes the exception from message. */
	public LException(String message) {
		super(message);
	}

	/** Makes the exception from message, rootCause. */
	public LException(String message, Throwable rootCause) {
		super(message, rootCause);
	}

	/** Makes the exception from rootCause. */
	public LException(Throwable rootCause) {
		super(rootCause);
	}

	/** Makes the exception from message, optionalInfo. */
	public LException(String message, LExceptionOptionalInfo optionalInfo) {
		super(message);
		// The given object is stored itself, not copied, so the caller and this exception share
		// it.
		this.optionalInfo = optionalInfo;
	}

	/** Makes the exception from message, optionalInfo, rootCause. */
	public LException(String message, LExceptionOptionalInfo optionalInfo, Throwable rootCause) {
		super(message, rootCause);
		this.optionalInfo = optionalInfo;
	}

	/**
	 * Returns the optional information.
	 * @return optional information
	 */
	public LExceptionOptionalInfo getOptionalInfo() {
		// Callers receive the held object itself, so changes made through it are seen by every
		// later reader of this exception.
		return optionalInfo;
	}

	/**
	 * Sets the optional information.
	 * @param optionalInfo optional information
	 */
	public void setOptionalInfo(LExceptionOptionalInfo optionalInfo) {
		this.optionalInfo = optionalInfo;
	}
}
