/*
 * A PrintWriter that sends messages to a list of appenders instead of its underlying stream. Every
 * write first checks isEnabled. An LLogContext override for this spec decides when one is present;
 * otherwise both the trace flag and the optional checker must allow the write. print methods clear
 * printFlag and println methods leave it set. Each write passes the flag to every appender through
 * setNewLineFlag and then sets it back to true, so only the write made by a print call carries
 * false.
 */
package devon.core.log;

import devon.core.log.appender.LLogAppenderIF;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class LLogger extends PrintWriter {

    /**
     * Kept in configuration order; disabled entries hold an LNullAppender.
     */
    private List<LLogAppenderIF> appenders;
    /**
     * Strings up to this length are copied into the reused writeBuffer; longer ones get a new
     * array.
     */
    private final int writeBufferSize = 1024;
    private char[] writeBuffer;
    private boolean traceFlag;
    protected boolean printFlag = true;
    private LLogCheckerIF loggerChecker = null;
    private String spec;
    protected static final String LOGGER_ENABLED_CONTEXT = "LOGGER_ENABLED_CONTEXT";
    protected final String replaceArgString = "@";
    protected final char replaceArgEscapeString = '\\';

    public LLogger(String spec) {
        // The superclass gets standard output with autoflush, but the overridden writes send text
        // to the appenders instead.
        super(System.out, true);
        this.spec = spec;
        this.appenders = new ArrayList<LLogAppenderIF>();
    }

    public void addApender(LLogAppenderIF appender) {
        appenders.add(appender);
    }

    /**
     * After this, the logger writes nowhere until an appender is added.
     */
    public void clearAppender() {
        // Replaces the list instead of emptying it, so a list obtained earlier through
        // getAppenders keeps its contents.
        appenders = new ArrayList<LLogAppenderIF>();
    }

    @Override
    public void write(String s) {
        if (isEnabled()) {
            // lock is PrintWriter's lock object, so concurrent writes do not interleave across
            // appenders.
            synchronized (lock) {
                LLogAppenderIF appender = null;
                for (int inx = 0; inx < appenders.size(); inx++) {
                    appender = appenders.get(inx);
                    appender.setNewLineFlag(printFlag);
                    appender.write(s);
                }
                // Reset so the next write counts as a new line unless a print call clears the flag
                // again.
                printFlag = true;
            }
        }
    }

    public void write(String s, String... parameters) {
        if (isEnabled()) {
            synchronized (lock) {
                LLogAppenderIF appender = null;
                for (int inx = 0; inx < appenders.size(); inx++) {
                    appender = appenders.get(inx);
                    appender.setNewLineFlag(printFlag);
                    // The message is parsed again for each appender.
                    appender.write(parseMessage(s, parameters));
                }
                printFlag = true;
            }
        }
    }

    @Override
    public void write(int c) {
        if (isEnabled()) {
            synchronized (lock) {
                LLogAppenderIF appender = null;
                for (int inx = 0; inx < appenders.size(); inx++) {
                    appender = appenders.get(inx);
                    appender.setNewLineFlag(printFlag);
                    appender.write(c);
                }
                printFlag = true;
            }
        }
    }

    @Override
    public void write(char[] buf, int off, int len) {
        if (buf == null)
            throw new NullPointerException();
        // off + len < 0 catches int overflow, e.g. off 10 with len Integer.MAX_VALUE.
        if (off < 0 || off > buf.length || len < 0 || off + len > buf.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }

        for (int i = 0; i < len; i++) {
            // Characters go one at a time through write(int), each with its own isEnabled check.
            // Only the first character can carry a cleared printFlag, because every write resets
            // it.
            write(buf[off + i]);
        }
    }

    @Override
    public void write(char buf[]) {
        write(buf, 0, buf.length);
    }

    @Override
    public void write(String string, int off, int len) {
        synchronized (lock) {
            char cbuf[];
            // Reuse of the shared buffer is guarded by lock; len 2000, for example, allocates a
            // new char[2000].
            if (len <= writeBufferSize) {
                if (writeBuffer == null) {
                    writeBuffer = new char[writeBufferSize];
                }
                cbuf = writeBuffer;
            } else {
                cbuf = new char[len];
            }
            string.getChars(off, (off + len), cbuf, 0);
            write(cbuf, 0, len);
        }
    }

    /**
     * println variants write only the text and leave printFlag as it is, which is true after any
     * completed write.
     */
    public void println() {
        write("");
    }

    public void println(boolean b) {
        write(b ? "true" : "false");
    }

    public void println(char c) {
        write(String.valueOf(c));
    }

    public void println(int i) {
        write(String.valueOf(i));
    }

    public void println(long l) {
        write(String.valueOf(l));
    }

    public void println(float f) {
        write(String.valueOf(f));
    }

    public void println(double d) {
        write(String.valueOf(d));
    }

    public void println(char[] s) {
        write(new String(s));
    }

    public void println(String s) {
        write(s);
    }

    public void println(Object obj) {
        write(String.valueOf(obj));
    }

    public void print(boolean b) {
        printFlag = false;
        write(b ? "true" : "false");
    }

    public void print(char c) {
        printFlag = false;
        write(String.valueOf(c));
    }

    public void print(int i) {
        printFlag = false;
        write(String.valueOf(i));
    }

    public void print(long l) {
        printFlag = false;
        write(String.valueOf(l));
    }

    public void print(float f) {
        printFlag = false;
        write(String.valueOf(f));
    }

    public void print(double d) {
        printFlag = false;
        write(String.valueOf(d));
    }

    public void print(char[] s) {
        printFlag = false;
        write(new String(s));
    }

    public void print(String s) {
        printFlag = false;
        if (s == null) {
            s = "null";
        }
        write(s);
    }

    public void print(Object obj) {
        printFlag = false;
        write(String.valueOf(obj));
    }

    public boolean isEnabled() {
    	// Three states: TRUE or FALSE from the context overrides, and null means no override is
    	// set.
    	Boolean isLoggerEnabledInContext = isLoggerEnabledInContext();
    	if(isLoggerEnabledInContext == null){
            if (traceFlag && isLoggerEnabled()) {
                return true;
            } else {
                return false;
            }
    	}else{
    		// A context FALSE disables the logger even when traceFlag is true.
    		return isLoggerEnabledInContext;
    	}
    }

    protected void setTraceFlag(boolean traceFlag) {
        this.traceFlag = traceFlag;
    }

    public List<LLogAppenderIF> getAppenders() {
        return appenders;
    }

    protected void setLoggerChecker(LLogCheckerIF loggerChecker) {
        this.loggerChecker = loggerChecker;
    }

    protected boolean isLoggerEnabled() {
        boolean isEnabled = false;

        // Without a checker, only traceFlag and the context override decide.
        if (loggerChecker == null) {
            isEnabled = true;
        } else {
            isEnabled = loggerChecker.isEnabled(spec);
        }

        return isEnabled;
    }


	public void setLoggerEnabledInContext(Boolean enabled) {
            // Stored in LLogContext under the spec, so loggers with the same spec share the
            // override.
            LLogContext.setLoggerEnabledInContext(spec, enabled);
	}

	public Boolean isLoggerEnabledInContext() {	    
            return LLogContext.getLoggerEnabledInContext(spec);
	}

	public void clearLoggerEnabledInContext() {
		LLogContext.clearLoggerEnabledInContext(spec);
	}
	

	// Replaces each '@' with the next non-null parameter; an escaped "\@" is kept as a literal '@'
	protected String parseMessage(String message, String[] parameters) {
		// With no parameters, "\@" escapes stay in the message.
		if (parameters == null || parameters.length == 0) {
			return message;
		}
		StringBuffer result = new StringBuffer();
        int beginIndex = 0;
        int searchIndex = 0;
        for( int inx=0; inx < parameters.length; inx++) {
        	// A null parameter is skipped and uses no '@'.
        	if (parameters[inx]!=null) {
	     	   searchIndex = message.indexOf(replaceArgString, beginIndex);
    	       if (searchIndex!=-1) {
    	    	   // For an escaped '@', the backslash is dropped and '@' is kept. inx is stepped
    	    	   // back so the same parameter goes to the next '@'. Example: "a\@b@" with {"X"}
    	    	   // gives "a@bX".
    	    	   if (searchIndex>0 && message.charAt(searchIndex-1) == replaceArgEscapeString) {
    	    		   result.append(message.substring(beginIndex, searchIndex-1));
    	    		   result.append(message.charAt(searchIndex));
    	    		   inx-=1; 
    	    	   } else {
    	    		   result.append(message.substring(beginIndex, searchIndex));
    	    		   result.append(parameters[inx]); 
    	    	   }
		           beginIndex = searchIndex + 1;
    	       }
            }
        }
        // Appends the text after the last '@' used; any '@' beyond the parameters stays literal.
        result.append(message.substring(beginIndex));
		return result.toString();
	}
}
