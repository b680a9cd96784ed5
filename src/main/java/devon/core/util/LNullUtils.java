/*
 * Null and emptiness checks for text, arrays and collections; whitespace counts as content, so " "
 * is not none.
 */
package devon.core.util;

import java.util.Collection;

/**
 * Checks for null and empty values.
 */
public class LNullUtils {

	/**
	 * @param value text to check
	 * @return true when the text is null or ""
	 */
	public static boolean isNone(String value) {
		// A bare isNone(null) doesn't compile, being ambiguous between the String, Object[] and
		// Collection overloads; cast the null to pick one.
		return value == null || value.length() == 0;
	}

	/**
	 * @param value text to check
	 * @return true when the text is neither null nor ""
	 */
	public static boolean notNone(String value) {
		return !isNone(value);
	}

	/**
	 * @param value array to check
	 * @return true when the array is null or empty
	 */
	public static boolean isNone(Object[] value) {
		return value == null || value.length == 0;
	}

	/**
	 * @param value collection to check
	 * @return true when the collection is null or empty
	 */
	public static boolean isNone(Collection value) {
		return value == null || value.isEmpty();
	}

	/**
	 * @param value object to check
	 * @return true when the object is null
	 */
	public static boolean isNull(Object value) {
		return value == null;
	}
}
