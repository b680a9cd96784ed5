package devon.core.util.file.compress;

import devon.core.exception.LExceptionPitcher;
import devon.core.util.file.LDirectoryUtil;
import devon.core.util.file.LFileCopy;
import devon.core.util.file.LFileUtil;
import devon.core.util.file.filter.LFileOnlyFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Tar;
import org.apache.tools.ant.taskdefs.Untar;

/**
 * LTarArchive is an implementation that creates Tar archives.
 *
 */
class LTarArchive extends LAbstractArchiveCompress implements LArchiveIF {

    /**
     * {@inheritDoc}
     *
     * @see devon.core.util.file.compress.LArchiveIF#archive(java.io.File,
     * java.io.File, boolean)
     */
    @Override
    public File archive(File inputDirectory, File archivedFile, boolean overwrite) {
        // If the file is already there and the overwrite flag is set to 'false', then create a new file instead.
        File resultFile = null;
        // When overwrite is false and archivedFile exists, the archive is written to the file
        // createNewFile returns instead. Callers must use the returned File, not archivedFile.
        if (!overwrite && archivedFile.exists()) {
            resultFile = createNewFile(archivedFile);
        }
        else {
            resultFile = archivedFile;
        }

        // Ant tasks need an initialised Project before execute. A fresh one is built on each call,
        // so no task state carries over between calls.
        Project project = new Project();
        project.init();
        Tar tar = new Tar();
        tar.setProject(project);
        // Entries are stored relative to inputDirectory, so the directory's own name is not a
        // top-level entry.
        tar.setBasedir(inputDirectory);
        tar.setDestFile(resultFile);
        tar.execute();

        return resultFile;
    }

    /**
     * {@inheritDoc}
     *
     * @see devon.core.util.file.compress.LArchiveIF#archive(java.io.File[],
     * java.io.File, boolean)
     */
    @Override
    public File archive(File[] inputFiles, File archivedFile, boolean overwrite) {
        // If the file is already there and the overwrite flag is set to 'false', then create a new file instead.
        File resultFile = null;
        if (!overwrite && archivedFile.exists()) {
            resultFile = createNewFile(archivedFile);
        }
        else {
            resultFile = archivedFile;
        }

        // Copy files to be Tared to temp directory.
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
        Tar tar = new Tar();
        tar.setProject(project);
        // The base is the staging directory, so entries carry only the names the copies got there,
        // not the input files' original paths.
        tar.setBasedir(tempDir);
        tar.setDestFile(resultFile);
        try {
            tar.execute();
        } finally {
            //이전 작업에서 사용한 임시 파일 디렉토리를 지운다.
            LDirectoryUtil.deleteDirectory(tempDir);
        }

        return resultFile;
    }

    /**
     * {@inheritDoc}
     *
     * @see devon.core.util.file.compress.LArchiveIF#unarchive(java.io.File,
     * java.io.File, boolean)
     */
    @Override
    public File[] unarchive(File archivedFile, File outputDirectory, boolean overwrite) {
        // If it is not a directory, Runtime exception will be thrown.
        if (!outputDirectory.isDirectory()) {
            // outputDirectory must already exist as a directory; this method never creates it.
            LExceptionPitcher.throwRuntimeException("COR_CPR_014", new String[] { outputDirectory.toString() },
                    this.getClass(), "extract(File compressedFile, File outputFile, boolean overwrite)");
        }

        // Extract a Tar archive.
        Project project = new Project();
        project.init();
        Untar untar = new Untar();
        untar.setProject(project);
        untar.setSrc(archivedFile);
        untar.setDest(outputDirectory);
        // Passed to Untar as its overwrite setting for files already present in outputDirectory.
        untar.setOverwrite(overwrite);
        untar.execute();

        // The result lists outputDirectory through LFileOnlyFilter. It can include files that were
        // there before extraction, and it never includes directories.
        return LFileUtil.listFiles(outputDirectory, new LFileOnlyFilter());
    }

}
