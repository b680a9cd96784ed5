/*
 * Repeats a text by appending it count times, so ("ab", 3) gives "ababab"; a null unit appends
 * "null" each time.
 */
package devon.core.util.converter;

/**
 * String building helpers.
 */
public class LStringConverter {

	/**
	 * @param unit text to repeat
	 * @param count number of times; 0 or less gives ""
	 * @return unit repeated count times
	 */
	public static String makeRepeatString(String unit, int count) {
		StringBuilder sb = new StringBuilder();
		for (int inx = 0; inx < count; inx++) {
			sb.append(unit);
		}
		return sb.toString();
	}
}
