/*
 * Tests the text tables that LDataUtils and LTraceDataUtils draw for LData, LMultiData and other
 * values. Output is read back through LMemoryAppender. The assertions pin the layout: a titled
 * dashed header, fixed-width key and value cells, and bracketed values. Nested collections are
 * replaced by a reference label, and their own table follows under that label.
 */
package devon.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import devon.core.collection.LData;
import devon.core.collection.LMultiData;
import devon.core.log.LLog;
import devon.core.log.LMemoryAppender;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class LDataUtilsTest {

	/**
	 * One-row table named "inner" with columns a and b, used as the nested value.
	 */
	private static LMultiData rows() {
		LMultiData rows = new LMultiData("inner");
		rows.add("a", "1");
		rows.add("b", "2");
		return rows;
	}

	@Test
	public void debugStringDrawsTablesWithNestedReferences() {
		LData data = new LData("user");
		data.set("name", "kim");
		data.set("rows", rows());
		// Drains earlier log output so that the next take holds only this table.
		LMemoryAppender.take();
		LDataUtils.toDebugString(data);
		String table = LMemoryAppender.take();
		assertTrue(table, table.startsWith("---------------------[LData Result]:user---------------------\n"
				+ "              KEY             |             VALUE            \n"));
		assertTrue(table, table.contains("name                          |[kim]                         \n"));
		// The nested LMultiData is not drawn inline; its cell holds the label *000*, and its table
		// appears later under that label.
		assertTrue(table, table.contains("rows                          |             *000*            \n"));
		assertTrue(table, table.contains("Reference Name : *000*\n[LMultiData Result]:inner"));
		assertTrue(table, table.contains("|   0   |[1]                           |[2]                           |\n"));

		// With this logger the table is replaced by the notice that the log mode is not enabled.
		LDataUtils.toDebugString(LLog.getLogger("disabled"), data);
		assertTrue(LMemoryAppender.take().contains("LLog mode which you selected is not Enabled."));

		// Every value is blanked to the empty string, the nested table included, while the keys
		// stay.
		LDataUtils.clearAllValue(data);
		assertEquals("", data.get("name"));
		assertEquals("", data.get("rows"));
	}

	@Test
	public void inlineMultiDataClosesItsRowAtTheCellWidth() {
		LMultiData outer = new LMultiData("outer");
		outer.add("nested", rows());
		String table = new LDataUtils(70, false).getFormatString(outer);
		// The nested one-row table is drawn inside its cell, and its row-count line ends with the
		// cell border.
		assertTrue(table, table.contains("        |[Total Row Size ] = 1 |\n"));
	}

	@Test
	public void emptyNestedMultiDataBecomesAReference() {
		LData data = new LData("user");
		data.set("rows", new LMultiData("empty"));
		LMultiData outer = new LMultiData("outer");
		outer.add("nested", new LMultiData("empty"));
		assertTrue(new LDataUtils(70, false).getFormatString(data).contains("*000*"));
		assertTrue(new LDataUtils(70, false).getFormatString(outer).contains("*000*"));
		// LTraceDataUtils labels references with plus signs where LDataUtils uses asterisks.
		assertTrue(new LTraceDataUtils(false).getFormatString(Collections.singletonMap("rows", new LMultiData())).contains("+000+"));
	}

	@Test
	public void traceDebugStringDrawsDataCollectionsMapsAndObjects() {
		LData data = new LData("user");
		data.set("name", "kim");
		LMemoryAppender.take();
		LTraceDataUtils.toDebugString(data, Arrays.asList(1, 2), Collections.singletonMap("k", "v"), "plain");
		String tables = LMemoryAppender.take();
		// The first line lists the arguments, with each collection replaced by a label numbered by
		// its position and the plain string printed as it is.
		assertTrue(tables, tables.startsWith("[+000+, +001+, +002+, plain]\n"));
		assertTrue(tables, tables.contains("TraceData Reference Name : +002+\n------------------------[Map Result]"));
		assertTrue(tables, tables.contains("k                             |v                             \n"));
		assertTrue(tables, tables.contains("TraceData Reference Name : +001+\n-----------[Result]------------"));
		// The list is drawn as a table of its two elements.
		assertTrue(tables, tables.contains("[Total Row Size ] = 2\n"));
		assertTrue(tables, tables.contains("TraceData Reference Name : +000+\n---------------------[LData Result]:user"));
	}
}
