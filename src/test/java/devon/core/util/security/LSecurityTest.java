package devon.core.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.exception.DevonException;
import devon.core.exception.LRuntimeException;
import devon.core.log.LMemoryAppender;

import org.junit.Test;

public class LSecurityTest {

	@Test
	public void passwordRulesFindWhatTheyForbid() {
		assertFalse(LPasswordUtils.validateDenyStrings("mypassword1", "admin;password"));
		assertTrue(LPasswordUtils.validateDenyStrings("s3cret", "admin;password"));
		assertTrue(LPasswordUtils.validateLength("abcdef", 6, 8));
		assertFalse(LPasswordUtils.validateLength("abc", 6, 0));
		assertTrue(LPasswordUtils.validateLength("abc", 0, 5));
		try {
			LPasswordUtils.validateLength("abc", 8, 6);
			fail();
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage().startsWith("[COR_UTL_055]"));
		}
		assertFalse(LPasswordUtils.validateRepeatedCharacterLength("abbbc", 3));
		assertTrue(LPasswordUtils.validateRepeatedCharacterLength("abbc", 3));
		assertFalse(LPasswordUtils.validateSequentialCharacterLength("babcd", 4));
		assertFalse(LPasswordUtils.validateSequentialCharacterLength("x9876", 4));
		assertTrue(LPasswordUtils.validateSequentialCharacterLength("abcxdef", 4));
		assertFalse(LPasswordUtils.validateKeyboardSequentialCharacterLength("wqwer", 4));
		assertFalse(LPasswordUtils.validateKeyboardSequentialCharacterLength("/.,m", 4));
		assertFalse(LPasswordUtils.validateKeyboardSequentialCharacterLength("asdf", 4));
		assertTrue(LPasswordUtils.validateKeyboardSequentialCharacterLength("21`x", 4));
		assertTrue(LPasswordUtils.validateKeyboardSequentialCharacterLength("qwe1asd", 4));
		assertTrue(LPasswordUtils.validateIncludedCharacter("www.aA.com", true, true, false, true));
		assertFalse(LPasswordUtils.validateIncludedCharacter("abc123", true, false, true, true));
		assertTrue(LPasswordUtils.validateIncludedCharacterLength("ab1!", true, false, true, true, 4));
		assertFalse(LPasswordUtils.validateIncludedCharacterLength("ab1", true, false, true, false, 4));
		try {
			LPasswordUtils.validateIncludedCharacterLength("ab1", true, false, true, false, 1);
			fail();
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage().startsWith("[COR_UTL_056]"));
			assertTrue(e.getMessage(), e.getMessage().contains("at least the number of character types asked for: 2"));
		}
	}

	@Test
	public void sqlTextIsFilteredAndVerified() {
		assertEquals("a''b\"\"c\\\\d", LSecurityUtils.filterSql("a'b\"c\\d; --#"));
		LMemoryAppender.take();
		assertFalse(LSecurityUtils.verifySql("1 or 1=1;", ";="));
		assertTrue(LMemoryAppender.take().contains("The text 1 or 1=1; violates the SQL filter by =;."));
		assertTrue(LSecurityUtils.verifySql("plain", ";="));
	}

	@Test
	public void tagsAreFilteredByAllowAndDenyLists() throws Exception {
		String html = "<p>Title</p> <script>alert('hi');</script>";
		assertEquals("<p>Title</p> &lt;script&gt;alert('hi');&lt;/script&gt;", LSecurityUtils.filterXSS(html, "*", "script"));
		assertEquals("&lt;p&gt;Title&lt;/p&gt; <script>alert('hi');</script>", LSecurityUtils.filterXSS(html, "script", "*"));
		assertEquals("<p>Title</p> alert('hi');", LSecurityUtils.clearXSS(html, "*", "script"));
		assertEquals("Title <script>alert('hi');</script>", LSecurityUtils.clearXSS(html, "script", "*"));
		LMemoryAppender.take();
		assertFalse(LSecurityUtils.verifyXSS(html, "p", "*"));
		assertTrue(LMemoryAppender.take().contains("The content violates the XSS filter: script"));
		assertTrue(LSecurityUtils.verifyXSS(html, "*", "iframe"));
		assertEquals("&lt;p onclick=\"go()\"&gt;Title</p>", LSecurityUtils.filterXSS("<p onclick=\"go()\">Title</p>", "P", "*"));
		try {
			LSecurityUtils.filterXSS(html, "*", "*");
			fail();
		} catch (DevonException e) {
			assertEquals("COR_UTL_026", e.getCode());
			assertEquals("The allow and the deny tags both contain *; only one of them may.", e.getMessage());
		}
		try {
			LSecurityUtils.clearXSS(html, "p", "script");
			fail();
		} catch (DevonException e) {
			assertEquals("COR_UTL_027", e.getCode());
			assertEquals("Neither the allow nor the deny tags contain *; one of them must.", e.getMessage());
		}
	}

	@Test
	public void downloadPathsAndExtensionsAreChecked() {
		assertEquals("files/report.pdf", LSecurityUtils.checkDownPath("files", "report.pdf"));
		assertEquals("error", LSecurityUtils.checkDownPath("files/../etc", "passwd"));
		assertEquals("error", LSecurityUtils.checkDownPath("files", "../passwd"));
		assertEquals("error", LSecurityUtils.checkDownPath("files/..", "passwd"));
		assertTrue(LSecurityUtils.checkAllowExt("a.JPG", "jpg, png"));
		assertFalse(LSecurityUtils.checkAllowExt("a.exe", "jpg, png"));
		assertFalse(LSecurityUtils.checkAllowExt("a.jpg\u0000.exe", "jpg"));
		assertTrue(LSecurityUtils.checkAllowExt("a.exe", ""));
		assertFalse(LSecurityUtils.checkDenyExt("a.JSP", "jsp,exe"));
		assertTrue(LSecurityUtils.checkDenyExt("a.txt", "jsp,exe"));
		assertFalse(LSecurityUtils.checkDenyExt("a.txt", ""));
	}
}
