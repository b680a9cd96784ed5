/*
 * Tests drive LTestRefresher through the refresh cycle that LAbstractRefresher enforces: prepare
 * fills temporary data, confirm publishes it, and rollback discards it. They check which values
 * reach the code table. They check the overall and per-key statuses after a success and after a
 * failed confirm. They also check the exact refusal raised when a step is called in the wrong
 * status.
 */
package devon.core.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.exception.DevonException;

import org.junit.Test;

public class LAbstractRefresherTest {

	@Test
	public void refreshPreparesThenConfirms() throws Exception {
		LTestRefresher refresher = new LTestRefresher();
		refresher.source.put("KR", "Korea");
		refresher.source.put("US", "USA");
		assertEquals(2, refresher.refreshAll());
		assertEquals("Korea", refresher.codes.get("KR"));
		refresher.source.put("KR", "Korea, Republic of");
		assertEquals(1, refresher.refresh("KR"));
		assertEquals("Korea, Republic of", refresher.codes.get("KR"));
		// The extra value "!" reaches prepare as values[0] and is appended there, so "USA" is
		// stored as "USA!".
		refresher.refresh("US", "!");
		assertEquals("USA!", refresher.codes.get("US"));
		assertEquals(LRefreshStatus.STANDBY, refresher.getStatus());
		assertEquals(LRefreshStatus.STANDBY, refresher.getStatus("KR"));
	}

	@Test
	public void failedConfirmRollsBack() throws Exception {
		LTestRefresher refresher = new LTestRefresher();
		refresher.source.put("KR", "Korea");
		refresher.failConfirm = true;
		try {
			refresher.refresh("KR");
			fail();
		} catch (DevonException e) {
			assertEquals("TEST_001", e.getCode());
		}
		// This second call expects TEST_001 rather than the COR_REF_001 refusal, which shows the
		// failed refresh above left the status at STANDBY instead of PREPARED.
		try {
			refresher.refreshAll();
			fail();
		} catch (DevonException e) {
			assertEquals("TEST_001", e.getCode());
		}
		assertFalse(refresher.codes.containsKey("KR"));
		assertEquals(LRefreshStatus.STANDBY, refresher.getStatus("KR"));
		assertEquals(LRefreshStatus.STANDBY, refresher.getStatus());
	}

	@Test
	public void stepsOutOfOrderAreRefused() throws Exception {
		LTestRefresher refresher = new LTestRefresher();
		assertRefused(() -> refresher.confirm("KR"), "The refresh status STANDBY does not allow CONFIRM.");
		refresher.prepare("KR", new Object[0]);
		assertEquals(LRefreshStatus.PREPARED, refresher.getStatus("KR"));
		assertRefused(() -> refresher.prepare("KR", new Object[0]), "The refresh status PREPARED does not allow PREPARING.");
		// prepareAll is accepted although KR is PREPARED, so the whole-table status is tracked
		// apart from the per-key one.
		refresher.prepareAll();
		assertRefused(() -> refresher.prepareAll(), "The refresh status PREPARED does not allow PREPARING.");
		assertRefused(() -> refresher.rollback("KR"), "The refresh status STANDBY does not allow ROLLBACK.");
		refresher.rollbackAll();
		assertEquals(LRefreshStatus.STANDBY, refresher.getStatus());
		// Nothing was confirmed in this test, so the code table stays empty.
		assertTrue(refresher.displayAll().isEmpty());
	}

	/**
	 * Lets the lambdas throw the checked DevonException, which a Runnable cannot do.
	 */
	private interface Step {
		void run() throws DevonException;
	}

	private void assertRefused(Step step, String text) {
		try {
			step.run();
			fail();
		} catch (DevonException e) {
			assertEquals("COR_REF_001", e.getCode());
			assertEquals(text, e.getMessage());
		}
	}
}
