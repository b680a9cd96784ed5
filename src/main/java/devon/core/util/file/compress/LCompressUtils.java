/*
 * Static entry point that chooses a format handler by mode and checks the target's file name
 * against that format before doing any work. Zip goes straight to LZipCompress. Gzip and bzip2
 * take one file at a time. For them, LTarArchive first packs a directory or a file list into a
 * temporary .tar beside the target, and that .tar is compressed and then deleted in a finally
 * block. Extracting into a directory runs the other way: the archive is decompressed to a
 * temporary .tar beside it, which is then unpacked. String overloads wrap paths in Files and
 * return absolute paths. The shorter overloads default to zip with no overwrite.
 */
package devon.core.util.file.compress;

import devon.core.exception.LExceptionPitcher;

import java.io.File;

public class LCompressUtils {
    /**
     * ZIP, GZIP and BZIP2 are the modes that the compress and extract dispatchers test for; ZIP is
     * the default of the shorter overloads.
     */
    public static final int ZIP = 0;

    public static final int GZIP = 1;

    public static final int BZIP2 = 2;

    /**
     * No dispatcher branch tests for this value, so passing it as a mode ends in COR_CPR_011.
     */
    public static final int OVERWRITE = 3;

    private LCompressUtils() {
    }

    /**
     * Compresses with zip and no overwrite, and returns the absolute path of the file the handler
     * reports.
     */
    public static String compress(String inputFilePath, String compressedFilePath) {
        return compress(inputFilePath, compressedFilePath, ZIP);
    }

    public static String compress(String inputFilePath, String compressedFilePath,
            int mode) {
        return compress(inputFilePath, compressedFilePath, mode, false);
    }

    public static String compress(String inputFilePath, String compressedFilePath,
            int mode, boolean overwrite) {
        File compressedFile = new File(compressedFilePath);
        File result = compress(new File(inputFilePath), compressedFile, mode,
                overwrite);

        // Returns the handler's result rather than the requested path, because gzip and bzip2
        // write to a timestamped name when the target exists and overwrite is off.
        return result.getAbsolutePath();
    }

    public static File compress(File inputFile, File compressedFile) {
        return compress(inputFile, compressedFile, ZIP);
    }

    public static File compress(File inputFile, File compressedFile, int mode) {
        return compress(inputFile, compressedFile, mode, false);
    }

