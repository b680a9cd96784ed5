/*
 * Converts the framework's LData, LMultiData and Object[] containers to JSON text, and parses JSON
 * text back into them. On the writing side, each String overload collects output in a StringWriter
 * and calls its Writer overload, which wraps a JSONWriter and hands off to private recursive
 * convertToMessage methods. The WithHeader variants wrap the output as {"header":...,"body":...},
 * taking the header from the "devon.header.parameter" entry and removing that entry from the
 * caller's data. On the reading side, the text is parsed with org.json, the "body" value is
 * optionally unwrapped, and the LData or LPagingData tree is rebuilt recursively. Paging settings
 * travel as a leading array element keyed "devonPagingData". Object arrays travel as an object
 * keyed "LData-<i>" or "LMultiData-<i>".
 */
package devon.core.util.converter;

import devon.core.collection.LData;
import devon.core.collection.LDataProtocol;
import devon.core.collection.LMultiData;
import devon.core.collection.LPagingData;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONWriter;

public class LJsonMessageConverter {

	/**
	 * Top-level keys of a header-wrapped message; the readers look up BODY_NAME and ignore the
	 * header.
	 */
	private static final String HEADER_NAME = "header";
	private static final String BODY_NAME = "body";
	/**
	 * Key of the array element that carries LPagingData settings rather than a row; the writer
	 * emits it first and the reader filters it out.
	 */
	private static final String DEVON_PAGING_DATA = "devonPagingData";
	
	private LJsonMessageConverter() {
	}
	
	/**
	 * LData로 부터 JSON Message 생성 
	 * 
	 * @param data
	 * @return String
	 * @throws DevonException
	 */
	public static String convertToMessageWithHeader(LData data) throws DevonException {
		// Buffers the whole message in memory and returns it once writing has finished.
		StringWriter writer = new StringWriter();
		convertToMessageWithHeader(data, writer);
		return writer.toString();
	}
	
	/**
	 * LMultiData로 부터 JSON Message 생성 
	 * 
	 * @param mData
	 * @return String
	 * @throws DevonException
	 */
	public static String convertToMessageWithHeader(LMultiData mData) throws DevonException {
		StringWriter writer = new StringWriter();
		convertToMessageWithHeader(mData, writer);
		return writer.toString();
	}
	
	/**
	 * Object Array로 부터 JSON Message 생성 
	 * 
	 * @param obj
	 * @return String
	 * @throws DevonException
	 */
	public static String convertToMessageWithHeader(Object[] obj) throws DevonException {
		StringWriter writer = new StringWriter();
		convertToMessageWithHeader(obj, writer);
		return writer.toString();
	}
	
	/**
	 * LData로 부터 JSON Message를 생성하여 Writer에 쓰기
	 * 
	 * @param data
	 * @param writer
	 * @throws DevonException
	 */
	public static void convertToMessageWithHeader(LData data, Writer writer) throws DevonException {
		JSONWriter jsonWriter = new JSONWriter(writer);
		
		try {
			jsonWriter.object();
			// Writes the "header" key only when the data holds an LData header, so a message can
			// have just "body". It also removes the header entry from data, so the body written
			// next leaves it out and the caller's data no longer contains it.
			convertToMessageHeader(data, jsonWriter);
			jsonWriter.key(BODY_NAME);
			convertToMessage(data, jsonWriter);
			jsonWriter.endObject();
		} catch (JSONException e) {
			// Turns the parser's JSONException into a DevonException that carries this code and
			// the method signature.
			LExceptionPitcher.throwDevonException("COR_UTL_038", LJsonMessageConverter.class, "convertToMessageWithHeader(LData data, Writer writer)", e);
		}
	}
	
	/**
	 * LMultiData로 부터 JSON Message를 생성하여 생성하여 Writer에 쓰기
	 * 
	 * @param mData
	 * @param writer
	 * @throws DevonException
	 */
	public static void convertToMessageWithHeader(LMultiData mData, Writer writer) throws DevonException {
		JSONWriter jsonWriter = new JSONWriter(writer);
		
		try {
			jsonWriter.object();
			convertToMessageHeader(mData, jsonWriter);
			jsonWriter.key(BODY_NAME);
			convertToMessage(mData, jsonWriter);
			jsonWriter.endObject();
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_039", LJsonMessageConverter.class, "convertToMessageWithHeader(LMultiData mData, Writer writer)", e);
		}
	}
	
