package devon.core.util.file.compress;

import devon.core.exception.LExceptionPitcher;
import devon.core.util.LConfigUtil;
import devon.core.util.file.LDirectoryUtil;
import devon.core.util.file.LFileCopy;
import devon.core.util.file.LFileUtil;
import devon.core.util.file.filter.LFileOnlyFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Expand;
import org.apache.tools.ant.taskdefs.Zip;

/**
 * The implementation creates Zip compressed files. LZipCompress class requires
 * the Ant API.
 */
public class LZipCompress extends LAbstractArchiveCompress implements LCompressIF {

    /**
     * {@inheritDoc}
     *
     * @see devon.core.util.file.compress.LCompressIF#compress(java.io.File,
     * java.io.File, boolean)
     */
    @Override
    public File compress(File inputFile, File compressedFile, boolean overwrite) {
        // The encoding comes from LConfigUtil.getEncoding(). It sets the charset Ant uses for
        // entry names.
        return compress(inputFile, compressedFile, overwrite, LConfigUtil.getEncoding());
    }

    /**
     * Compresses the given file or directory using the given encoding.
     */
    public File compress(File inputFile, File compressedFile, boolean overwrite, String encoding) {
        // If the file is already there and the overwrite flag is set to 'false', then create a new file instead.
        File resultFile = null;
        // Anything that is not a directory, including a path that does not exist, is turned into a
        // list by getFileList. That list goes through the array overload, which stages it in a
        // temp directory. overwrite and encoding are passed on unchanged.
        if (!inputFile.isDirectory()) {
            File[] files = getFileList(inputFile);
            return compress(files, compressedFile, overwrite, encoding);
        }
        else {
            if (!overwrite && compressedFile.exists()) {
                resultFile = createNewFile(compressedFile);
            }
            else {
                resultFile = compressedFile;
                compressedFile.delete();
            }

            Project project = new Project();
            project.init();
            Zip zip = new Zip();
            // Entry names are written in this charset. An extract that reads the archive back must
            // use the same encoding or non-ASCII names come out garbled.
            zip.setEncoding(encoding);
            zip.setProject(project);
            zip.setBasedir(inputFile);
            zip.setDestFile(resultFile);
            zip.execute();
        }

        // Can differ from compressedFile when overwrite is false and compressedFile already
        // existed.
        return resultFile;
    }

    /**
     * {@inheritDoc}
     *
     * @see devon.core.util.file.compress.LCompressIF#compress(java.io.File[],
     * java.io.File, boolean)
     */
    @Override
    public File compress(File[] inputFiles, File compressedFile, boolean overwrite) {
        return compress(inputFiles, compressedFile, overwrite, LConfigUtil.getEncoding());
    }

    /**
     * Compresses the given files using the given encoding.
     */
    public File compress(File[] inputFiles, File compressedFile, boolean overwrite, String encoding) {
        // If the file is already there and the overwrite flag is set to 'false', then create a new file instead.
        File resultFile = null;
        if (!overwrite && compressedFile.exists()) {
            resultFile = createNewFile(compressedFile);
        }
        else {
            resultFile = compressedFile;
            compressedFile.delete();
        }

        // Copy files to be Zipped to a temp directory.
        String userHome = System.getProperty("user.home");
        // Copies are staged under user.home in a directory named by the current thread's hash
        // code, e.g. <home>/12345678.
        String tempDirStr = userHome + File.separator + Thread.currentThread().hashCode();
        File tempDir = new File(tempDirStr);
        tempDir.mkdirs();
        try {
            // copyFiles gives false for a missing source. That, or a failed copy, stops here with
            // no archive made, and the staging directory is removed.
            if (!LFileCopy.copyFiles(inputFiles, tempDir)) {
                throw new FileNotFoundException(Arrays.toString(inputFiles));
            }
        }
        catch (Exception e) {
            LDirectoryUtil.deleteDirectory(tempDir);
            LExceptionPitcher.throwRuntimeException("COR_CPR_015", new String[] { resultFile.toString() }, getClass(),
                    "archive(File[] inputFiles, File archivedFile, boolean overwrite)", e);
        }

        Project project = new Project();
        project.init();
        Zip zip = new Zip();
        zip.setEncoding(encoding);
        zip.setProject(project);
        // The base is the staging directory, so the zip holds the copies at its top level under
        // the names they got there.
        zip.setBasedir(tempDir);
        zip.setDestFile(resultFile);
        try {
            zip.execute();
        } finally {
            // Remove the temp directory where the file copies were made.
            LDirectoryUtil.deleteDirectory(tempDir);
        }

        return resultFile;
    }

    /**
     * {@inheritDoc}
     *
     * @see devon.core.util.file.compress.LCompressIF#extract(java.io.File, java.io.File, boolean)
     */
    @Override
    public File[] extract(File compressedFile, File outputFile, boolean overwrite) {
        return extract(compressedFile, outputFile, overwrite, LConfigUtil.getEncoding());
    }

    /**
     * Extracts the compressed file into the output directory using the given encoding.
     */
    public File[] extract(File compressedFile, File outputFile, boolean overwrite, String encoding) {
        // If it is not a directory, Runtime exception will be thrown.
        if (!outputFile.isDirectory()) {
            // outputFile must already exist as a directory; it is never created here.
            LExceptionPitcher.throwRuntimeException("COR_CPR_014", new String[] { outputFile.toString() }, this
                    .getClass(), "extract(File compressedFile, File outputFile, boolean overwrite)");
        }

        // The local subclass only bundles the Project setup and the "unzip" task name and type,
        // which Ant uses in its log output. It does not change how entries are expanded.
        final class Expander extends Expand {
            public Expander(boolean overwrite) {
                Project project = new Project();
                project.init();
                this.setProject(project);
                this.setTaskName("unzip");
                this.setTaskType("unzip");
                this.setOverwrite(overwrite);
            }
        }
        Expander expander = new Expander(overwrite);
        // Must match the encoding the zip was written with, or non-ASCII entry names are decoded
        // wrongly.
        expander.setEncoding(encoding);
        expander.setSrc(compressedFile);
        expander.setDest(outputFile);
        expander.execute();

        // Lists outputFile through LFileOnlyFilter, so files present before extraction are
        // returned too, and directories are not.
        return LFileUtil.listFiles(outputFile, new LFileOnlyFilter());
    }

}
