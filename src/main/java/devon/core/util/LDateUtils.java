/*
 * Reduces date text to its digits and makes yyyyMMdd formats in the framework's locale.
 */
package devon.core.util;

import devon.core.util.locale.LLocale;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date text in the framework's yyyyMMdd form.
 */
public class LDateUtils {

	/**
	 * Keeps the digits of a date such as "2008-03-15" or "20080315".
	 * @param date date text
	 * @return the digits of the date, yyyyMMdd for a full date
	 */
	public static String toYYYYMMDDDate(String date) {
		// Keeps the digits only and checks nothing, so "3/5/08" gives "3508".
		return date.replaceAll("[^0-9]", "");
	}

	/**
	 * @return the default date format, yyyyMMdd
	 */
	public static DateFormat getDateFormat() {
		// A new format is made on each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyyMMdd", LLocale.getLocale());
	}
}
