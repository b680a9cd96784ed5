/*
 * Stores a table column by column, with insertion-ordered keys each mapped to an ArrayList. add
 * and its typed forms append to one column only, so columns can differ in length. addLData pads
 * with null to keep a row aligned across columns, and the row count is the longest column's
 * length. Reads and edits by key and row go straight to the column list.
 */
package devon.core.collection;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A named table kept by column: each key maps to an ArrayList of that column's values, handed out
 * live by get(key), and a row is the value at one index in each column.
 */
public class LMultiData extends LinkedHashMap<Object, Object> implements LDataProtocol {

	private static final long serialVersionUID = 1L;

	private String name;

	/** Makes an unnamed table. */
	public LMultiData() {
	}

	/**
	 * @param name name of this data
	 */
	public LMultiData(String name) {
		this.name = name;
	}

	/**
	 * @return the name given at construction, null when none
	 */
	public String getName() {
		return name;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Object> column(Object key) {
		return (ArrayList<Object>) get(key);
	}

	/**
	 * Appends a value to the column of key, making the column when missing.
	 */
	public void add(Object key, Object value) {
		if (!containsKey(key)) put(key, new ArrayList<Object>());
		column(key).add(value);
	}

	/** Appends a text to the column of key. */
	public void addString(Object key, String value) {
		add(key, value);
	}

	/** Appends an Integer to the column of key. */
	public void addInt(Object key, int value) {
		add(key, Integer.valueOf(value));
	}

	/** Appends a Long to the column of key. */
	public void addLong(Object key, long value) {
		add(key, Long.valueOf(value));
	}

	/** Appends a Boolean to the column of key. */
	public void addBoolean(Object key, boolean value) {
		add(key, Boolean.valueOf(value));
	}

	/**
	 * Appends data as the row at index getDataCount() of every column: a column the row lacks gets
	 * null there, and a new column gets null for the earlier rows.
	 */
	public void addLData(LData data) {
		// The row index is taken before any new column is added, so new empty columns don't lower
		// it. Example: a=[1,2], b=[x] and data {b:y, c:z} give row 2, then a=[1,2,null],
		// b=[x,null,y], c=[null,null,z].
		int row = getDataCount();
		for (Object key : data.keySet()) {
			if (!containsKey(key)) put(key, new ArrayList<Object>());
		}
		for (Object key : keySet()) {
			while (column(key).size() < row) column(key).add(null);
			column(key).add(data.get(key));
		}
	}

	/**
	 * @return the value of key at row
	 */
	public Object get(Object key, int row) {
		// Columns can be shorter than getDataCount(), so a row past this column's end throws
		// IndexOutOfBoundsException even when other columns reach it.
		return column(key).get(row);
	}

	/**
	 * @return the value of key at row as text, null for null
	 */
	public String getString(Object key, int row) {
		Object value = get(key, row);
		return value == null ? null : value.toString();
	}

	/**
	 * @return the value of key at row, a Number, as a long
	 */
	public long getLong(Object key, int row) {
		// A null value throws NullPointerException and a value that is not a Number throws
		// ClassCastException.
		return ((Number) get(key, row)).longValue();
	}

	/**
	 * Replaces the value of key at row.
	 */
	public void modify(Object key, int row, Object value) {
		column(key).set(row, value);
	}

	/** Replaces the value of key at row with a text. */
	public void modifyString(Object key, int row, String value) {
		modify(key, row, value);
	}

	/** Replaces the value of key at row with a Long. */
	public void modifyLong(Object key, int row, long value) {
		modify(key, row, Long.valueOf(value));
	}

	/**
	 * Removes the row from every column that reaches it.
	 */
	public void removeRow(int row) {
		for (Object key : keySet()) {
			// Columns too short to reach the row are skipped; in the others every later row moves
			// up by one index.
			if (column(key).size() > row) column(key).remove(row);
		}
	}

	/**
	 * @return the number of columns
	 */
	public int getKeyCount() {
		return size();
	}

	/**
	 * @return the key of the column at index, in insertion order
	 */
	public Object getKeyWithIndex(int index) {
		return new ArrayList<Object>(keySet()).get(index);
	}

	/**
	 * @return the number of rows, that of the longest column
	 */
	public int getDataCount() {
		return getMaxDataCount();
	}

	/**
	 * @return the number of values in the column of key, 0 for an unknown key
	 */
	public int getDataCount(Object key) {
		return containsKey(key) ? column(key).size() : 0;
	}

	/**
	 * @return the number of values in the longest column
	 */
	public int getMaxDataCount() {
		int max = 0;
		for (Object key : keySet()) {
			max = Math.max(max, column(key).size());
		}
		return max;
	}
}
