/*
 * Static file helpers: a file's modified date as yyyyMMdd, a listing that is never null, and a
 * directory path ending in a separator.
 */
package devon.core.util.file;

import devon.core.util.locale.LLocale;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File helpers shared by the file, compress and log appender classes.
 */
public class LFileUtil {

	/**
	 * @param file file or directory
	 * @return its last modified date as yyyyMMdd
	 */
	public static String getLastModifiedDate(File file) {
		// lastModified is 0 for a missing file, which formats as the epoch date in the default
		// time zone.
		return new SimpleDateFormat("yyyyMMdd", LLocale.getLocale()).format(new Date(file.lastModified()));
	}

	/**
	 * @param dir directory to list
	 * @param filter filter of the entries
	 * @return the accepted entries, an empty array when dir can't be listed
	 */
	public static File[] listFiles(File dir, FileFilter filter) {
		File[] files = dir.listFiles(filter);
		// listFiles returns null when dir is not a directory or an I/O error occurs; that becomes
		// an empty array.
		return files == null ? new File[0] : files;
	}

	/**
	 * @param path directory path
	 * @return the path ending in one separator
	 */
	public static String getCompleteLeadingSeperator(String path) {
		// A trailing "/" is accepted on every platform; otherwise File.separator is added, so
		// "logs" gives "logs/" on Unix.
		if (path.endsWith("/") || path.endsWith(File.separator)) {
			return path;
		}
		return path + File.separator;
	}
}