	/**
	 * Object Array로 부터 JSON Message를 생성하여 생성하여 Writer에 쓰기
	 * 
	 * @param obj
	 * @param writer
	 * @throws DevonException
	 */
	public static void convertToMessageWithHeader(Object[] obj, Writer writer) throws DevonException {
		JSONWriter jsonWriter = new JSONWriter(writer);
		try {
			// A null array writes nothing at all, so the String overload returns an empty string.
			if (obj != null) {
				jsonWriter.object();
				// The header is taken from the first element that carries one. If that element is
				// left empty, it is nulled in the caller's array, so the body skips it while later
				// elements keep their index keys.
				convertToMessageHeader(obj, jsonWriter);
				jsonWriter.key(BODY_NAME);
				convertToMessage(obj, jsonWriter);
				jsonWriter.endObject();
			}
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_032", LJsonMessageConverter.class, "convertToMessageWithHeader(Object[] obj, Writer writer)", e);
		}
	}
	
	/**
	 * LData로 부터 JSON Message 생성 
	 * 
	 * @param data
	 * @return String
	 * @throws DevonException
	 */
	public static String convertToMessage(LData data) throws DevonException {
		StringWriter writer = new StringWriter();
		convertToMessage(data, writer);
		return writer.toString();
	}	
	
	/**
	 * LMultiData로 부터 JSON Message 생성
	 * 
	 * @param mdata
	 * @return String
	 * @throws DevonException
	 */
	public static String convertToMessage(LMultiData mdata) throws DevonException {
		StringWriter writer = new StringWriter();
		convertToMessage(mdata, writer);
		return writer.toString();
	}	
	
	/**
	 * Object Array로 부터 JSON Message 생성 
	 * 
	 * @param obj
	 * @return String
	 * @throws DevonException
	 */
	public static String convertToMessage(Object[] obj) throws DevonException {
		StringWriter writer = new StringWriter();
		convertToMessage(obj, writer);
		return writer.toString();
	}

	/**
	 * LData로 부터 JSON Message를 생성하여 Writer에 쓰기
	 * 
	 * @param data
	 * @param writer
	 * @throws DevonException
	 */
	public static void convertToMessage(LData data, Writer writer) throws DevonException {
		// Writes no header, so a "devon.header.parameter" entry in data is written to the body as
		// an ordinary key.
		JSONWriter jsonWriter = new JSONWriter(writer);
		convertToMessage(data, jsonWriter);
	}
	
	/**
	 * LMultiData로 부터 JSON Message를 생성하여 생성하여 Writer에 쓰기
	 * 
	 * @param mdata
	 * @param writer
	 * @throws DevonException
	 */
	public static void convertToMessage(LMultiData mdata, Writer writer) throws DevonException {
		JSONWriter jsonWriter = new JSONWriter(writer);
		convertToMessage(mdata, jsonWriter);
	}
	
	/**
	 * Object Array로 부터 JSON Message를 생성하여 생성하여 Writer에 쓰기
	 * 
	 * @param obj
	 * @param writer
	 * @throws DevonException
	 */
	public static void convertToMessage(Object[] obj, Writer writer) throws DevonException {
		// A null array writes nothing here as well.
		JSONWriter jsonWriter = new JSONWriter(writer);
		convertToMessage(obj, jsonWriter);
	}
	
	/*
	 * JSON Message의 Header를 생성하는 부분
	 */
	private static void convertToMessageHeader(LDataProtocol data, JSONWriter jsonWriter) throws JSONException, DevonException {
		// A List-valued header contributes only its first element. A header that is neither an
		// LData nor a List holding one is left in the data and ends up in the body.
		Object header = data.get("devon.header.parameter");

		if (header != null) {
			if (header instanceof List<?>) {
				header = ((List<?>)header).get(0);
			}
			
			if (header instanceof LData) {
				data.remove("devon.header.parameter");
				jsonWriter.key(HEADER_NAME);
				convertToMessage((LData)header, jsonWriter);
			}
		}
	}
	
