/*
 * Compresses and decompresses a single file with bzip2 by running Ant's BZip2 and BUnzip2 tasks,
 * each on a new, initialised Ant Project. A directory is rejected as input to compress and as
 * output of extract; LCompressUtils does the tar step around these methods. With overwrite off and
 * the target present, the output goes to a timestamped sibling from createNewFile. Otherwise the
 * target is deleted and then written. Compressing a list of files fails with COR_CPR_003.
 */
package devon.core.util.file.compress;

import devon.core.exception.LExceptionPitcher;

import java.io.File;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.BUnzip2;
import org.apache.tools.ant.taskdefs.BZip2;

class LBZip2Compress extends LAbstractArchiveCompress implements LCompressIF {
	public File compress(File inputFile, File compressedFile, boolean overwrite) {
		if (inputFile.isDirectory()) {
			LExceptionPitcher.throwRuntimeException("COR_CPR_012",
					new String[] { inputFile.toString() }, getClass(),
					"compress(File inputFile, File compressedFile, boolean overwrite)");
		}

		File resultFile = null;
		if ((!overwrite) && (compressedFile.exists()))
			resultFile = createNewFile(compressedFile);
		else {
			resultFile = compressedFile;
			// Runs when overwrite is on or the target is absent; the output then goes to the
			// requested path itself.
			compressedFile.delete();
		}

		Project project = new Project();
		project.init();
		BZip2 bzip2 = new BZip2();
		bzip2.setProject(project);
		bzip2.setSrc(inputFile);
		bzip2.setDestfile(resultFile);
		bzip2.execute();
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
		BUnzip2 bunzip2 = new BUnzip2();
		bunzip2.setProject(project);
		bunzip2.setSrc(compressedFile);
		bunzip2.setDest(newFile);
		bunzip2.execute();
		// Wraps the single output file in an array to fit the LCompressIF extract signature.
		return new File[] { newFile };
	}
}
