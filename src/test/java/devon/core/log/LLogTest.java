/*
 * Tests the logging stack against the loggers and appenders defined in the test home. It covers
 * message parameters and print overloads, console and dated file appenders, size-based rolling,
 * thread-bound log targets, the asynchronous logger, and the ways logging is enabled or disabled
 * (context flags, null appenders, checker, switch, refreshed settings). LMemoryAppender.take()
 * empties the shared buffer before and after each step, so each assertion sees only its own lines.
 * Log targets are per-thread stacks and must be reset in finally blocks.
 */
package devon.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import devon.core.LTestHome;
import devon.core.log.appender.LFileAppender;
import devon.core.log.appender.LFileSizeAppender;
import devon.core.log.appender.LNullAppender;
import devon.core.log.target.LLogTargetMaker;
import devon.core.log.trace.LTraceID;
import devon.core.util.locale.LLocale;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

public class LLogTest {

	/**
	 * File and console appenders end lines with the platform separator, while the memory appender
	 * always uses "\n".
	 */
	private static final String NL = System.getProperty("line.separator");

	/**
	 * The base directories must exist before any file appender writes into them.
	 */
	@BeforeClass
	public static void makeTheBaseTarget() {
		new File("target/test-logs/size").mkdirs();
	}

	private static String today(String pattern) {
		// The logging locale is used so that locale-dependent parts such as the am/pm marker match
		// the file names the appenders build.
		return new SimpleDateFormat(pattern, LLocale.getLocale()).format(new Date());
	}

