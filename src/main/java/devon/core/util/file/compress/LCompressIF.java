/*
 * Contract shared by the zip, gzip and bzip2 handlers that LCompressUtils chooses by mode.
 */
package devon.core.util.file.compress;

import java.io.File;

interface LCompressIF {
	public File compress(File[] inputFiles, File compressedFile, boolean overwrite);

	public File compress(File inputFile, File compressedFile, boolean overwrite);

	public File[] extract(File compressedFile, File outputFile, boolean overwrite);
}
