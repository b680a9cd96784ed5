/*
 * Tests LSortUtils on primitive and object arrays, lists and LMultiData. Ranges are given as start
 * inclusive and end exclusive. An LMultiData is sorted by one column, and every other column's
 * values move with their rows. Bad arguments must raise LRuntimeException with a message that
 * starts with the bracketed code.
 */
package devon.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.collection.LMultiData;
import devon.core.exception.LRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class LSortUtilsTest {

	@Test
	public void arraysAndListsSortByOrderRangeAndComparator() {
		int[] ints = { 5, 3, 9, 1, 7 };
		LSortUtils.sort(ints, LSortUtils.ORDER_DESC);
		assertArrayEquals(new int[] { 9, 7, 5, 3, 1 }, ints);
		// Sorts indexes 1 to 3 ascending: 7, 5, 3 become 3, 5, 7, while the ends 9 and 1 stay.
		LSortUtils.sort(ints, 1, 4);
		assertArrayEquals(new int[] { 9, 3, 5, 7, 1 }, ints);
		double[] doubles = { 2.5, -1, 0 };
		LSortUtils.sort(doubles);
		assertArrayEquals(new double[] { -1, 0, 2.5 }, doubles, 0);
		char[] chars = "dacb".toCharArray();
		LSortUtils.sort(chars, 0, 4, LSortUtils.ORDER_DESC);
		assertArrayEquals("dcba".toCharArray(), chars);
		String[] words = { "pear", "fig", "banana" };
		LSortUtils.sort(words, Comparator.comparing(String::length));
		assertArrayEquals(new String[] { "fig", "pear", "banana" }, words);
		List<String> list = new LinkedList<String>(Arrays.asList("b", "d", "a", "c"));
		LSortUtils.sort(list, LSortUtils.ORDER_DESC);
		assertEquals(Arrays.asList("d", "c", "b", "a"), list);
		// Only positions 1 and 2, "c" and "b", are sorted, giving d, b, c, a.
		LSortUtils.sort(list, 1, 3);
		assertEquals(Arrays.asList("d", "b", "c", "a"), list);
	}

	@Test
	public void multiDataRowsMoveTogetherByTheKeyColumn() {
		LMultiData rows = new LMultiData();
		String[] names = { "kim", "lee", "park" };
		String[] grades = { "B", "C", "A" };
		for (int inx = 0; inx < 3; inx++) {
			rows.addString("name", names[inx]);
			rows.addString("grade", grades[inx]);
		}
		LSortUtils.sort(rows, "grade");
		assertEquals(Arrays.asList("park", "kim", "lee"), rows.get("name"));
		assertEquals(Arrays.asList("A", "B", "C"), rows.get("grade"));
		// With a null key the rows come out ordered by the name column descending, and each grade
		// follows its name.
		LSortUtils.sort(rows, (Object) null, LSortUtils.ORDER_DESC);
		assertEquals(Arrays.asList("park", "lee", "kim"), rows.get("name"));
		assertEquals(Arrays.asList("A", "C", "B"), rows.get("grade"));
		// Rows 1 and 2, with grades C and B, are sorted by grade while row 0 keeps its place.
		LSortUtils.sort(rows, "grade", 1, 3);
		assertEquals(Arrays.asList("park", "kim", "lee"), rows.get("name"));

		LMultiData people = new LMultiData();
		Object[][] table = { { 41, "Kim Lee" }, { 9, "Kim" }, { 35, "Kim" }, { 120, "Lee" } };
		for (Object[] row : table) {
			people.add("age", row[0]);
			people.add("name", row[1]);
		}
		LSortUtils.sort(people, "age");
		// Ages compare as numbers, so 120 sorts last, after 41.
		assertEquals(Arrays.asList(9, 35, 41, 120), people.get("age"));
		LSortUtils.sort(people, "name", LSortUtils.ORDER_DESC);
		assertEquals(Arrays.asList("Lee", "Kim Lee", "Kim", "Kim"), people.get("name"));
		// The two rows with equal names keep their earlier order, age 9 before 35.
		assertEquals(Arrays.asList(120, 41, 9, 35), people.get("age"));
		LSortUtils.sort(people, "age", Comparator.comparing((Integer age) -> age % 10));
		// The comparator sees each age modulo 10: 120, 41, 35 and 9 give 0, 1, 5 and 9.
		assertEquals(Arrays.asList(120, 41, 35, 9), people.get("age"));
		assertEquals(Arrays.asList("Lee", "Kim Lee", "Kim", "Kim"), people.get("name"));
	}

	@Test
	public void badArgumentsGiveTheirCodes() {
		// Column a has two rows and column b has one, so the columns differ in length.
		LMultiData rows = new LMultiData();
		rows.add("a", "1");
		rows.add("a", "2");
		rows.add("b", "x");
		assertCode("COR_UTL_040", () -> LSortUtils.sort(new int[0], 3));
		assertCode("COR_UTL_041", () -> LSortUtils.sort(new LMultiData()));
		assertCode("COR_UTL_042", () -> LSortUtils.sort(rows, "c"));
		assertCode("COR_UTL_043", () -> LSortUtils.sort(rows, "a", 2, 1));
		assertCode("COR_UTL_044", () -> LSortUtils.sort(rows, "a", -1, 1));
		// Column a holds two rows, so an end of 3 lies past the last row.
		assertCode("COR_UTL_045", () -> LSortUtils.sort(rows, "a", 0, 3));
		assertCode("COR_UTL_046", () -> LSortUtils.sort(new int[3], 0, 4));
		assertCode("COR_UTL_047", () -> LSortUtils.sort(new Object[] { 1, "a" }));
		assertCode("COR_UTL_048", () -> LSortUtils.sort(new ArrayList<Object>(), 0, 1));
		// The range checks above fail first on these same uneven rows; a plain sort by a reaches
		// the check on unequal column lengths.
		assertCode("COR_UTL_050", () -> LSortUtils.sort(rows, "a"));
	}

	private void assertCode(String code, Runnable sort) {
		try {
			sort.run();
			fail(code);
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[" + code + "]"));
		}
	}
}
