/*
 * Checks the order in which `LLocale` picks the current locale. An explicitly set locale comes
 * first, then the session attribute, then the request, then the set default and finally the JVM
 * default. Dynamic proxies stand in for the servlet session and request.
 */
package devon.core.util.locale;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class LLocaleTest {

	@Test
	public void localeComesFromUserSessionRequestThenDefaults() {
		// The session answers only `getAttribute(SESSION_ID)`, with `Locale.JAPAN`; every other
		// call returns null.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) && LLocale.SESSION_ID.equals(args[0]) ? Locale.JAPAN : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getLocale".equals(method.getName()) ? Locale.FRANCE : null);
		try {
			assertEquals(Locale.getDefault(), LLocale.getLocale());
			LLocale.setDefaultLocale(Locale.GERMANY);
			assertEquals(Locale.GERMANY, LLocale.getLocale());
			LLocale.setLocale(request);
			assertEquals(Locale.FRANCE, LLocale.getLocale());
			LLocale.setLocale(session);
			assertEquals(Locale.JAPAN, LLocale.getLocale());
			LLocale.setLocale("ko_KR");
			assertEquals("ko", LLocale.getLanguage());
			assertEquals("KR", LLocale.getCountry());
			LLocale.setLocale("en", "US");
			assertEquals(Locale.US, LLocale.getLocale());
			// Setting null clears only the explicit locale, so the session value set earlier
			// applies again.
			LLocale.setLocale((Locale) null);
			assertEquals(Locale.JAPAN, LLocale.getLocale());
		} finally {
			// `clear` runs in `finally` so the locale state set here does not reach later tests.
			LLocale.clear();
		}
		assertEquals(Locale.getDefault(), LLocale.getLocale());
	}
}