    /**
     * Checks the suffix for the mode, then delegates; only gzip and bzip2 with a directory input
     * need the tar step. For example, (dir, "b.tar.gz", GZIP) tars and then gzips, and (file,
     * "a.txt.gz", GZIP) gzips directly. But (dir, "b.gz", GZIP) passes the .gz check and then
     * fails with COR_CPR_007.
     */
    public static File compress(File inputFile, File compressedFile, int mode, boolean overwrite) {
        LCompressIF compression = null;
        File resultFile = null;
        if (mode == ZIP) {
            // endsWith is case-sensitive, so "a.ZIP" fails with COR_CPR_005.
            if (!compressedFile.getName().endsWith(".zip"))
                LExceptionPitcher.throwRuntimeException("COR_CPR_005", LCompressUtils.class,"compress(File inputFile, File compressedFile, int mode, boolean overwrite)");
            
            compression = new LZipCompress();
            resultFile = compression.compress(inputFile, compressedFile,
                    overwrite);
        } else if (mode == GZIP) {
            compression = new LGZipCompress();
            // This .gz check covers files and directories alike; a directory also needs the
            // stricter .tar.gz below.
            if (!compressedFile.getName().endsWith(".gz"))
                LExceptionPitcher.throwRuntimeException("COR_CPR_006", LCompressUtils.class,"compress(File inputFile, File compressedFile, int mode, boolean overwrite)");
            
            if (inputFile.isDirectory()) {
                // Directories are first packed into a temporary .tar next to the target
                File archivedFile = null;
                File archivedResult = null;
                try {
                    String fileNameWithExt = compressedFile.getName();
                    if (!fileNameWithExt.endsWith(".tar.gz"))
                        LExceptionPitcher.throwRuntimeException("COR_CPR_007", LCompressUtils.class,"compress(File inputFile, File compressedFile, int mode, boolean overwrite)");

                    // Names the temporary tar after the target. For example, "/out/backup.tar.gz"
                    // gives "/out/backup.tar". It sits in the target's directory; an existing
                    // file there is left alone.
                    String archivedFileName = fileNameWithExt.substring(0,
                            fileNameWithExt.indexOf(".tar.gz"));
                    // getAbsoluteFile() makes getParent() non-null even for a bare name such as
                    // "b.tar.gz", which resolves against the working directory.
                    String archivedFilePath = compressedFile.getAbsoluteFile().getParent().replace('\\', '/') + "/" + archivedFileName + ".tar";
                    archivedFile = new File(archivedFilePath);
                    LArchiveIF archive = new LTarArchive();
                    // The tar step never overwrites, so it picks a timestamped name when a file
                    // is already there. The returned archivedResult, not archivedFile, is what
                    // gets compressed and deleted.
                    archivedResult = archive.archive(inputFile, archivedFile,
                            false);
                    // If the returned tar does not exist, the call fails with COR_CPR_010 naming
                    // that path, and the finally block has nothing to delete.
                    if (archivedResult.exists())
                        resultFile = compression.compress(archivedResult,
                                compressedFile, overwrite);
                    else
                        LExceptionPitcher.throwRuntimeException("COR_CPR_010", new String[] { archivedResult.toString()}, LCompressUtils.class,"compress(File inputFile, File compressedFile, int mode, boolean overwrite)");
                    
                } finally {
                    // Runs on success and on failure, and deletes only the file the tar step
                    // returned; a file already at archivedFile is left alone unless the tar step
                    // returned that same path.
                    if ((archivedResult != null) && (archivedResult.exists()))
                        archivedResult.delete();
                }
            } else {
                // A regular file needs no tar and is gzipped straight to the target.
                resultFile = compression.compress(inputFile, compressedFile,
                        overwrite);
            }
        } else if (mode == BZIP2) {
            // Works like the gzip branch, with the suffixes .bz2 and .tar.bz2 and the codes
            // COR_CPR_008 and COR_CPR_009.
            compression = new LBZip2Compress();

            if (!compressedFile.getName().endsWith(".bz2"))
                LExceptionPitcher.throwRuntimeException("COR_CPR_008", LCompressUtils.class,"compress(File inputFile, File compressedFile, int mode, boolean overwrite)");
            
            if (inputFile.isDirectory()) {
                File archivedFile = null;
                File archivedResult = null;
                try {
                    String fileNameWithExt = compressedFile.getName();
                    if (!fileNameWithExt.endsWith(".tar.bz2"))
                        LExceptionPitcher.throwRuntimeException("COR_CPR_009", LCompressUtils.class,"compress(File inputFile, File compressedFile, int mode, boolean overwrite)");
                    
                    // indexOf finds the first ".tar.bz2", so "/out/logs.tar.bz2" gives the
                    // temporary "/out/logs.tar".
                    String archivedFileName = fileNameWithExt.substring(0,
                            fileNameWithExt.indexOf(".tar.bz2"));
                    String archivedFilePath = compressedFile.getAbsoluteFile().getParent().replace('\\', '/') + "/" + archivedFileName + ".tar";
                    archivedFile = new File(archivedFilePath);
                    LArchiveIF archive = new LTarArchive();
                    archivedResult = archive.archive(inputFile, archivedFile,
                            false);
                    // A missing tar result fails with COR_CPR_010, as in the gzip branch.
                    if (archivedResult.exists())
                        resultFile = compression.compress(archivedResult,
                                compressedFile, overwrite);
                    else {
                        LExceptionPitcher.throwRuntimeException("COR_CPR_010", new String[] { archivedResult.toString()}, LCompressUtils.class,"compress(File inputFile, File compressedFile, int mode, boolean overwrite)");
                    }
                } finally {
                    // Removes the temporary tar even when bzip2 compression fails partway.
                    if ((archivedResult != null) && (archivedResult.exists()))
                        archivedResult.delete();
                }
            } else {
                // A regular file is bzip2-compressed directly, with no tar.
                resultFile = compression.compress(inputFile, compressedFile,
                        overwrite);
            }
        } else {
            // Any other mode value, OVERWRITE included, fails with COR_CPR_011.
            LExceptionPitcher.throwRuntimeException("COR_CPR_011", LCompressUtils.class,"compress(File inputFile, File compressedFile, int mode, boolean overwrite)");
        }
        return resultFile;
    }

