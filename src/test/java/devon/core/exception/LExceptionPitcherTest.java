/*
 * Tests how LExceptionPitcher builds exceptions from bundle codes. It looks up the code's text,
 * fills the @ parameters, appends any cause and, for some calls, logs a line. Besides these
 * checks, it covers LLogUtils' parameter filling, the optional fields of the business and system
 * exceptions, and the mapping of SQL vendor codes to typed DevonExceptions by
 * LSqlStateSQLExceptionTranslator.
 */
package devon.core.exception;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.log.LLogUtils;
import devon.core.log.LMemoryAppender;

import java.io.IOException;
import java.sql.SQLException;

import org.junit.Test;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.LocatorImpl;

public class LExceptionPitcherTest {

	/**
	 * This value fills the single @ in COR_CTX_002's text, which produces TEXT.
	 */
	private static final String[] PARAMS = { "a.Caller" };
	private static final String TEXT = "The class a.Caller is not allowed to change the context.";

	@Test
	public void devonExceptionsCarryTheCodeAndTheFilledText() {
		IOException cause = new IOException("disk");
		// The buffer is emptied so the line logged by the throw below can be found.
		LMemoryAppender.take();
		try {
			LExceptionPitcher.throwDevonException("COR_CTX_002", PARAMS, getClass(), "m()");
			fail();
		} catch (DevonException e) {
			assertEquals("COR_CTX_002", e.getCode());
			assertEquals(TEXT, e.getMessage());
		}
		// The logged line is the code in brackets, an ideographic space, class-method, a ▶ arrow,
		// then the text.
		assertTrue(LMemoryAppender.take().contains("[COR_CTX_002]\u3000" + getClass().getName() + "-m() \u25B6 " + TEXT));
		try {
			LExceptionPitcher.throwDevonException("COR_CTX_003", getClass(), "m()", cause);
			fail();
		} catch (DevonException e) {
			// With a cause, the message is the text, then " : ", then the cause's toString; the
			// cause itself is kept.
			assertEquals("The context value is null. : java.io.IOException: disk", e.getMessage());
			assertSame(cause, e.getCause());
		}
		try {
			LExceptionPitcher.throwDevonExceptionWithoutCode("plain", getClass(), "m()");
			fail();
		} catch (DevonException e) {
			// Without a code, getCode is the empty string and toString is the class name plus the
			// plain message.
			assertEquals("", e.getCode());
			assertEquals("devon.core.exception.DevonException: plain", e.toString());
		}
		LMemoryAppender.take();
		try {
			LExceptionPitcher.throwDevonExceptionSystemError("COR_CTX_002", PARAMS, getClass(), "m()", cause);
			fail();
		} catch (DevonException e) {
			assertEquals(TEXT + " : java.io.IOException: disk", e.getMessage());
		}
		// Unlike throwDevonException, the system-error variant logs nothing.
		assertEquals("", LMemoryAppender.take());
	}

	@Test
	public void otherFamiliesPrefixTheCode() throws Exception {
		try {
			LExceptionPitcher.throwRuntimeException("COR_CTX_002", PARAMS, getClass(), "m()");
			fail();
		} catch (LRuntimeException e) {
			// Outside DevonException, the code is written into the message as a bracketed prefix.
			assertEquals("[COR_CTX_002]" + TEXT, e.getMessage());
		}
		try {
			LExceptionPitcher.throwRuntimeExceptionSystemError("COR_CTX_003", getClass(), "m()");
			fail();
		} catch (LRuntimeException e) {
			assertEquals("[COR_CTX_003]The context value is null.", e.getMessage());
		}
		try {
			LExceptionPitcher.throwSAXException("COR_CTX_002", PARAMS, getClass(), "m()");
			fail();
		} catch (SAXException e) {
			assertEquals("[COR_CTX_002]" + TEXT, e.getMessage());
		}
		LocatorImpl locator = new LocatorImpl();
		locator.setLineNumber(7);
		try {
			LExceptionPitcher.throwSAXParseException("COR_CTX_003", locator, getClass(), "m()");
			fail();
		} catch (SAXParseException e) {
			// The locator's line number carries over to the parse exception.
			assertEquals(7, e.getLineNumber());
			assertEquals("[COR_CTX_003]The context value is null.", e.getMessage());
		}
		Exception cause = new Exception("x");
		try {
			LExceptionPitcher.throwIOException("COR_CTX_002", PARAMS, getClass(), "m()", cause);
			fail();
		} catch (IOException e) {
			// The IOException joins the cause with ":" and no spaces, unlike DevonException's " :
			// ".
			assertEquals("[COR_CTX_002]" + TEXT + ":java.lang.Exception: x", e.getMessage());
			assertSame(cause, e.getCause());
		}
		try {
			// This variant takes one parameter string instead of an array.
			LExceptionPitcher.throwIllegalArgumentException("COR_CTX_002", "a.Caller", getClass(), "m()");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("[COR_CTX_002]" + TEXT, e.getMessage());
		}
	}

