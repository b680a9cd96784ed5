/*
 * Contract for packing one or many files into an archive and unpacking it, returning the files
 * actually written.
 */
package devon.core.util.file.compress;

import java.io.File;

interface LArchiveIF {
	public File archive(File[] inputFiles, File archivedFile, boolean overwrite);

	public File archive(File inputFile, File archivedFile, boolean overwrite);

	public File[] unarchive(File archivedFile, File outputFile, boolean overwrite);
}
