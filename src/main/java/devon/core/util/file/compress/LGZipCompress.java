/*
 * Compresses and decompresses a single file with gzip by running Ant's GZip and GUnzip tasks, each
 * on a new, initialised Ant Project. A directory is rejected as input to compress (COR_CPR_012)
 * and as output of extract (COR_CPR_013); LCompressUtils does the tar step around these. With
 * overwrite off and the target present, output goes to a timestamped sibling from createNewFile.
 * Otherwise the target is deleted and then written. Compressing a list fails with COR_CPR_003.
 */
package devon.core.util.file.compress;

import devon.core.exception.LExceptionPitcher;

import java.io.File;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.GUnzip;
import org.apache.tools.ant.taskdefs.GZip;

class LGZipCompress extends LAbstractArchiveCompress implements LCompressIF {
	public File compress(File inputFile, File compressedFile, boolean overwrite) {
		if (inputFile.isDirectory()) {
			LExceptionPitcher.throwRuntimeException("COR_CPR_012",
					new String[] { inputFile.toString() }, getClass(),
					"compress(File inputFile, File compressedFile, boolean overwrite)");
		}

		File resultFile = null;
		// With overwrite off and "/x/a.txt.gz" present, the output goes to "/x/a[T].txt.gz",
		// because the extension starts at the first dot of the name.
		if ((!overwrite) && (compressedFile.exists()))
			resultFile = createNewFile(compressedFile);
		else {
			resultFile = compressedFile;
			compressedFile.delete();
		}

		Project project = new Project();
		project.init();
		GZip gzip = new GZip();
		gzip.setProject(project);
		gzip.setSrc(inputFile);
		gzip.setDestfile(resultFile);
		gzip.execute();
		return resultFile;
	}

	public File compress(File[] inputFiles, File compressedFile,
			boolean overwrite) {
		LExceptionPitcher.throwRuntimeException("COR_CPR_003", getClass(),
				"compress(File[] inputFiles, File compressedFile, boolean overwrite)");

		return null;
	}

	public File[] extract(File compressedFile, File outputFile,
			boolean overwrite) {
		if (outputFile.isDirectory()) {
			LExceptionPitcher.throwRuntimeException("COR_CPR_013",
					new String[] { outputFile.toString() }, getClass(),
					"extract(File compressedFile, File outputFile, boolean overwrite)");
		}
		File newFile = null;
		if ((!overwrite) && (outputFile.exists()))
			newFile = createNewFile(outputFile);
		else {
			newFile = outputFile;
			outputFile.delete();
		}

		Project project = new Project();
		project.init();
		GUnzip gunzip = new GUnzip();
		gunzip.setProject(project);
		gunzip.setSrc(compressedFile);
		gunzip.setDest(newFile);
		gunzip.execute();
		// Returns the one decompressed file as an array, to fit the LCompressIF extract signature.
		return new File[] { newFile };
	}
}