	private static void convertToMessageHeader(Object[] obj, JSONWriter jsonWriter) throws JSONException, DevonException {
		// Stops at the first element with a header entry, so at most one header is written even if
		// several elements carry one.
		for (int inx = 0, length = obj.length; inx < length; inx++) {
			Object eachData = obj[inx];
			
			if (eachData != null && eachData instanceof LDataProtocol) {
				LDataProtocol data = (LDataProtocol)eachData;
				
				if (data.get("devon.header.parameter") != null) {
					convertToMessageHeader(data, jsonWriter);
					// The element may now be empty because its header was its only entry. Nulling
					// it prevents the body from writing it as an empty "{}".
					if (data.isEmpty()) {
						obj[inx] = null;
					}
					return;
				}
			}
		}
	}
	
	/**
	 * JSON Message로 부터 LData 생성 
	 * 
	 * @param jsonStr
	 * @return LData
	 * @throws DevonException
	 */
	public static LData convertToLDataWithHeader(String jsonStr) throws DevonException {
		return convertToLData(jsonStr, true);
	}
	
	/**
	 * JSON Message로 부터 LData 생성 
	 * 
	 * @param jsonStr
	 * @return LData
	 * @throws DevonException
	 */
	public static LData convertToLData(String jsonStr) throws DevonException {
		return convertToLData(jsonStr, false);
	}
	
	/*
	 * JSON Message로 부터 LData 생성하는 부분
	 */
	private static LData convertToLData(String jsonStr, boolean isWithHeader) throws DevonException {
		LData result = null; 
		
		try {
			// Null or empty text yields an empty LData instead of an error.
			if (jsonStr == null || jsonStr.length() == 0) {
				result = new LData();
			} else {
				JSONObject jsonObject = new JSONObject(jsonStr);
				
				if (isWithHeader) {
					// In header mode only the body is read, and the header content is discarded.
					// The body must be a JSON object, and a missing "body" key surfaces as
					// COR_UTL_033.
					jsonObject = (JSONObject)jsonObject.get(BODY_NAME);
				}
				
				result = convertToLData(jsonObject);
			}
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_033", LJsonMessageConverter.class, "convertToLData(String jsonStr, boolean isWithHeader)", e);
		}
		return result;
	}

	/**
	 * JSON Message로 부터 LMultiData 생성 
	 * 
	 * @param jsonStr
	 * @return LMultiData
	 * @throws DevonException
	 */
	public static LMultiData convertToLMultiDataWithHeader(String jsonStr) throws DevonException {
		return convertToLMultiData(jsonStr, true);
	}
	
	/**
	 * JSON Message로 부터 LMultiData 생성 
	 * 
	 * @param jsonStr
	 * @return LMultiData
	 * @throws DevonException
	 */
	public static LMultiData convertToLMultiData(String jsonStr) throws DevonException {
		return convertToLMultiData(jsonStr, false);
	}
	
	/*
	 * JSON Message로 부터 LMultiData 생성하는 부분
	 */
	private static LMultiData convertToLMultiData(String jsonStr, boolean isWithHeader) throws DevonException {
		LMultiData result = null;
		
		try {
			if (jsonStr == null || jsonStr.length() == 0) {
				result = new LMultiData();
			} else {
				// In header mode the body must be a JSON array. Otherwise the whole text is parsed
				// as an array.
				JSONArray jsonArray = isWithHeader ? (JSONArray)(new JSONObject(jsonStr)).get(BODY_NAME) : new JSONArray(jsonStr);
				result = convertToLMultiData(jsonArray);
			}
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_034", LJsonMessageConverter.class, "convertToLMultiData(String jsonStr, boolean isWithHeader)", e);
		}
		
		return result;
	}