	private static String read(File file) throws Exception {
		// A missing file reads as "", so a first run and a repeated run compare the same way.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/**
	 * Deletes everything below dir, depth first, but leaves dir itself.
	 */
	private static void clean(File dir) {
		File[] files = dir.listFiles();
		for (int inx = 0; files != null && inx < files.length; inx++) {
			clean(files[inx]);
			files[inx].delete();
		}
	}

	@Test
	public void loggersWriteMessagesWithParametersAndEveryType() {
		assertSame(LLog.sys, LLog.getLogger("sys"));
		LMemoryAppender.take();
		// Parameters fill @ in order and \@ stays a literal @; with no parameters, an @ is left
		// untouched.
		LLog.sys.write("Hello @ and \\@ @", "A", "B");
		LLog.sys.write("no parameters @");
		assertEquals("Hello A and @ B\nno parameters @\n", LMemoryAppender.take());
		LLogger log = LLog.info;
		// print appends nothing after the value and println adds a newline; null prints as "null"
		// and char arrays print their characters.
		log.print(true);
		log.print('c');
		log.print(1);
		log.print(2L);
		log.print(1.5f);
		log.print(2.5);
		log.print(new char[] { 'a', 'b' });
		log.print((String) null);
		log.print((Object) "o");
		log.println();
		log.println(false);
		log.println('c');
		log.println(65);
		log.println(3L);
		log.println(0.5f);
		log.println(0.25);
		log.println(new char[] { 'a', 'b', 'c' });
		log.println("s");
		log.println((Object) null);
		assertEquals("truec121.52.5abnullo\nfalse\nc\n65\n3\n0.5\n0.25\nabc\ns\nnull\n", LMemoryAppender.take());
		assertTrue(log.isEnabled());
	}

	@Test
	public void unknownLoggerIsReported() {
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buffer, true));
		try {
			// An unknown name gives null and a COR_LOG_016 report on System.err, not an exception.
			assertNull(LLog.getLogger("nobody"));
		} finally {
			System.setErr(err);
		}
		assertTrue(buffer.toString().contains("[COR_LOG_016]"));
		assertTrue(buffer.toString().contains("The logger nobody is not defined."));
	}

	@Test
	public void consoleAppenderWritesToItsStream() {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
		ByteArrayOutputStream errBuffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(outBuffer, true));
		System.setErr(new PrintStream(errBuffer, true));
		try {
			// Refreshing after the streams are swapped rebuilds the console appenders so that they
			// write to the buffers.
			LLogFactory.getInstance().refresh();
			LTraceID.regist("CON");
			LLog.getLogger("out").write("to out");
			LLog.getLogger("out").write('k');
			LLog.getLogger("errout").write("to err");
			LTraceID.clear();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals("to out" + NL + "k" + NL, outBuffer.toString());
		// The errout format puts the transaction id, a 13-digit millisecond time and the message
		// on each line.
		assertTrue(errBuffer.toString(), errBuffer.toString().matches("CON\\S+ \\d{13} to err" + NL));
	}

	@Test
	public void fileAppenderWritesTheFileOfItsDateForm() throws Exception {
		File daily = new File("target/test-logs/" + today("yyyyMMdd") + "daily.log");
		// The file appender appends, so existing content from earlier runs is kept and compared
		// against.
		String before = read(daily);
		LLog.getLogger("daily").write("first");
		LLog.getLogger("daily").write("second");
		assertEquals(before + "first" + NL + "second" + NL, read(daily));
		LLog.getLogger("hourly").write("hour");
		assertTrue(read(new File("target/test-logs/" + today("yyyyMMddHH") + "hourly.log")).endsWith("hour" + NL));
		LLog.getLogger("halfday").write("half");
		assertTrue(read(new File("target/test-logs/" + today("yyyyMMddaa") + "halfday.log")).endsWith("half" + NL));

		LFileAppender appender = (LFileAppender) LLog.getLogger("daily").getAppenders().get(0);
		// The private date format is swapped by reflection so the next write produces another file
		// name. Writing again with the original format switches back to the dated file.
		Field dateFormat = LFileAppender.class.getDeclaredField("dateFormat");
		dateFormat.setAccessible(true);
		Object format = dateFormat.get(appender);
		File other = new File("target/test-logs/19990101daily.log");
		other.delete();
		dateFormat.set(appender, new SimpleDateFormat("'19990101'"));
		LLog.getLogger("daily").write("another day");
		dateFormat.set(appender, format);
		LLog.getLogger("daily").write("today again");
		assertEquals("another day" + NL, read(other));
		assertTrue(read(daily).endsWith("second" + NL + "today again" + NL));
	}

	@Test
	public void sizeAppenderRollsFilesWhileATargetIsSet() throws Exception {
		File dir = new File("target/test-logs/size/job");
		clean(dir);
		dir.delete();
		LLogger sized = LLog.getLogger("sized");
		// Without a target this appender writes nothing and creates no directory.
		sized.write("dropped without a target");
		assertFalse(dir.exists());
		char[] longLine = new char[1000];
		java.util.Arrays.fill(longLine, 'x');
		LLogTargetMaker.setTarget("job");
		try {
			// The 1000-character line fits under the configured limit, but the next line would
			// exceed it, so that line and the one after it go to the rolled file sized[1].log.
			sized.write(new String(longLine));
			sized.write("thirty bytes of text, no more.");
			sized.write("and one more");
		} finally {
			LLogTargetMaker.reset();
		}
		String date = today("yyyyMMdd");
		assertEquals(new String(longLine) + NL, read(new File(dir, date + "sized.log")));
		assertEquals("thirty bytes of text, no more." + NL + "and one more" + NL, read(new File(dir, date + "sized[1].log")));

		LFileSizeAppender appender = new LFileSizeAppender();
		appender.setSize("2MB");
		// The check is strictly greater than the limit: 2MB is 2,097,152 bytes, so exactly that
		// size is false and one byte more is true.
		assertFalse(appender.fileSizeCheck(2 * 1024 * 1024));
		assertTrue(appender.fileSizeCheck(2 * 1024 * 1024 + 1));
		// Units are read without regard to case, and a bare number counts as bytes.
		appender.setSize("5kb");
		assertTrue(appender.fileSizeCheck(5 * 1024 + 1));
		appender.setSize("500");
		assertTrue(appender.fileSizeCheck(501));
		// A limit of -1 never triggers a roll.
		appender.setSize("-1");
		assertFalse(appender.fileSizeCheck(Integer.MAX_VALUE));
	}

	@Test
	public void targetAppenderWritesToTheThreadsTarget() throws Exception {
		File base = new File("target/test-logs/target");
		clean(base);
		String date = today("yyyyMMdd");
		LLogger targeted = LLog.getLogger("targeted");
		targeted.write("no target");
		// Targets stack per thread: batch/job1 is the outer target and inner is nested inside it.
		// A target whose exclusion list names TARGETED skips this logger, so no skipped directory
		// is created.
		LLogTargetMaker.setTargetDirectoryAndFileName("batch", "job1");
		targeted.write("outer");
		LLogTargetMaker.setTarget("inner");
		targeted.write("nested");
		LLogTargetMaker.setTarget("skipped", new String[] { "TARGETED" });
		targeted.write("excepted");
		// Each reset pops one level: the first removes skipped, the second removes inner, and
		// writes return to batch/job1.
		LLogTargetMaker.reset();
		LLogTargetMaker.reset();
		targeted.write("outer again");
		// resetAll empties the stack, so the next write is dropped and the logger reports no
		// target.
		LLogTargetMaker.resetAll();
		targeted.write("after reset");
		assertFalse(LLogTargetMaker.isAvailable("targeted"));
		assertEquals("outer" + NL + "outer again" + NL, read(new File(base, "batch/" + date + "job1.log")));
		assertEquals("nested" + NL, read(new File(base, "inner/" + date + "targeted.log")));
		assertFalse(new File(base, "skipped/" + date + "targeted.log").exists());
		// Only batch and inner were created under the base.
		assertEquals(2, base.list().length);
		// A plain file occupies the place of the target directory, so no log file can be opened;
		// the write must still complete without throwing.
		new File(base, "blocked").createNewFile();
		LLogTargetMaker.setTarget("blocked");
		try {
			targeted.write("no file can be opened");
		} finally {
			LLogTargetMaker.reset();
		}
	}

	@Test
	public void appendersOfAMissingDirectoryAndAClearedLoggerWriteNothing() {
		// The appenders are set up by hand against a directory that does not exist, and their
		// writes are silently discarded.
		LLogAppenderConfig config = new LLogAppenderConfig("missing");
		config.setLoggerName("missing");
		config.setTarget("target/test-logs/missing");
		config.setSize("1KB");
		LFileSizeAppender sized = new LFileSizeAppender();
		sized.initialize(config);
		sized.write("nowhere");
		LFileAppender plain = new LFileAppender();
		plain.initialize(config);
		plain.write("nowhere");
		LLogger cleared = new LLogger("cleared");
		cleared.setTraceFlag(true);
		// A logger with every appender removed writes nothing, even with the trace flag set.
		cleared.clearAppender();
		cleared.write("nowhere");
		assertTrue(cleared.getAppenders().isEmpty());
	}

	@Test
	public void asyncLoggerWritesThroughItsThreadWithTheCallersId() throws Exception {
		// Ordinary loggers are exactly LLogger, while the async one is an LAsyncLogger subclass.
		assertSame(LLogger.class, LLog.devon.getClass());
		LLogger async = LLog.getLogger("async");
		assertTrue(async instanceof LAsyncLogger);
		LMemoryAppender.take();
		LTraceID.regist("ASYNC");
		String txId = LTraceID.getTxID();
		// The transaction id is captured on the calling thread at write time, so the first line
		// carries it even though it is cleared before the background thread writes. The second
		// line has none.
		async.write("from @", "caller");
		LTraceID.clear();
		async.write("outside");
		String lines = "";
		// Polls up to 100 times 50 ms, about 5 seconds, for the background thread to emit both
		// lines.
		for (int wait = 0; wait < 100 && !lines.contains("outside"); wait++) {
			Thread.sleep(50);
			lines += LMemoryAppender.take();
		}
		assertTrue(lines, lines.matches("(?s).*" + txId + "\\d{13} from caller\n\\d{13} outside\n.*"));
	}

	@Test
	public void loggingIsTurnedOnAndOff() throws Exception {
		LMemoryAppender.take();
		LLogger disabled = LLog.getLogger("disabled");
		disabled.write("nothing");
		assertFalse(disabled.isEnabled());
		// The context flag overrides the configured setting for this thread until it is cleared,
		// in both directions.
		disabled.setLoggerEnabledInContext(true);
		disabled.write("on in this context");
		disabled.clearLoggerEnabledInContext();
		disabled.write("nothing");
		LLog.sys.setLoggerEnabledInContext(false);
		LLog.sys.write("nothing");
		LLog.sys.clearLoggerEnabledInContext();

		LLogger partial = LLog.getLogger("partial");
		// The second appender is a null appender, so "once" is captured only once.
		assertTrue(partial.getAppenders().get(1) instanceof LNullAppender);
		partial.write("once");

		LLogger checked = LLog.getLogger("checked");
		// LTestLogChecker refuses exactly the checked logger.
		assertFalse(checked.isEnabled());
		checked.write("nothing");

		LLogger switched = LLog.getLogger("switched");
		// With tester as the context user, LTestLogSwitch turns logging on and with guest it turns
		// it off; after clear, the logger's own setting decides.
		LLogSwitchManager.set("admin", "user", "tester");
		switched.write("tester on");
		LLogSwitchManager.set("admin", "user", "guest");
		switched.write("nothing");
		LLogSwitchManager.clear();
		switched.write("configured");
		assertEquals("on in this context\nonce\ntester on\nconfigured\n", LMemoryAppender.take());
	}

	@Test
	public void loggersFollowRefreshedSettings() throws Exception {
		try {
			// Adds an enabled=false element to the sys logger; after restore, sys is enabled
			// again.
			LTestHome.use("<logger name=\"sys\">", "<logger name=\"sys\"><enabled>false</enabled>");
			assertFalse(LLog.sys.isEnabled());
		} finally {
			LTestHome.restore();
		}
		assertTrue(LLog.sys.isEnabled());
	}
}