	@Test
	public void bundleTextsFillParametersAndMissCodes() {
		// An unknown code gives null rather than an error text.
		assertNull(LLogUtils.getBundleMessage("COR_NOT_999"));
		// format puts a space after the bracketed code; the exception messages above have none.
		assertEquals("[COR_CTX_002] " + TEXT, LLogUtils.format("COR_CTX_002", "a.Caller"));
		// Parameters fill the @ markers from left to right, and markers beyond the supplied values
		// stay as @: "a@b@c@" with [1, 2] gives "a1b2c@".
		assertEquals("a1b2c@", LLogUtils.assignParameters("a@b@c@", new String[] { "1", "2" }));
		// An escaped \@ becomes a literal @ and uses up no parameter: "a\@b@" with [X] gives
		// "a@bX".
		assertEquals("a@bX", LLogUtils.assignParameters("a\\@b@", new String[] { "X" }));
	}

	@Test
	public void bizExceptionKeepsItsOptionalInfo() {
		LBizException e = new LBizException("BIZ_001", new String[] { "p" }, "more");
		assertEquals("BIZ_001", e.getCode());
		assertArrayEquals(new String[] { "p" }, e.getReplaceParams());
		assertEquals("more", e.getAddCtnt());
		assertNull(new LBizException("BIZ_002").getAddCtnt());
		LExceptionOptionalInfo info = new LExceptionOptionalInfo();
		assertSame(info, new LSysException("s", info).getOptionalInfo());
	}

	@Test
	public void sqlExceptionsTranslateByTheConfiguredVendorCodes() throws Exception {
		LSqlStateSQLExceptionTranslator translator = new LSqlStateSQLExceptionTranslator();
		assertTranslated(translator, 2627, LDuplicateException.class, "FRM_DAO_028");
		assertTranslated(translator, 54, LSelectForUpdateNoWaitException.class, "FRM_DAO_029");
		assertTranslated(translator, 30006, LSelectForUpdateWaitException.class, "FRM_DAO_030");
		assertTranslated(translator, 1013, LSqlTimeoutCancelException.class, "FRM_DAO_031");
		assertTranslated(translator, 1400, LCanNotInsertNullException.class, "FRM_DAO_032");
		// Vendor code 942 is in none of the configured lists, so the result falls back to a plain
		// DevonException with FRM_DAO_033.
		assertTranslated(translator, 942, DevonException.class, "FRM_DAO_033");
	}

	/**
	 * Builds an SQLException with SQL state 42000 and the given vendor code, then translates it.
	 * It checks the exact class rather than a subclass, the code, that the statement id appears in
	 * the message, and that the original exception is the cause.
	 */
	private void assertTranslated(LSqlStateSQLExceptionTranslator translator, int vendorCode, Class<?> type, String code) throws Exception {
		SQLException sqlEx = new SQLException("failed", "42000", vendorCode);
		DevonException e = translator.translate("user.select", "select 1", sqlEx, null, getClass(), "m()");
		assertEquals(type, e.getClass());
		assertEquals(code, e.getCode());
		assertTrue(e.getMessage().contains("user.select"));
		assertSame(sqlEx, e.getCause());
	}
}
