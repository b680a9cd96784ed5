/*
 * Byte and character copy helpers that funnel into two loops, copy(InputStream, OutputStream) and
 * copy(Reader, Writer), which move data in blocks of 4096 units, flush, and then close both ends.
 * The file, byte-array and string overloads only wrap their source and target in streams, readers
 * or writers and turn IOException into DevonException with code COR_FCO_001. Because the core
 * loops close what they are given, each overload that takes a caller's stream, reader or writer
 * closes it too. copyFiles checks that all sources exist before copying any of them into one
 * target directory under their own names.
 */
package devon.core.util.file;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

public class LFileCopy {

    /**
     * Buffer length for both loops: bytes for streams, chars for readers.
     */
    public static final int BLOCK_SIZE = 4096;

    private LFileCopy() {}
    
    public static void copy(File in, File out) throws DevonException {
        // The source is closed here too when the target can't be opened.
        try (InputStream inStream = new BufferedInputStream(new FileInputStream(in))) {
            // The core copy closes inStream as well; the later close by try-with-resources has no
            // effect, since closing an already closed stream does nothing.
            copy(inStream, new BufferedOutputStream(new FileOutputStream(out)));
        }
        catch(IOException ie) {
            LExceptionPitcher.throwDevonException("COR_FCO_001",
                                                        LFileCopy.class,
                                                        "copy(File in, File out)",
                                                        ie);
        }
    }

    public static void copy(byte[] in, File out) throws DevonException {

        try {
            ByteArrayInputStream inStream = new ByteArrayInputStream(in);
            // FileOutputStream without append truncates an existing target before writing.
            OutputStream outStream = new BufferedOutputStream(new FileOutputStream(out));
            copy(inStream, outStream);
        }
        catch(IOException ie) {
            LExceptionPitcher.throwDevonException("COR_FCO_001",
                                                        LFileCopy.class,
                                                        "copy(byte[] in, File out)",
                                                        ie);
        }

    }

    public static byte[] copyToByteArray(File in) throws DevonException {

        try {
            // Opening a missing file throws FileNotFoundException, caught below; the stream is
            // closed by the core copy.
            return copyToByteArray(new BufferedInputStream(new FileInputStream(in)));
        }
        catch(IOException ie) {
            LExceptionPitcher.throwDevonException("COR_FCO_001",
                                                        LFileCopy.class,
                                                        "copyToByteArray(File in)",
                                                        ie);
        }
        // Java needs a return here because the catch block can complete normally.
        return null;
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {

        try {
            byte[] buffer = new byte[BLOCK_SIZE];
            int nrOfBytes = -1;

            // read returns -1 only at end of stream, and just nrOfBytes are written each time; a
            // 10000-byte file typically goes out as 4096, 4096 and 1808.
            while ((nrOfBytes = in.read(buffer)) != -1) {
                out.write(buffer, 0, nrOfBytes);
            }

            out.flush();
        }
        finally {

            // Closing runs in finally, so it happens on success and after a read or write failure
            // alike; a close failure is reported as a runtime COR_FCO_001 rather than an
            // IOException.
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (java.io.IOException ie) {
                LExceptionPitcher.throwRuntimeException("COR_FCO_001",
                                                              LFileCopy.class,
                                                              "copy(InputStream in, OutputStream out)",
                                                              ie);
            }
            try {
                if (out != null) {
                    out.close();
                }
            }
            catch (java.io.IOException ie) {
                LExceptionPitcher.throwRuntimeException("COR_FCO_001",
                                                              LFileCopy.class,
                                                              "copy(InputStream in, OutputStream out)",
                                                              ie);
            }
        }
    }

    public static void copy(byte[] in, OutputStream out) throws DevonException {

        try {
            // The caller's out is closed when this returns.
            copy(new ByteArrayInputStream(in), out);
        }
        catch(IOException ie) {
            LExceptionPitcher.throwDevonException("COR_FCO_001",
                                                        LFileCopy.class,
                                                        "copy(byte[] in, OutputStream out)",
                                                        ie);
        }

    }

    public static byte[] copyToByteArray(InputStream in) throws DevonException {

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after the core
        // copy closes it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            copy(in, out);
        }
        catch(IOException ie) {
            LExceptionPitcher.throwDevonException("COR_FCO_001",
                                                        LFileCopy.class,
                                                        "copyToByteArray(InputStream in)",
                                                        ie);
        }

        return out.toByteArray();

    }

    // Character 기반의 파일 복사.
    // copy(Reader, Writer), copy(String, Writer), copyToString(Reader) 

    public static void copy(Reader in, Writer out) throws IOException {

        try {
            char[] buffer = new char[BLOCK_SIZE];

            int nrOfBytes = -1;

            // Same loop as the byte version; nrOfBytes counts chars here.
            while ((nrOfBytes = in.read(buffer)) != -1) {
                out.write(buffer, 0, nrOfBytes);
            }

            out.flush();
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (java.io.IOException ie) {
                LExceptionPitcher.throwRuntimeException("COR_FCO_001",
                                                              LFileCopy.class,
                                                              "copy(Reader in, Writer out)",
                                                              ie);
            }

            try {
                if (out != null) {
                    out.close();
                }
            }
            catch (java.io.IOException ie) {
                LExceptionPitcher.throwRuntimeException("COR_FCO_001",
                                                              LFileCopy.class,
                                                              "copy(Reader in, Writer out)",
                                                              ie);
            }
        }
    }


    public static void copy(String in, Writer out) throws DevonException {

        try {
            // The caller's writer is closed once the string is written.
            copy(new StringReader(in), out);
        }
        catch(IOException ie) {
            LExceptionPitcher.throwDevonException("COR_FCO_001",
                                                        LFileCopy.class,
                                                        "copy(String in, Writer out)",
                                                        ie);
        }
    }

    public static String copyToString(Reader in) throws DevonException {

        // Like ByteArrayOutputStream, a StringWriter stays readable after the core copy closes it.
        StringWriter out = new StringWriter();

        try {
            copy(in, out);
        }
        catch(IOException ie) {
            LExceptionPitcher.throwDevonException("COR_FCO_001",
                                                        LFileCopy.class,
                                                        "copyToString(Reader in)",
                                                        ie);
        }

        return out.toString();

    }


    /**
     * 파일들을 대상 디렉토리로 복사한다. 없는 파일이 있으면 복사하지 않는다.
     * @param source 복사할 파일 목록
     * @param targetDir 대상 디렉토리
     * @return 복사 결과
     * @throws DevonException 
     */
    public static boolean copyFiles(File[] source, File targetDir) throws DevonException {
        
        boolean result = true;
        for(int i=0; i<source.length; i++) {
            File chkFile = source[i];
            
            // All sources are checked first, so a missing one returns false before any file is
            // copied.
            if(!chkFile.exists()) return false;
        }
        
        // result never turns false in this loop; a failed copy throws DevonException instead,
        // after the earlier files have already been copied.
        for(int j=0; j<source.length && result; j++) {
            File chkFile = source[j];
            // Each file keeps its name, an existing file of that name is overwritten, and
            // targetDir must already exist for the output to open.
            String tarTemp = targetDir.getAbsolutePath()+ File.separator + chkFile.getName(); 
            File out = new File(tarTemp);
            copy(chkFile, out);
            result = true;
        }
        
        return result;
    }
}
