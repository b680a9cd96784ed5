/*
 * Tests the converters between the data collections and message forms. LJsonMessageConverter
 * writes LData as a JSON object, LMultiData as an array of row objects, and LPagingData with an
 * extra paging block. It reads each of them back into the same types. LJMSConverter moves values
 * between a JMS MapMessage and LData, and failures surface as DevonException or LRuntimeException
 * codes.
 */
package devon.core.util.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.collection.LData;
import devon.core.collection.LMultiData;
import devon.core.collection.LPagingData;
import devon.core.exception.DevonException;
import devon.core.exception.LRuntimeException;

import java.util.Arrays;

import javax.jms.MapMessage;

import org.apache.activemq.command.ActiveMQMapMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.json.JSONObject;
import org.junit.Test;

public class LConverterTest {

	/**
	 * Two rows, each with a string name and an int age, used as a nested table and as round-trip
	 * input.
	 */
	private static LMultiData rows() {
		LMultiData rows = new LMultiData();
		rows.addString("name", "kim");
		rows.addInt("age", 30);
		rows.addString("name", "lee");
		rows.addInt("age", 40);
		return rows;
	}

	@Test
	public void dataGoesToJsonAndBack() throws Exception {
		LData address = new LData();
		address.set("city", "Seoul");
		LData data = new LData();
		data.set("id", 7);
		data.set("address", address);
		data.set("rows", rows());
		data.set("tags", Arrays.asList("a", "b"));
		String json = LJsonMessageConverter.convertToMessage(data);
		// Keys keep their insertion order, a nested LData becomes an object, the LMultiData
		// becomes an array with one object per row, and the list becomes a plain array.
		assertEquals("{\"id\":7,\"address\":{\"city\":\"Seoul\"},\"rows\":[{\"name\":\"kim\",\"age\":30},{\"name\":\"lee\",\"age\":40}],\"tags\":[\"a\",\"b\"]}", json);
		LData back = LJsonMessageConverter.convertToLData(json);
		// The number 7 comes back as an Integer, not as text.
		assertEquals(7, back.get("id"));
		assertEquals("Seoul", ((LData) back.get("address")).get("city"));
		// An array of objects is read back as an LMultiData, while the array of strings below
		// stays a list.
		assertEquals(Arrays.asList("kim", "lee"), ((LMultiData) back.get("rows")).get("name"));
		assertEquals(Arrays.asList(30, 40), ((LMultiData) back.get("rows")).get("age"));
		assertEquals(Arrays.asList("a", "b"), back.get("tags"));
		assertEquals(rows(), LJsonMessageConverter.convertToLMultiData(LJsonMessageConverter.convertToMessage(rows())));
		try {
			LJsonMessageConverter.convertToLData("not json");
			fail();
		} catch (DevonException e) {
			assertEquals("COR_UTL_033", e.getCode());
		}
	}

	@Test
	public void headerIsWrittenApartFromTheBody() throws Exception {
		LData header = new LData();
		header.set("service", "user.find");
		LData data = new LData();
		data.set("devon.header.parameter", header);
		data.set("id", 7);
		// The entry under "devon.header.parameter" is written as "header", and the rest of the
		// data as "body".
		String json = LJsonMessageConverter.convertToMessageWithHeader(data);
		assertEquals("{\"header\":{\"service\":\"user.find\"},\"body\":{\"id\":7}}", json);
		// Writing removes the header entry from the input LData.
		assertFalse(data.containsKey("devon.header.parameter"));
		// Reading with a header gives back the body.
		assertEquals(7, LJsonMessageConverter.convertToLDataWithHeader(json).get("id"));
		assertTrue(LJsonMessageConverter.convertToLDataProtocolWithHeader(json) instanceof LData);
		assertEquals(2, LJsonMessageConverter.convertToLMultiDataWithHeader(LJsonMessageConverter.convertToMessageWithHeader(rows())).getDataCount());
	}

	@Test
	public void pagingDataCarriesItsPageBlock() throws Exception {
		LPagingData page = new LPagingData();
		page.putAll(rows());
		page.setCurrentPage(2);
		page.setPageSize(10);
		page.setRows(42);
		page.setOrderBy("name");
		String json = LJsonMessageConverter.convertToMessage(page);
		// The paging values travel in a "devonPagingData" object inside the first array element.
		JSONObject block = new org.json.JSONArray(json).getJSONObject(0).getJSONObject("devonPagingData");
		assertEquals(42, block.getInt("rows"));
		LPagingData back = (LPagingData) LJsonMessageConverter.convertToLMultiData(json);
		assertEquals(2, back.getCurrentPage());
		assertEquals(10, back.getPageSize());
		assertEquals(42, back.getRows());
		assertEquals("name", back.getOrderBy());
		// No paging spec was set, so none comes back.
		assertNull(back.getPagingSpec());
		assertEquals(Arrays.asList("kim", "lee"), back.get("name"));
	}

	@Test
	public void objectArraysKeepTheirElements() throws Exception {
		LData data = new LData();
		data.set("id", 7);
		String json = LJsonMessageConverter.convertToMessage(new Object[] { data, null, rows() });
		// Each non-null element is keyed by its type name and array index; the null at index 1 is
		// left out.
		assertEquals("{\"LData-0\":{\"id\":7},\"LMultiData-2\":[{\"name\":\"kim\",\"age\":30},{\"name\":\"lee\",\"age\":40}]}", json);
		LData other = new LData();
		other.set("id", 8);
		Object[] array = { data, rows(), null, other };
		// The index in each key puts every element back at its position, so the null at index 2 is
		// restored.
		assertEquals(Arrays.asList(array), Arrays.asList(LJsonMessageConverter.convertToObjectArray(LJsonMessageConverter.convertToMessage(array))));
		// An empty object gives one empty LData.
		assertEquals(Arrays.asList(new LData()), Arrays.asList(LJsonMessageConverter.convertToObjectArray("{}")));
		// An object whose keys don't follow the type-index form is read whole as a single LData.
		assertEquals(data, ((LData) LJsonMessageConverter.convertToObjectArray("{\"child\":{\"id\":7}}")[0]).get("child"));
		try {
			// A plain String element can't be written and gives COR_UTL_031.
			LJsonMessageConverter.convertToMessage(new Object[] { "text" });
			fail();
		} catch (DevonException e) {
			assertEquals("COR_UTL_031", e.getCode());
		}
	}

	@Test
	public void jmsMapMessagesBecomeDataAndBack() throws Exception {
		ActiveMQMapMessage message = new ActiveMQMapMessage();
		message.setString("name", "kim");
		message.setInt("age", 30);
		LData data = LJMSConverter.convertToLData(message);
		assertEquals("kim", data.get("name"));
		// The int set on the message keeps its type in the LData.
		assertEquals(30, data.get("age"));
		MapMessage filled = LJMSConverter.convertToMapMessage(new ActiveMQMapMessage(), data);
		assertEquals("kim", filled.getString("name"));
		// Written into a MapMessage, the value is stored as the string "30".
		assertEquals("30", filled.getObject("age"));
		try {
			// A text message is not a MapMessage and gives COR_UTL_022.
			LJMSConverter.convertToMapMessage(new ActiveMQTextMessage(), data);
			fail();
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage().startsWith("[COR_UTL_022]"));
		}
	}
}
