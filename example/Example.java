/*
 * Writes a line with two parameters to LLog.sys, reads the encoding setting and logs it to
 * LLog.info, then throws a coded DevonException, catches it at once and logs its code and message
 * to LLog.err.
 */
import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.log.LLog;

/**
 * A first use of the library on a home: a log line with parameters, a setting, a coded error.
 * Run it as the README says, with -Ddevon.home naming the home.
 */
public class Example {

	public static void main(String[] args) throws DevonException {
		LLog.sys.write("Hello @, this is @.", "world", "devon-core");

		// get returns "" rather than null when the home has no such setting.
		String encoding = LConfiguration.getInstance().get("/devon/core/encoding");
		LLog.info.write("The encoding setting is @.", encoding);

		try {
			LExceptionPitcher.throwDevonException("COR_CTX_002", new String[] { "Example" }, Example.class, "main(String[] args)");
		} catch (DevonException e) {
			LLog.err.write("Caught @: @", e.getCode(), e.getMessage());
		}
	}
}
