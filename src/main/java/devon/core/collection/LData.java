/*
 * A LinkedHashMap with an optional name and typed reads: set is a plain put, getString gives a
 * value's text, and getInt accepts either a Number or text holding an int. Keys keep the order of
 * their first insertion, and replacing a value keeps its place.
 */
package devon.core.collection;

import java.util.LinkedHashMap;

/**
 * A named map of values in insertion order.
 */
public class LData extends LinkedHashMap<Object, Object> implements LDataProtocol {

	private static final long serialVersionUID = 1L;

	private String name;

	/** Makes an unnamed data. */
	public LData() {
	}

	/**
	 * @param name name of this data
	 */
	public LData(String name) {
		this.name = name;
	}

	/**
	 * @return the name given at construction, null when none
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets a value, replacing the one under the same key.
	 * @param key key
	 * @param value value
	 */
	public void set(Object key, Object value) {
		put(key, value);
	}

	/**
	 * @param key key
	 * @return the value as text, null when missing
	 */
	public String getString(Object key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * @param key key
	 * @return the value, a Number or its text, as an int
	 */
	public int getInt(Object key) {
		Object value = get(key);
		// A Number is narrowed, so 3.7 gives 3; other values are trimmed and parsed, so " 42"
		// gives 42, while a missing key becomes the text "null" and throws NumberFormatException.
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
	}
}
