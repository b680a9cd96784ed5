/*
 * Reads the wall clock and formats it in the framework's locale, making a new SimpleDateFormat on
 * each call.
 */
package devon.core.util;

import devon.core.util.locale.LLocale;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Current time in the forms the framework writes.
 */
public class LTimeUtils {

	/**
	 * @return the current time in milliseconds
	 */
	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * @return today as yyyyMMdd
	 */
	public static String currentShortDate() {
		// Each call reads the clock on its own, so a date and a time taken by two calls around
		// midnight can belong to different days.
		return new SimpleDateFormat("yyyyMMdd", LLocale.getLocale()).format(new Date());
	}

	/**
	 * @return the current time as HHmmss
	 */
	public static String currentShortTime() {
		return new SimpleDateFormat("HHmmss", LLocale.getLocale()).format(new Date());
	}
}