	/**
	 * JSON Message로 부터 LDataProtocol 생성
	 * 
	 * @param jsonStr
	 * @return LDataProtocol
	 * @throws DevonException
	 */
	public static LDataProtocol convertToLDataProtocolWithHeader(String jsonStr) throws DevonException {
		return convertToLDataProtocol(jsonStr, true);
	}

	/**
	 * JSON Message로 부터 LDataProtocol 생성
	 * 
	 * @param jsonStr
	 * @return LDataProtocol
	 * @throws DevonException
	 */
	public static LDataProtocol convertToLDataProtocol(String jsonStr) throws DevonException {
		return convertToLDataProtocol(jsonStr, false);
	}
	
	/*
	 * JSON Message로 부터 LDataProtocol를 생성하는 부분
	 */
	private static LDataProtocol convertToLDataProtocol(String jsonStr, boolean isWithHeader) throws DevonException {
		LDataProtocol result = null;
		
		try {
			if (jsonStr == null || jsonStr.length() == 0) {
				result = new LData();
			} else {
				// In header mode, the JSON type of the body value picks the result: an object
				// gives LData, an array gives LMultiData. Any other body value is reported as
				// COR_UTL_031.
				if (isWithHeader) {
					JSONObject jsonObject = new JSONObject(jsonStr);
					Object bodyObject = jsonObject.get(BODY_NAME);
					
					if (bodyObject instanceof JSONObject) {
						result = convertToLData((JSONObject)bodyObject);
					} else if (bodyObject instanceof JSONArray) {
						result = convertToLMultiData((JSONArray)bodyObject);
					} else {
						LExceptionPitcher.throwDevonException("COR_UTL_031", LJsonMessageConverter.class, "convertToLDataProtocol(String jsonStr, boolean isWithHeader)");
					}
				} else {
					// Without a header, the first character decides the result type. Text with
					// leading whitespace, such as " {}", matches neither branch and goes to
					// COR_UTL_031.
					if (jsonStr.startsWith("{")) {
						result = convertToLData(new JSONObject(jsonStr));
					} else if (jsonStr.startsWith("[")) {
						result = convertToLMultiData(new JSONArray(jsonStr));
					} else {
						LExceptionPitcher.throwDevonException("COR_UTL_031", LJsonMessageConverter.class, "convertToLDataProtocol(String jsonStr, boolean isWithHeader)");
					}
				}
			}
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_064", LJsonMessageConverter.class, "convertToLDataProtocol(String jsonStr, boolean isWithHeader)", e);
		}
		
		return result;
	}
	
	/**
	 * JSON Message로 부터 Object Array 생성 
	 * 
	 * @param jsonStr
	 * @return Object[]
	 * @throws DevonException
	 */
	public static Object[] convertToObjectArrayWithHeader(String jsonStr) throws DevonException {
		return convertToObjectArray(jsonStr, true);
	}
	
	/**
	 * JSON Message로 부터 Object Array 생성 
	 * 
	 * @param jsonStr
	 * @return Object[]
	 * @throws DevonException
	 */
	public static Object[] convertToObjectArray(String jsonStr) throws DevonException {
		return convertToObjectArray(jsonStr, false);
	}
	
