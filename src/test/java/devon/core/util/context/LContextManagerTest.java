/*
 * Tests LContextManager, a per-thread store of context values, and LDataGlobalThreadLocal, a
 * per-thread scratch LData. Changing the context needs a caller object that passes an authority
 * check, while reading does not. Two tests start a second thread to show that values set on the
 * test thread are not visible there.
 */
package devon.core.util.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.collection.LData;
import devon.core.exception.DevonException;
import devon.core.util.trace.LDataGlobalThreadLocal;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Test;

public class LContextManagerTest {

	/**
	 * Clears the context after each test so values set on the test thread do not reach the next
	 * test.
	 */
	@After
	public void clear() {
		LContextManager.clear();
	}

	@Test
	public void contextIsKeptPerThread() throws Exception {
		assertTrue(LContextManager.isContextUsed());
		LContextManager.setContext(this, "user", "kim");
		Object token = new Object();
		LContextManager.setContextObject(this, "token", token);
		assertEquals("kim", LContextManager.getContext("user"));
		assertSame(token, LContextManager.getContextObject("token"));
		Object[] seen = new Object[1];
		Thread other = new Thread(() -> seen[0] = LContextManager.getContextObject("token"));
		other.start();
		other.join();
		assertNull(seen[0]);
		// remove gives back the value it removed.
		assertEquals("kim", LContextManager.remove(this, "user"));
		assertNull(LContextManager.getContext("user"));
		LData replaced = new LData();
		// Replaces the whole context; getContext then returns that same LData instance.
		LContextManager.setContext(this, replaced);
		assertSame(replaced, LContextManager.getContext());
		LContextManager.clear();
		assertTrue(LContextManager.getContext().isEmpty());
	}

	@Test
	public void onlyDevonAndSettableCallersMayChangeIt() throws Exception {
		assertTrue(LContextManager.isAuthorityChecked());
		// A String caller is accepted, as is the test class itself.
		LContextManager.setContext("a String caller", "k", "v");
		assertEquals("v", LContextManager.getContext("k"));
		assertRefused(new Object(), "COR_CTX_002", "The class java.lang.Object is not allowed to change the context.");
		// A null caller is refused with its own code, separate from the one for a refused class.
		assertRefused(null, "COR_CTX_001", "The caller of the context is null.");
		try {
			// A null value is refused with COR_CTX_003 even when the caller is accepted.
			LContextManager.setContextObject(this, "k", null);
			fail();
		} catch (DevonException e) {
			assertEquals("COR_CTX_003", e.getCode());
		}
	}

	private void assertRefused(Object caller, String code, String text) {
		try {
			LContextManager.setContextObject(caller, "k", "v");
			fail();
		} catch (DevonException e) {
			assertEquals(code, e.getCode());
			assertEquals(text, e.getMessage());
		}
	}

	@Test
	public void sessionAttributesNamedInTheSettingsGoToTheContext() throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("userId", "u1");
		attributes.put("userName", "Kim");
		attributes.put("password", "secret");
		// Proxy session that answers only getAttribute, from the map, and returns null for every
		// other call.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) ? attributes.get(args[0]) : null);
		// Proxy request whose getSession returns the proxy session.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getSession".equals(method.getName()) ? session : null);
		try {
			LContextUtils.webSessionToContext(new Object(), request);
			fail();
		} catch (DevonException e) {
			assertEquals("COR_CTX_002", e.getCode());
		}
		// The refused call copied nothing into the context.
		assertTrue(LContextManager.getContext().isEmpty());
		LContextUtils.webSessionToContext(this, request);
		assertEquals("u1", LContextManager.getContext("userId"));
		assertEquals("Kim", LContextManager.getContext("userName"));
		// Only the attributes named in the settings are copied, so password stays out.
		assertNull(LContextManager.getContext("password"));
	}

	@Test
	public void globalThreadLocalKeepsScratchDataPerThread() throws Exception {
		LDataGlobalThreadLocal.set("step", 1);
		assertEquals(1, LDataGlobalThreadLocal.get("step"));
		Object[] seen = new Object[1];
		Thread other = new Thread(() -> seen[0] = LDataGlobalThreadLocal.get("step"));
		other.start();
		other.join();
		assertNull(seen[0]);
		assertEquals(1, LDataGlobalThreadLocal.remove("step"));
		LDataGlobalThreadLocal.set("step", 2);
		LData before = LDataGlobalThreadLocal.getLData();
		LDataGlobalThreadLocal.clear();
		// clear empties the LData it held, and the next getLData gives a new instance.
		assertTrue(before.isEmpty());
		assertTrue(LDataGlobalThreadLocal.getLData() != before);
	}
}