    /**
     * Compresses many paths with zip and no overwrite.
     */
    public static String compress(String[] inputFilePaths,
            String compressedFilePath) {
        return compress(inputFilePaths, compressedFilePath, ZIP);
    }

    public static String compress(String[] inputFilePaths,
            String compressedFilePath, int mode) {
        return compress(inputFilePaths, compressedFilePath, mode, false);
    }

    public static String compress(String[] inputFilePaths,
            String compressedFilePath, int mode, boolean overwrite) {
        File compressedFile = new File(compressedFilePath);
        // Converts each path in order; an empty array passes an empty File array to the handler.
        File[] inputFiles = new File[inputFilePaths.length];
        for (int inx = 0; inx < inputFiles.length; inx++) {
            inputFiles[inx] = new File(inputFilePaths[inx]);
        }
        File result = compress(inputFiles, compressedFile, mode, overwrite);

        // Returns the file the handler produced, which may be a timestamped sibling of the
        // requested path.
        return result.getAbsolutePath();
    }

    public static File compress(File[] inputFiles, File compressedFile) {
        return compress(inputFiles, compressedFile, ZIP);
    }

    public static File compress(File[] inputFiles, File compressedFile, int mode) {
        return compress(inputFiles, compressedFile, mode, false);
    }

    /**
     * Unlike the single-file form, gzip and bzip2 always go through the tar step here, even for
     * one plain file. So the target must end in .tar.gz or .tar.bz2, and there is no separate .gz
     * or .bz2 check.
     */
    public static File compress(File[] inputFiles, File compressedFile, int mode,
            boolean overwrite) {
        LCompressIF compression = null;
        File resultFile = null;
        if (mode == ZIP) {
            if (!compressedFile.getName().endsWith(".zip")) {
                LExceptionPitcher.throwRuntimeException("COR_CPR_005", LCompressUtils.class,"compress(File[] inputFiles, File compressedFile, int mode, boolean overwrite)");
            }
            compression = new LZipCompress();
            // Zip takes the whole list in one call, with no tar step.
            resultFile = compression.compress(inputFiles,
                    compressedFile, overwrite);
        } else if (mode == GZIP) {
            // LGZipCompress cannot take a list (COR_CPR_003), so the inputs are tarred first.
            compression = new LGZipCompress();

            File archivedFile = null;
            File archivedResult = null;
            try {
                String fileNameWithExt = compressedFile.getName();
                // Only the full suffix is checked here, so COR_CPR_006 never arises on this path.
                if (!fileNameWithExt.endsWith(".tar.gz"))
                    LExceptionPitcher.throwRuntimeException("COR_CPR_007", LCompressUtils.class,"compress(File[] inputFiles, File compressedFile, int mode, boolean overwrite)");

                // For example, "/out/set.tar.gz" gives the stem "set" and the temporary
                // "/out/set.tar".
                String archivedFileName = fileNameWithExt.substring(0,
                        fileNameWithExt.indexOf(".tar.gz"));
                String archivedFilePath = compressedFile.getAbsoluteFile().getParent().replace('\\', '/') + "/" + archivedFileName + ".tar";
                archivedFile = new File(archivedFilePath);
                LArchiveIF archive = new LTarArchive();
                // The tar step gets overwrite false; the caller's overwrite flag applies only to
                // the compressed target.
                archivedResult = archive.archive(inputFiles, archivedFile,
                        false);
                // A missing tar result fails with COR_CPR_010.
                if (archivedResult.exists())
                    resultFile = compression.compress(archivedResult,
                            compressedFile, overwrite);
                else {
                    LExceptionPitcher.throwRuntimeException("COR_CPR_010", new String[] { archivedResult.toString()}, LCompressUtils.class,"compress(File[] inputFiles, File compressedFile, int mode, boolean overwrite)");
                }
            } finally {
                // Deletes the temporary tar whether or not compression succeeded.
                if ((archivedResult != null) && (archivedResult.exists()))
                    archivedResult.delete();
            }
        } else if (mode == BZIP2) {
            // Works like the gzip list branch, with .tar.bz2 and the codes COR_CPR_009 and
            // COR_CPR_010.
            compression = new LBZip2Compress();

            File archivedFile = null;
            File archivedResult = null;
            try {
                String fileNameWithExt = compressedFile.getName();
                if (!fileNameWithExt.endsWith(".tar.bz2")) {
                    LExceptionPitcher.throwRuntimeException("COR_CPR_009", LCompressUtils.class,"compress(File[] inputFiles, File compressedFile, int mode, boolean overwrite)");
                }
                String archivedFileName = fileNameWithExt.substring(0,
                        fileNameWithExt.indexOf(".tar.bz2"));
                // For example, "/out/set.tar.bz2" gives the temporary "/out/set.tar" in the same
                // directory.
                String archivedFilePath = compressedFile.getAbsoluteFile().getParent().replace('\\', '/') + "/" + archivedFileName + ".tar";
                archivedFile = new File(archivedFilePath);
                LArchiveIF archive = new LTarArchive();
                archivedResult = archive.archive(inputFiles, archivedFile,
                        false);
                if (archivedResult.exists())
                    resultFile = compression.compress(archivedResult,
                            compressedFile, overwrite);
                else {
                    LExceptionPitcher.throwRuntimeException("COR_CPR_010", new String[] { archivedResult.toString()}, LCompressUtils.class,"compress(File[] inputFiles, File compressedFile, int mode, boolean overwrite)");
                }
            } finally {
                // Deletes the temporary tar on both success and failure.
                if ((archivedResult != null) && (archivedResult.exists()))
                    archivedResult.delete();
            }
        } else {
            // Modes outside ZIP, GZIP and BZIP2 fail with COR_CPR_011.
            LExceptionPitcher.throwRuntimeException("COR_CPR_011", LCompressUtils.class,"compress(File[] inputFiles, File compressedFile, int mode, boolean overwrite)");
        }
        return resultFile;
    }