	/*
	 * JSON Message로 부터 Object Array 생성하는 부분
	 */
	private static Object[] convertToObjectArray(String jsonStr, boolean isWithHeader) throws DevonException {
		Object[] objectArray = null;
		
		try {
			if (jsonStr == null || jsonStr.length() == 0) {
				objectArray = new Object[0];
			} else {
				// Array text becomes a one-element array holding an LMultiData. "body" is never
				// unwrapped in this branch, even in header mode.
				if (jsonStr.startsWith("[")) {
					JSONArray jsonArray = new JSONArray(jsonStr);
					LMultiData mData = convertToLMultiData(jsonArray);
					objectArray = new Object[] {mData};
				} else {
					JSONObject jsonObject = new JSONObject(jsonStr);
					
					if (isWithHeader) {
						jsonObject = (JSONObject)jsonObject.get(BODY_NAME);
					}

					// Each element goes back at the index its key ends in, so "LData-2" is element 2.
					String[] keyArray = JSONObject.getNames(jsonObject);
					
					// Only keys of the form "LData-<n>" or "LMultiData-<n>" make an array. An empty
					// object, or one with any other key, is a plain data object.
					boolean isArray = keyArray != null;
					for (int inx = 0; isArray && inx < keyArray.length; inx++) {
						isArray = keyArray[inx].matches("(LData|LMultiData)-\\d+");
					}

					if (isArray) {
						// The array is sized to the largest index plus one, so keys "LData-0" and
						// "LMultiData-3" give length 4, with elements 1 and 2 null. This reverses
						// the writer, which skips null elements but keeps each element's index in
						// its key.
						int keyLength = keyArray.length;
						int[] indexes = new int[keyLength];
						int length = 0;
						for (int inx = 0; inx < keyLength; inx++) {
							// The text after the last '-' is always digits here. A number too
							// large for int throws NumberFormatException, which is reported as
							// COR_UTL_035. If two keys share an index, such as "LData-1" and
							// "LMultiData-1", the one later in key order overwrites the other.
							indexes[inx] = Integer.parseInt(keyArray[inx].substring(keyArray[inx].lastIndexOf('-') + 1));
							length = Math.max(length, indexes[inx] + 1);
						}
						objectArray = new Object[length];
						
						for (int inx = 0; inx < keyLength; inx++) {
							Object eachObject = jsonObject.get(keyArray[inx]);
							
							// The key prefix is not consulted: the value's JSON type decides
							// between LMultiData and LData.
							if (eachObject instanceof JSONArray) {
								objectArray[indexes[inx]] = convertToLMultiData((JSONArray)eachObject);
							} else {
								objectArray[indexes[inx]] = convertToLData((JSONObject)eachObject);
							}
						}
					} else {
						LData data = convertToLData(jsonObject);
						objectArray = new Object[] {data};
					}
				}
			}
		} catch (JSONException | NumberFormatException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_035", LJsonMessageConverter.class, "convertToObjectArray(String jsonStr, boolean isWithHeader)", e);
		}
		
		return objectArray;
	}

	/*
	 * JSON Message로 부터 LData 생성하는 부분 
	 */
	private static LData convertToLData(JSONObject jsonObject) throws DevonException {
		LData data = new LData();
		
		try {
			// Rebuilds one object key by key. Nested objects recurse, arrays are handled by their
			// contents, JSON null becomes a Java null, and strings, numbers and booleans are
			// stored as org.json parsed them.
			for (Iterator<?> keyIterator = jsonObject.keys(); keyIterator.hasNext();) {
				String key = (String)keyIterator.next();
				Object value = jsonObject.get(key);
				
				if (value instanceof JSONObject) {
					data.set(key, convertToLData((JSONObject)value));
				} else if (value instanceof JSONArray) {
					if (((JSONArray)value).length() > 0) {
						// Only the first element is checked. For example, [{"a":1}] becomes an
						// LPagingData, [1,2] becomes a List, and [1,{"a":1}] becomes a List
						// holding a raw JSONObject. Once the first element is an object, every
						// element must be one, because each is cast to JSONObject during
						// conversion.
						if (((JSONArray)value).get(0) instanceof JSONObject) {
							data.set(key, convertToLMultiData((JSONArray)value));
						} else {
							data.set(key, convertToList((JSONArray)value));
						}
					} else {
						// An empty array becomes an empty LMultiData rather than an empty List, so
						// "[]" always reads back as multi-data.
						data.set(key, new LMultiData());
					}
				} else if (JSONObject.NULL.equals(value)) {
					data.set(key, null);
				} else {
                    data.set(key, value);
				}
			}
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_036", LJsonMessageConverter.class, "convertToLData(JSONObject jsonObject)", e);
		}
		return data;
	}
	
