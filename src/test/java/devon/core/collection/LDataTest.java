/*
 * Tests LData, LMultiData and LPagingData. LData holds one record of named values and converts
 * them in its typed getters. LMultiData holds values column by column: each key owns a list, and
 * rows are positions shared across those lists. Adding whole records pads missing columns so the
 * positions stay aligned, while adding a single value grows only its own column.
 */
package devon.core.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class LDataTest {

	@Test
	public void dataKeepsNamedValuesInOrder() {
		LData data = new LData("user");
		data.set("name", "kim");
		data.set("age", 30);
		data.set("score", "12");
		assertEquals("user", data.getName());
		// Keys come back in the order they were first set.
		assertEquals(Arrays.asList("name", "age", "score"), Arrays.asList(data.keySet().toArray()));
		// Typed getters convert across types: the Integer 30 reads as "30", and the String "12"
		// reads as the int 12.
		assertEquals("30", data.getString("age"));
		assertEquals(30, data.getInt("age"));
		assertEquals(12, data.getInt("score"));
		assertNull(data.get("missing"));
		assertNull(data.getString("missing"));
	}

	@Test
	public void multiDataKeepsColumnsInStep() {
		LMultiData rows = new LMultiData("rows");
		rows.addString("name", "kim");
		rows.addInt("age", 30);
		rows.addLong("id", 1L);
		rows.addBoolean("active", true);
		LData second = new LData();
		second.set("name", "lee");
		second.set("age", 40);
		second.set("id", 2L);
		second.set("active", false);
		rows.addLData(second);
		// Only the name column grows, so name has 3 values and the others have 2; both the largest
		// column count and getDataCount() are then 3.
		rows.add("name", "park");
		assertEquals(4, rows.getKeyCount());
		assertEquals("age", rows.getKeyWithIndex(1));
		assertEquals(3, rows.getDataCount("name"));
		assertEquals(2, rows.getDataCount("age"));
		assertEquals(0, rows.getDataCount("nothing"));
		assertEquals(3, rows.getMaxDataCount());
		assertEquals(3, rows.getDataCount());
		assertEquals("lee", rows.get("name", 1));
		assertEquals(2L, rows.getLong("id", 1));
		assertEquals("false", rows.getString("active", 1));
		// The same list object comes back each time, so get(key) hands out the live column and not
		// a copy.
		assertSame(rows.get("name"), rows.get("name"));
		rows.modify("age", 1, 41);
		rows.modifyString("name", 0, "KIM");
		rows.modifyLong("id", 0, 10L);
		// Index 0 is dropped from every column: name goes from [KIM, lee, park] to [lee, park],
		// age from [30, 41] to [41], and id from [10, 2] to [2].
		rows.removeRow(0);
		assertEquals(Arrays.asList("lee", "park"), rows.get("name"));
		assertEquals(Arrays.asList(41), rows.get("age"));
		assertEquals(Arrays.asList(2L), rows.get("id"));
		// Columns with no value at index 1 are left as they are; the largest column count falls to
		// 1.
		rows.removeRow(1);
		assertEquals(Arrays.asList("lee"), rows.get("name"));
		assertEquals(1, rows.getMaxDataCount());

		LMultiData table = new LMultiData();
		for (String[] row : new String[][] { { "a", "1", "b", "2" }, { "a", "3" }, { "a", "5", "b", "6", "c", "7" } }) {
			LData data = new LData();
			for (int inx = 0; inx < row.length; inx += 2) data.set(row[inx], row[inx + 1]);
			table.addLData(data);
		}
		// A record that lacks a key gets null in that column: b is [2, null, 6], and c, which
		// first appears in the third record, is back-filled to [null, null, 7].
		assertEquals(Arrays.asList("2", null, "6"), table.get("b"));
		assertEquals(Arrays.asList(null, null, "7"), table.get("c"));
	}

	@Test
	public void pagingDataIsMultiDataWithItsPage() {
		LPagingData page = new LPagingData();
		page.addString("name", "kim");
		page.setCurrentPage(2);
		page.setPageSize(10);
		// Page settings do not change the row count.
		assertEquals(1, page.getDataCount());
		assertEquals(2, page.getCurrentPage());
	}
}