    /**
     * Extracts with zip and no overwrite, returning absolute paths.
     */
    public static String[] extract(String compressedFilePath,
            String outputFilePath) {
        return extract(compressedFilePath, outputFilePath, ZIP);
    }

    public static String[] extract(String compressedFilePath,
            String outputFilePath, int mode) {
        return extract(compressedFilePath, outputFilePath, mode, false);

    }

    public static String[] extract(String compressedFilePath,
            String outputFilePath, int mode, boolean overwrite) {
        File[] files = extract(new File(compressedFilePath), new File(
                outputFilePath), mode, overwrite);
        // Keeps the handler's order; a gzip or bzip2 extract to a file gives one path.
        String[] fileStrArray = new String[files.length];
        for (int inx = 0; inx < files.length; inx++) {
            fileStrArray[inx] = files[inx].getAbsolutePath();
        }

        return fileStrArray;
    }

    public static File[] extract(File compressedFile, File outputFile) {
        return extract(compressedFile, outputFile, ZIP);
    }

    public static File[] extract(File compressedFile, File outputFile, int mode) {
        return extract(compressedFile, outputFile, mode, false);
    }

    /**
     * The output picks the direction. An existing directory means the archive is a compressed tar
     * to be unpacked into it. A file, or a path that doesn't exist yet, means a plain decompress
     * into that one file. isDirectory() is false for a missing path, so a directory meant to
     * receive a tar must already exist.
     */
    public static File[] extract(File compressedFile, File outputFile, int mode,
            boolean overwrite) {
        LCompressIF compression = null;
        File[] resultList = null;
        if (mode == ZIP) {
            if (!compressedFile.getName().endsWith(".zip"))
                LExceptionPitcher.throwRuntimeException("COR_CPR_005", LCompressUtils.class,"extract(File compressedFile, File outputFile, int mode, boolean overwrite)");
            
            compression = new LZipCompress();
            // Zip extraction delegates directly, with no temporary tar.
            resultList = compression.extract(compressedFile, outputFile,
                    overwrite);
        } else if (mode == GZIP) {
            compression = new LGZipCompress();
            // The .gz check applies to both kinds of output; a directory output also needs
            // .tar.gz.
            if (!compressedFile.getName().endsWith(".gz"))
                LExceptionPitcher.throwRuntimeException("COR_CPR_006", LCompressUtils.class,"extract(File compressedFile, File outputFile, int mode, boolean overwrite)");
            
            if (outputFile.isDirectory()) {
                // Decompresses to a temporary .tar, then unpacks it into the directory
                File archivedFile = null;
                File archivedResult = null;
                try {
                    String fileNameWithExt = compressedFile.getName();
                    // With a directory output, "a.gz" passes the .gz check and then fails here
                    // with COR_CPR_007.
                    if (!fileNameWithExt.endsWith(".tar.gz")) {
                        LExceptionPitcher.throwRuntimeException("COR_CPR_007", LCompressUtils.class,"extract(File compressedFile, File outputFile, int mode, boolean overwrite)");
                    }
                    String archivedFileName = fileNameWithExt.substring(0,
                            fileNameWithExt.indexOf(".tar.gz"));
                    // For example, "/in/site.tar.gz" decompresses to "/in/site.tar", or to
                    // "/in/site[T].tar" when that file exists, because LGZipCompress.extract runs
                    // createNewFile.
                    String archivedFilePath = compressedFile.getAbsoluteFile().getParent().replace('\\', '/') + "/" + archivedFileName + ".tar";
                    archivedFile = new File(archivedFilePath);
                    // The temporary tar goes next to the compressed file and never overwrites:
                    // with a clash, it gets a timestamped name, which tempList[0] reflects.
                    File[] tempList = compression.extract(compressedFile,
                            archivedFile, false);
                    // Recorded before unpacking so the finally block removes the temporary tar
                    // even when unpacking fails.
                    archivedResult = tempList[0];
                    LArchiveIF archive = new LTarArchive();
                    // The caller's overwrite flag reaches only the unpacked files; the temporary
                    // tar always used false.
                    resultList = archive.unarchive(tempList[0], outputFile,
                            overwrite);
                } finally {
                    // Deletes the temporary tar on success and on failure.
                    if ((archivedResult != null) && (archivedResult.exists()))
                        archivedResult.delete();
                }
            } else {
                // Decompresses straight into the output file; with overwrite off and the file
                // present, a timestamped sibling is written instead.
                resultList = compression.extract(compressedFile, outputFile,
                        overwrite);
            }
        } else if (mode == BZIP2) {
            compression = new LBZip2Compress();

            // Works like the gzip branch, with .bz2 and .tar.bz2 and the codes COR_CPR_008 and
            // COR_CPR_009.
            if (!compressedFile.getName().endsWith(".bz2"))
                LExceptionPitcher.throwRuntimeException("COR_CPR_008", LCompressUtils.class, "extract(File compressedFile, File outputFile, int mode, boolean overwrite)");
            
            if (outputFile.isDirectory()) {
                File archivedFile = null;
                File archivedResult = null;
                try {
                    String fileNameWithExt = compressedFile.getName();
                    if (!fileNameWithExt.endsWith(".tar.bz2"))
                        LExceptionPitcher.throwRuntimeException("COR_CPR_009", LCompressUtils.class, "extract(File compressedFile, File outputFile, int mode, boolean overwrite)");
                    
                    String archivedFileName = fileNameWithExt.substring(0,
                            fileNameWithExt.indexOf(".tar.bz2"));
                    String archivedFilePath = compressedFile.getAbsoluteFile().getParent().replace('\\', '/') + "/" + archivedFileName + ".tar";
                    archivedFile = new File(archivedFilePath);
                    // The temporary tar goes next to the compressed file and never overwrites:
                    // with a clash, it gets a timestamped name, which tempList[0] reflects.
                    File[] tempList = compression.extract(compressedFile,
                            archivedFile, false);
                    archivedResult = tempList[0];
                    LArchiveIF archive = new LTarArchive();
                    // Unpacks the decompressed tar into the directory, passing on the caller's
                    // overwrite flag.
                    resultList = archive.unarchive(tempList[0], outputFile,
                            overwrite);
                } finally {
                    // Removes the temporary tar whatever the unpack result.
                    if ((archivedResult != null) && (archivedResult.exists()))
                        archivedResult.delete();
                }
            } else {
                // Decompresses straight into the given output file.
                resultList = compression.extract(compressedFile, outputFile,
                        overwrite);
            }
        } else {
            // Modes outside the three formats fail with COR_CPR_011.
            LExceptionPitcher.throwRuntimeException("COR_CPR_011", LCompressUtils.class, "extract(File compressedFile, File outputFile, int mode, boolean overwrite)");
        }
        // For a gzip or bzip2 file output this is a single-element array.
        return resultList;
    }
}