	/*
	 * JSON Message로 부터 LMultiData 생성하는 부분
	 */ 
	private static LMultiData convertToLMultiData(JSONArray jsonArray) throws DevonException {
		// Rows are gathered in mData, but an LPagingData is always returned, even when the array
		// carries no paging element.
		LMultiData mData  = new LMultiData();
		LPagingData pData = new LPagingData();
		
		try {
			for (int inx = 0, length = jsonArray.length(); inx < length; inx++) {
				JSONObject jsonObject = (JSONObject)jsonArray.get(inx);
				LData data = convertToLData(jsonObject);

				// An element with the paging key is settings, not a row. Only the settings it
				// contains are applied, and any other keys in that element are dropped.
				if (!jsonObject.has(DEVON_PAGING_DATA)) {
					mData.addLData(data);
				} else {
					// The paging value was itself a JSON object, so convertToLData has already
					// turned it into an LData. inputData is cast the same way.
					LData pagingData = (LData)data.get(DEVON_PAGING_DATA);
				    
					if (pagingData.get("targetRow") != null) pData.setTargetRow(pagingData.getInt("targetRow"));
					if (pagingData.get("rowSize") != null) pData.setRowSize(pagingData.getInt("rowSize"));
					if (pagingData.get("pageSize") != null) pData.setPageSize(pagingData.getInt("pageSize"));
					if (pagingData.get("currentPage") != null) pData.setCurrentPage(pagingData.getInt("currentPage"));
					if (pagingData.get("rows") != null) pData.setRows(pagingData.getInt("rows"));
					if (pagingData.get("orderBy") != null) pData.setOrderBy(pagingData.getString("orderBy"));
					if (pagingData.get("pagingSpec") != null) pData.setPagingSpec(pagingData.getString("pagingSpec"));
					if (pagingData.get("inputData") != null) pData.setInputData((LData)pagingData.get("inputData"));
				}
				
				// Runs after every element. The pass after the last element is the one that leaves
				// pData holding all rows, and an empty array never reaches it, so pData stays
				// empty.
				pData.putAll(mData);
			}
			
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_037", LJsonMessageConverter.class, "convertToLMultiData(JSONArray jsonArray)", e);
		}
		
		return pData;
	}
	
	/**
	 * Elements are kept exactly as org.json returns them: nested objects and arrays are not
	 * converted, and JSON null stays as JSONObject.NULL.
	 */
	private static List<Object> convertToList(JSONArray jsonArray) throws DevonException {
		List<Object> result = new ArrayList<Object>();
		
		try {
			for (int inx = 0, length = jsonArray.length(); inx < length; inx++) {
                Object element = jsonArray.get(inx);
				result.add(element);
			}
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_037", LJsonMessageConverter.class, "convertToList(JSONArray jsonArray)", e);
		}
		return result;
	}
	
	/*
	 * LData로 부터 JSON Message 생성하는 부분 
	 */
	private static void convertToMessage(LData data , JSONWriter writer) throws DevonException {
		try {
			// Keys are written in keySet iteration order. LData and LMultiData values recurse into
			// an object and an array, and every other value is passed to JSONWriter.value.
			writer.object();
			String key;
			Object value;
			
			for (Iterator<?> keyIterator = data.keySet().iterator(); keyIterator.hasNext();) {
				key = (String)keyIterator.next();
				writer.key(key);
				value = data.get(key);

				if (value instanceof LData) {
					convertToMessage((LData)value, writer);
				} else if (value instanceof LMultiData) {
					convertToMessage((LMultiData)value, writer);
				} else {
					writer.value(value);
				}
			}
			
			writer.endObject();
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_038", LJsonMessageConverter.class, "convertToMessage(LData data, JSONWriter writer)", e);
		}
	}

