/*
 * An LException subtype, not a DevonException, with no behaviour of its own. Its constructors
 * forward a message, a root cause and an LExceptionOptionalInfo, in the combinations shown,
 * unchanged to the matching LException constructors.
 */
package devon.core.exception;

public class LSysException extends LException{

	private static final long serialVersionUID = 1L;
	
	public LSysException(){
		super();
	}
	
    public LSysException(String message) {
    	super(message);
    }
    
    public LSysException(String message, Throwable rootCause) {
        super(message,rootCause);
    }
    
    public LSysException(Throwable rootCause) {
    	super(rootCause);
    }
    
    public LSysException(String message, LExceptionOptionalInfo exInfo) 
	{
        super(message, exInfo);
    }
    
    public LSysException(String message, LExceptionOptionalInfo exInfo, Throwable rootCause) {
        super(message, exInfo, rootCause);
    }
	
}
