/*
 * Tests static helpers with a code for each failure. Rounding is checked on values whose binary
 * form lies just off their decimal text, and classes are loaded and constructed by name. Deep
 * copies, cause chains, inclusive random ranges and URL coding of text and LData are also covered.
 * Checked failures are compared by getCode, runtime ones by the bracketed code at the start of the
 * message.
 */
package devon.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.collection.LData;
import devon.core.exception.DevonException;
import devon.core.exception.LRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class LUtilsTest {

	@Test
	public void roundingKeepsTheDecimalText() {
		// As a float, 0.1 lies slightly above 0.1, so rounding up its binary value would give 0.2;
		// the expected 0.1 shows rounding works from the decimal text.
		assertEquals(Float.valueOf(0.1f), LMathUtils.roundUp(0.1f, 1));
		assertEquals(Float.valueOf(0.2f), LMathUtils.roundUp(0.11f, 1));
		assertEquals(Float.valueOf(1.3f), LMathUtils.roundDown(1.3f, 1));
		// 2.675f is stored slightly below 2.675, yet half-up still gives 2.68.
		assertEquals(Float.valueOf(2.68f), LMathUtils.roundHalfUp(2.675f, 2));
		// For negatives, up means away from zero, and down means toward zero, as the next line
		// shows.
		assertEquals(Double.valueOf(-1.3), LMathUtils.roundUp(-1.21, 1));
		assertEquals(Double.valueOf(-1.2), LMathUtils.roundDown(-1.29, 1));
		assertEquals(Double.valueOf(1.3), LMathUtils.roundHalfUp(1.25, 1));
		assertNull(LMathUtils.roundHalfUp((Double) null, 1));
		Locale locale = Locale.getDefault();
		// Under a locale with a decimal comma the result must not change; the finally block
		// restores the default so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(Double.valueOf(1.3), LMathUtils.roundHalfUp(1.25, 1));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** A class a caller names; it has a constructor that fails. */
	public static class Named {
		final String name;

		/**
		 * Delegates with "default", so getInstance(name) sees that name.
		 */
		public Named() {
			this("default");
		}

		public Named(String name) {
			if (name.isEmpty()) throw new IllegalArgumentException("empty");
			this.name = name;
		}
	}

	@Test
	public void classesLoadAndInstantiateByName() throws Exception {
		String name = Named.class.getName();
		// Surrounding spaces in the class name are ignored.
		assertSame(Named.class, LClassUtils.getClass(" " + name + " "));
		assertEquals("default", ((Named) LClassUtils.getInstance(name)).name);
		assertEquals("given", ((Named) LClassUtils.getInstance(name, new Class[] { String.class }, new Object[] { "given" })).name);
		// Reads a classpath resource, which must exist among the test resources, and checks its
		// first byte.
		try (InputStream in = LClassUtils.getStream("xml/sample.xml")) {
			assertTrue(in.read() > 0);
		}
		assertEquals("java/util", LClassUtils.getPackagePath(new ArrayList<Object>()));
		assertCode("COR_UTL_001", () -> LClassUtils.getClass("no.Such"));
		assertCode("COR_UTL_057", () -> LClassUtils.getInstance("no.Such", Runnable.class));
		// Each code pairs with a cause: a private constructor, an interface, no constructor taking
		// an int, and a constructor that throws on the empty name.
		assertCode("COR_UTL_002", () -> LClassUtils.getInstance(Private.class.getName()));
		assertCode("COR_UTL_003", () -> LClassUtils.getInstance(Runnable.class.getName()));
		assertCode("COR_UTL_004", () -> LClassUtils.getInstance(name, new Class[] { int.class }, new Object[] { 1 }));
		assertCode("COR_UTL_005", () -> LClassUtils.getInstance(name, new Class[] { String.class }, new Object[] { "" }));
		assertCode("COR_UTL_030", () -> LClassUtils.getStream("no/such.xml"));
	}

	static class Private {
		private Private() {
		}
	}

	private interface Call {
		void run() throws DevonException;
	}

	private void assertCode(String code, Call call) {
		try {
			call.run();
			fail(code);
		} catch (DevonException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void objectsCloneDeepAndCausesAreFound() throws Exception {
		LData data = new LData("original");
		data.set("list", new ArrayList<Object>(Arrays.asList("a")));
		LData copy = (LData) LObjectUtils.deepClone(data);
		assertEquals(data, copy);
		// The copy is equal to the original, but its list is a separate instance, so the clone is
		// deep.
		assertNotSame(data.get("list"), copy.get("list"));
		assertEquals("original", copy.getName());
		assertCode("COR_UTL_024", () -> LObjectUtils.deepClone(new Object()));

		IOException root = new IOException("disk");
		Exception top = new Exception("top", new IllegalStateException("middle", root));
		assertSame(root, LExceptionUtils.getCause(top, IOException.class));
		assertSame(root, LExceptionUtils.getCause(top, "java.io.IOException"));
		// Lookup by name matches the exact class, so no cause is found here, while lookup by class
		// on the next line also matches the subclass IllegalStateException.
		assertNull(LExceptionUtils.getCause(top, "java.lang.RuntimeException"));
		assertTrue(LExceptionUtils.getCause(top, RuntimeException.class) instanceof IllegalStateException);
		List<Object> chain = new ArrayList<Object>();
		for (Iterator<?> iter = LExceptionUtils.iterator(top); iter.hasNext();) {
			chain.add(iter.next());
		}
		assertEquals(3, chain.size());
		assertSame(top, chain.get(0));

		assertEquals(InetAddress.getLocalHost().getHostAddress(), LNetworkUtils.getLocalIP());
	}

	@Test
	public void randomValuesStayInTheirRanges() {
		// Repeated draws give each random range many chances to leave its bounds.
		for (int inx = 0; inx < 50; inx++) {
			// The bounds accept both dashed and plain date text, both ends are included, and the
			// leap day between them is a valid result.
			String date = LRandomUtils.getRandomDate("2024-02-28", "20240301");
			assertTrue(date, Arrays.asList("20240228", "20240229", "20240301").contains(date));
			// The two calendars fall on the same day and differ only in hour, so that day is the
			// only possible result.
			String day = LRandomUtils.getRandomDate(new GregorianCalendar(2024, 0, 1), new GregorianCalendar(2024, 0, 1, 23, 0));
			assertEquals("20240101", day);
			String letter = LRandomUtils.getRandomStr('ㄱ', 'ㄴ');
			// The expected string holds every character from the lower bound to the upper bound.
			assertTrue(letter, "ㄱㄲㄳㄴ".contains(letter));
			int number = LRandomUtils.getRandomNum(3, 5);
			assertTrue(number >= 3 && number <= 5);
		}
		assertRuntimeCode("COR_UTL_051", () -> LRandomUtils.getRandomNum(5, 3));
		assertRuntimeCode("COR_UTL_054", () -> LRandomUtils.getRandomNum(-1, 3));
		assertRuntimeCode("COR_UTL_052", () -> LRandomUtils.getRandomStr('b', 'a'));
		assertRuntimeCode("COR_UTL_053", () -> LRandomUtils.getRandomDate("20240302", "20240301"));
	}

	private void assertRuntimeCode(String code, Runnable call) {
		try {
			call.run();
			fail(code);
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[" + code + "]"));
		}
	}

	@Test
	public void urlTextAndDataValuesEncodeAndDecode() {
		assertEquals("a+b%26c%3D%ED%95%9C", LUrlEncoder.encode("a b&c=한"));
		assertEquals("a b&c=한", LUrlDecoder.decode("a+b%26c%3D%ED%95%9C"));
		// The same character gives different escapes in EUC-KR than in the UTF-8 default.
		assertEquals("%C7%D1", LUrlEncoder.encode("한", "EUC-KR"));
		assertEquals("한", LUrlDecoder.decode("%C7%D1", "EUC-KR"));
		// A malformed escape gives null rather than an exception.
		assertNull(LUrlDecoder.decode("%zz"));
		LData data = new LData();
		data.set("q", "x y");
		data.set("n", 1);
		LData encoded = LUrlEncoder.encode(data);
		assertEquals("x+y", encoded.get("q"));
		// Non-string values come back as encoded text.
		assertEquals("1", encoded.get("n"));
		assertEquals("x y", LUrlDecoder.decode(encoded, "UTF-8").get("q"));
		data.set("none", null);
		// A single null value makes the whole encode return null.
		assertNull(LUrlEncoder.encode(data));
	}
}
