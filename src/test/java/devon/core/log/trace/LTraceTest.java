/*
 * Tests tracing: transaction ids that nest per thread and can be handed to another thread, layers
 * that filter by mode, layer use, checker and data type, query data formatted with bound
 * parameters, exception filtering, and stopwatch times. Layers are shared objects that the tests
 * change, so the @After method fetches chi and biz again and drops any passed trace context.
 * Output is read through LMemoryAppender.take().
 */
package devon.core.log.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import devon.core.LTestHome;
import devon.core.exception.DevonException;
import devon.core.log.LMemoryAppender;
import devon.core.util.LNetworkUtils;
import devon.core.util.context.LContextManager;
import devon.core.util.stopwatch.LSerializedStopWatch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class LTraceTest {

	/**
	 * Fetches chi and biz again after each test and drops any trace context passed to this thread.
	 */
	@After
	public void reapplyTheSettings() {
		LTrace.getLayer("chi");
		LTrace.getLayer("biz");
		LTraceID.passing(null);
	}

	@Test
	public void transactionIdsNestAndPassToAnotherThread() throws Exception {
		// With no id registered, the id is the empty string.
		assertEquals("", LTraceID.getTxID());
		LTraceID.regist("WEB");
		String txId = LTraceID.getTxID();
		// The id is the prefix, the local IP, an underscore-separated number and a hex part,
		// ending with a space.
		assertTrue(txId, txId.matches("WEB" + LNetworkUtils.getLocalIP().replace(".", "\\.") + "_\\d+_[0-9a-f]+ "));
		// A nested regist keeps the outer id, and the first clear only leaves the inner level, so
		// the id is still registered.
		LTraceID.regist("INNER");
		assertEquals(txId, LTraceID.getTxID());
		LTraceID.clear();
		assertTrue(LTraceID.isRegisted());
		Thread.sleep(5);
		assertTrue(LTraceID.getElapsedGugan() >= 5);
		assertEquals(1, LTraceID.getSeq());
		assertTrue(LTraceID.getElapsedTotal() >= 5);
		// The system id joins the local IP, the numeric part of the transaction id, and SYS.
		assertEquals(LNetworkUtils.getLocalIP() + "_" + txId.split("_")[1] + "SYS", LTraceID.getSysTX());

		LTraceCtx ctx = LTraceID.getTxCtx();
		String[] seen = new String[1];
		Thread other = new Thread(() -> {
			// Passing the captured context makes the other thread see the same id.
			LTraceID.passing(ctx);
			seen[0] = LTraceID.getTxID();
		});
		other.start();
		other.join();
		assertEquals(txId, seen[0]);
		LTraceID.clear();
		assertFalse(LTraceID.isRegisted());
		LTraceID.regist("WEB");
		// A fresh regist after the last clear yields a new id.
		assertFalse(txId.equals(LTraceID.getTxID()));
		LTraceID.clear();
	}

	@Test
	public void layersWriteByModeLayerAndDataType() throws Exception {
		assertSame(LTrace.chi, LTrace.getLayer("chi"));
		LMemoryAppender.take();
		// Under the home's settings chi is on and biz is off; the true flag forces a write on the
		// off layer. Data is added for the input type but dropped for output, whose title line is
		// still written.
		LTrace.chi.write("plain");
		LTrace.biz.write("layer off");
		LTrace.biz.write("forced", true);
		LTrace.chi.write("input", "input", "v1");
		LTrace.chi.write("output", "output", "v2");
		String log = LMemoryAppender.take();
		assertTrue(log, log.startsWith("plain\nforced\ninput\n"));
		assertTrue(log, log.contains("v1"));
		assertTrue(log, log.endsWith("output\n"));
		assertFalse(log, log.contains("layer off") || log.contains("v2"));

		// In mode 1 only forced writes appear, and in mode 2 even forced writes are dropped, so
		// the only line is "forced in mode 1".
		LTrace.chi.setTraceMode(1);
		LTrace.chi.write("not forced");
		LTrace.chi.write("forced in mode 1", true);
		LTrace.chi.setTraceMode(2);
		LTrace.chi.write("forced in mode 2", true);
		assertEquals("forced in mode 1\n", LMemoryAppender.take());
	}

	@Test
	public void checkerDecidesLayerAndDataType() {
		LTraceLayer chi = LTrace.getLayer("chi");
		LTraceLayer biz = LTrace.getLayer("biz");
		// With LTestTraceChecker on both layers, biz is refused despite layer use. In chi, the
		// query title is written but its data d2 is dropped.
		for (LTraceLayer layer : Arrays.asList(chi, biz)) {
			layer.setLayerUse(true);
			layer.setCheckerUse(true);
			layer.setCheckerClass(LTestTraceChecker.class.getName());
		}
		LMemoryAppender.take();
		biz.write("biz refused");
		biz.setLayerUse(false);
		chi.write("in", "input", "d1");
		chi.write("query", "query", "d2");
		String log = LMemoryAppender.take();
		assertTrue(log, log.startsWith("in\n") && log.contains("d1"));
		assertTrue(log, log.endsWith("query\n"));
		assertFalse(log, log.contains("d2"));
	}

	@Test
	public void queriesBindTheirParametersAndErrorsListThem() {
		LTraceID.regist("Q");
		String txId = LTraceID.getTxID().trim();
		LMemoryAppender.take();
		ArrayList<Object> params = new ArrayList<Object>(Arrays.asList("x", 5));
		// The query data is method, laptime, SQL, parameters, result and statement id, and each
		// line is prefixed with the trimmed transaction id and "=". The ? markers are bound, with
		// strings quoted and numbers bare, while '?' inside quotes is left alone; the count 3
		// reads "3 row(s) updated.".
		LTrace.chi.write("ok", "query", new Object[] { "executeUpdate", 12L, "update t set a=? where b=? and c='?'", params, 3, "t.update" });
		assertEquals("ok\n" + txId + "=executeUpdate Laptime : 12\n" + txId + "=Statement-Id : t.update\n"
				+ txId + "=update t set a='x' where b=5 and c='?'\n" + txId + "=Result : 3 row(s) updated.", LMemoryAppender.take().trim());
		// With a failure string as the result, the SQL stays unbound and the parameters are listed
		// on their own line. No Statement-Id line appears when the id is null.
		LTrace.chi.write("failed", "query", new Object[] { "executeQuery", 7L, "select * from t where a=?", params, "ORA-00942", null });
		assertEquals("failed\n" + txId + "=executeQuery Laptime : 7\n" + txId + "=select * from t where a=?\n"
				+ txId + "=Params : [x, 5]\n" + txId + "=Result : select fail.:ORA-00942", LMemoryAppender.take().trim());
		// A null SQL prints NOSQL and null parameters print [].
		LTrace.chi.write("no sql", "query", new Object[] { "execute", 1L, null, null, "error", null });
		assertEquals("no sql\n" + txId + "=execute Laptime : 1\n" + txId + "=NOSQL\n" + txId + "=Params : []", LMemoryAppender.take().trim());
		LTraceID.clear();
	}

	@Test
	public void exceptionsAreWrittenWhenListedAndTimesComeFromTheStopwatch() throws Exception {
		LMemoryAppender.take();
		LTrace.chi.write(new IOException("disk"), "io failed");
		LTrace.chi.write(new DevonException("C", "m"), "devon failed");
		LTrace.chi.write(new IllegalStateException("state"), "not listed");
		// Under the test home's error settings, the IOException and the DevonException are written
		// and the IllegalStateException is not.
		assertEquals("io failed\ndevon failed\n", LMemoryAppender.take());

		// With a stopwatch in the context, each line gets two numbers in front of the message.
		LContextManager.setContextObject(this, LTraceConstants.TRACE_STOPWATCH, new LSerializedStopWatch());
		try {
			LTrace.chi.write("timed");
		} finally {
			LContextManager.clear();
		}
		assertTrue(LMemoryAppender.take().matches("\\d+ \\d+ timed\n"));
	}

	@Test
	public void layersFollowRefreshedSettings() throws Exception {
		try {
			// Switches chi to mode 1 and turns on LTestTraceErrorChecker, so only the exception
			// whose message starts with "trace" is written; after restore the mode is 0 again.
			LTestHome.use("<mode>0</mode>", "<mode>1</mode>", "<error>", "<error><checker><used>true</used><class>"
					+ LTestTraceErrorChecker.class.getName() + "</class></checker>");
			assertEquals(1, LTrace.chi.getTraceMode());
			LMemoryAppender.take();
			LTrace.chi.write(new IllegalStateException("trace me"), "checked in", true);
			LTrace.chi.write(new IOException("skip me"), "checked out", true);
			assertEquals("checked in\n", LMemoryAppender.take());
		} finally {
			LTestHome.restore();
		}
		assertEquals(0, LTrace.chi.getTraceMode());
	}
}
