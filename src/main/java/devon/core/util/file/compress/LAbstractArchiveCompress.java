/*
 * Shared helpers for the compress and archive classes: choosing an output name that is not taken,
 * flattening a directory tree into its files, building entry paths relative to a root, and closing
 * streams while logging close errors instead of throwing them. The gzip and bzip2 handlers call
 * createNewFile when overwrite is off and the target already exists. The helpers keep no state,
 * and every name they build comes from the current clock.
 */
package devon.core.util.file.compress;

import devon.core.log.LLog;
import devon.core.log.LLogUtils;
import devon.core.util.LTimeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class LAbstractArchiveCompress {
	/**
	 * Finds the first input whose name equals the zip's name and renames it by replacing
	 * everything from the last '.' of its absolute path with "[D_T].zip", where D and T are what
	 * LTimeUtils returns. For example, "/in/a.zip" becomes "/in/a[D_T].zip". Returns that new
	 * path, or an empty string when no input matches.
	 */
	protected String duplicatedFileName(File[] files, File zipFile) {
		String changeFilePath = "";
		int size = files.length;
		for (int inx = 0; inx < size; inx++) {
			File file = files[inx];
			if (file.getName().equals(zipFile.getName())) {
				changeFilePath = file.getAbsolutePath();
				int dotIndex = changeFilePath.lastIndexOf('.');
				changeFilePath = changeFilePath.substring(0, dotIndex) + "["
						+ LTimeUtils.currentShortDate() + "_"
						+ LTimeUtils.currentShortTime() + "].zip";
				file.renameTo(new File(changeFilePath));
				return changeFilePath;
			}
		}
		return changeFilePath;
	}

	/**
	 * Returns the files under the directory as a flat array, depth first, in listFiles order; a
	 * plain file gives a one-element array.
	 */
	protected File[] getFileList(File directory) {
		List list = new ArrayList();
		addFileList(list, directory);
		return (File[]) list.toArray(new File[0]);
	}

	protected void addFileList(List list, File file) {
		// A path that can't be listed, missing or unreadable, is kept as it is, so staging it
		// fails with a coded error.
		if (file.isFile() || file.listFiles() == null) {
			list.add(file);
			return;
		}
		// An empty directory lists zero entries, so it adds nothing.
		File[] files = file.listFiles();
		int size = files.length;
		for (int inx = 0; inx < size; inx++) {
			addFileList(list, files[inx]);
		}
	}

	/**
	 * Changes both paths to '/' separators and cuts the child path just after the first place the
	 * parent path occurs in it. For parent "in" and child "in/sub/a.txt" this gives "/sub/a.txt",
	 * with the leading slash kept. When the parent is a file equal to the child, it gives "/name",
	 * the last segment with its slash.
	 */
	protected String relativePath(File parent, File child) {
		String parentPath = parent.getPath().replace('\\', '/');
		String childPath = child.getPath().replace('\\', '/');
		if ((parent.isFile()) && (parent.equals(child)))
			return childPath.substring(childPath.lastIndexOf("/"));
		return childPath.substring(childPath.indexOf(parentPath)
				+ parentPath.length());
	}

	/**
	 * Closes a stream that may be null and logs an IOException instead of passing it on, so it can
	 * run in finally blocks.
	 */
	protected void close(InputStream inStream) {
		if (inStream != null)
			try {
				inStream.close();
			} catch (IOException ioe) {
				LLog.devon.write(LLogUtils.toDefaultLogForm(getClass()
						.getName(), "close(InputStream is)",
						"Error closing InputStream : " + ioe));
			}
	}

	protected void close(OutputStream outStream) {
		if (outStream != null)
			try {
				outStream.close();
			} catch (IOException ioe) {
				LLog.devon.write(LLogUtils.toDefaultLogForm(getClass()
						.getName(), "close(OutputStream os)",
						"Error closing OutputStream : " + ioe));
			}
	}

	/**
	 * Returns a path that does not exist yet. For example, "out/a.tar.gz" becomes
	 * "out/a[T].tar.gz", where T is the current time down to milliseconds. The extension starts at
	 * the first '.' of the file's own name, so "tar.gz" stays together.
	 */
	protected File createNewFile(File wishFile) {
		// One timestamp is taken and reused on every retry, so each pass adds another copy of the
		// same bracket instead of waiting for the clock.
		String timestamp = getDateFormat("yyyyMMddHHmmssSSS");

		// Inserts "[timestamp]" before the extension until the name is unused
		String compressedFilePath = wishFile.getAbsolutePath();
		File resultFile = new File(getFilePathWithoutExtension(compressedFilePath,
				getExtension(compressedFilePath)) + "[" + timestamp + "]."
				+ getExtension(compressedFilePath));
		// If "out/a[T].tar.gz" also exists, the extension is still "tar.gz" and the stem is
		// "out/a[T]", so the next try is "out/a[T][T].tar.gz".
		while (resultFile.exists()) {
			compressedFilePath = resultFile.getAbsolutePath();
			resultFile = new File(getFilePathWithoutExtension(compressedFilePath,
					getExtension(compressedFilePath)) + "[" + timestamp + "]."
					+ getExtension(compressedFilePath));
		}
		return resultFile;
	}

	private String getDateFormat(String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.KOREA);
		return dateFormat.format(new Date());
	}

	private String getFilePathWithoutExtension(String filePath, String extension) {
		// The search starts at the last separator, so a dot in a directory name such as
		// "/data.v1/a" is not taken as the extension.
		int index = filePath.indexOf("." + extension, filePath.lastIndexOf(File.separatorChar));
		return index == -1 ? filePath : filePath.substring(0, index);
	}

	private String getExtension(String filePath) {
		// A name with no dot gives an empty extension, and createNewFile then turns "out/a" into
		// "out/a[T].".
		int index = filePath.indexOf(".", filePath.lastIndexOf(File.separatorChar));
		return index == -1 ? "" : filePath.substring(index + 1);
	}
}
