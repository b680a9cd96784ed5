/*
 * Checks that `LCronParser.parse(field, min, max)` expands a cron field into an `LToken` listing
 * its values, comma-separated. Malformed syntax fails with COR_UTL_069 and values outside
 * `min..max` fail with COR_UTL_070.
 */
package devon.core.util.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.exception.DevonException;

import org.junit.Test;

public class LCronParserTest {

	@Test
	public void fieldsListRangesAsterisksAndSteps() throws Exception {
		assertEquals("0,5,10", LCronParser.parse("0-10/5", 0, 59).toString());
		assertEquals("1,3,7,8,9", LCronParser.parse("1,3,7-9", 0, 59).toString());
		LToken all = LCronParser.parse("*/6", 0, 23);
		assertTrue(all.isAsterisk());
		assertEquals("0,6,12,18", all.toString());
		assertEquals(24, all.getTokens().size());
		assertFalse(LCronParser.parse("5", 0, 59).isAsterisk());
		// A reversed range yields no values rather than an error.
		assertEquals("", LCronParser.parse("10-5", 0, 59).toString());
		assertCode("COR_UTL_069", "1/2/3");
		assertCode("COR_UTL_069", "1-2-3");
		assertCode("COR_UTL_069", "*/0");
		assertCode("COR_UTL_070", "60");
		assertCode("COR_UTL_070", "50-61");
	}

	/**
	 * Every case is parsed over 0..59, so 60 and 61 fall outside the range.
	 */
	private void assertCode(String code, String field) {
		try {
			LCronParser.parse(field, 0, 59);
			fail(field);
		} catch (DevonException e) {
			assertEquals(code, e.getCode());
		}
	}
}