	/*
	 * LMultiData로 부터 JSON Message 생성하는 부분
	 */
	private static void convertToMessage(LMultiData mData , JSONWriter writer) throws DevonException {
		try {
			writer.array();
			
			// For paging data, the settings are written first as {"devonPagingData":{...}}, ahead
			// of the rows, so convertToLMultiData can separate them from the rows.
			if (mData instanceof LPagingData) {
				int targetRow = ((LPagingData)mData).getTargetRow();
				int currentPage = ((LPagingData)mData).getCurrentPage();
				int pageSize = ((LPagingData)mData).getPageSize();
				int rowSize = ((LPagingData)mData).getRowSize();
				int rows = ((LPagingData)mData).getRows();
				String pagingSpec = ((LPagingData)mData).getPagingSpec();
				String orderBy = ((LPagingData)mData).getOrderBy();
				LData inputData = ((LPagingData)mData).getInputData();
				
				LData devonPagingData = new LData();
				devonPagingData.set("targetRow", targetRow);
				devonPagingData.set("currentPage", currentPage);
				devonPagingData.set("pageSize", pageSize);
				devonPagingData.set("rowSize", rowSize);
				devonPagingData.set("rows", rows);
				devonPagingData.set("pagingSpec", pagingSpec);
				devonPagingData.set("orderBy", orderBy);
				devonPagingData.set("inputData", inputData);
				
				LData pagingData = new LData();
				pagingData.set(DEVON_PAGING_DATA, devonPagingData);
				
				if (mData != null) {
					// Rows are emitted up to getMaxDataCount, and getLData assembles each row from
					// the column lists.
					int dataCount = mData.getMaxDataCount();
				    convertToMessage(pagingData, writer);
					
					for (int inx = 0; inx < dataCount; inx++) {
						LData eachData = getLData(mData, inx);
						convertToMessage(eachData, writer);
					}
				}
			} else {
				if (mData != null) {
					int dataCount = mData.getMaxDataCount();
					
					for (int inx = 0; inx < dataCount; inx++) {
						LData eachData = getLData(mData, inx);
						convertToMessage(eachData, writer);
					}
				}
			}
			
			writer.endArray();
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_039", LJsonMessageConverter.class, "convertToMessage(LMultiData mData, JSONWriter writer)", e);
		}
	}

	/*
	 * Object Array로 부터 JSON Message 생성하는 부분
	 */
	private static void convertToMessage(Object[] obj , JSONWriter writer) throws DevonException {
		try {
			// Array elements become object keys of the form "<type>-<index>". For example, [LData,
			// null, LMultiData] is written as {"LData-0":{...},"LMultiData-2":[...]}, and reading
			// it back gives length 3 with null at index 1.
			if (obj != null) {
				writer.object();
			
				for (int inx = 0, objLength = obj.length; inx < objLength; inx++) {
                    Object eachData = obj[inx];

                    // Null elements, including one nulled by the header step, produce no key, yet
                    // the following elements keep their original index.
                    if (eachData != null) {
                        if (eachData instanceof LData) {
                            writer.key("LData-" + inx);
                            convertToMessage((LData)eachData, writer);
                        } else if (eachData instanceof LMultiData) {
                            writer.key("LMultiData-" + inx);
                            convertToMessage((LMultiData)eachData, writer);
                        } else {
                            // Only LData and LMultiData elements can be encoded; any other element
                            // type is reported as COR_UTL_031.
                            LExceptionPitcher.throwDevonException("COR_UTL_031", LJsonMessageConverter.class, "convertToMessageBody(Object[] obj, JSONWriter writer)");
                        }
                    }
                }
				
				writer.endObject();
			}
		} catch (JSONException e) {
			LExceptionPitcher.throwDevonException("COR_UTL_032", LJsonMessageConverter.class, "convertToMessageBody(Object[] obj, JSONWriter writer)", e);
		}
	}
	
	/**
	 * Builds row index from the column lists by taking element index of each column. A column that
	 * is null, or too short to have that index, is left out of the row rather than set to null.
	 * For example, with a=[1,2,3] and b=["x"], row 2 is {a:3}.
	 */
	private static LData getLData(LMultiData mdata, int index){
		LData singleData = new LData("");
		Set tempSet = mdata.keySet();
		Iterator iterator = tempSet.iterator();
		while(iterator.hasNext()){
			
			Object key = iterator.next();
			Object value = null;		
			boolean inRange = false;
			
			// Every column value must be an ArrayList, because the cast applies to each key.
			ArrayList arrayList = (ArrayList)mdata.get(key);
			
			if(arrayList == null){
				value = null;
			}else if( index <= arrayList.size() - 1 ){					
				inRange = true;
				value = arrayList.get(index);
			}else{
				value = null;
			}
			
			if(inRange){
				singleData.put(key, value);
			}		
		}		
		return singleData;
	}	
	
}
