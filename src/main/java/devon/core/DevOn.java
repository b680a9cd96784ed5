package devon.core;

import devon.core.collection.LMultiData;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.util.locale.LLocale;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * DevOn Core
 */
public class DevOn {

    /** Compare all versions **/
    public static final int COMPARE_VERSION_ALL = 0;

    /** Version match **/
    public static final int COMPARE_VERSION_MATCH = 1;

    /** Version not match **/
    public static final int COMPARE_VERSION_NOTMATCH = 2;

	/**
	 * Private Constructor.
	 */
    private DevOn() {}

    /**
     * Get implementation version of DevOn Core.
     * @return DevOn implementation version.
     */
    public static String getImplementationVersion() {
    	String version = null;
        Package pkg = DevOn.class.getPackage();
        if (pkg != null) version = pkg.getImplementationVersion();
        // This fallback text becomes the version string, and compareVersion reads its last 8
        // characters as a yyyyMMdd date, so the manifest value is expected to end with a build
        // date such as "1.0.0-20150301".
        if (version == null || version.length() == 0) version = "UNKNOWN (Your class-loader doesn't expose the package metadata. To check the version, open \".jar/META-INF/MANIFEST.MF\" file and see \"Implementation-Version\" attribute.)";
        return version;
    }

    /**
     * Get library path that DevOn Core exists.
     * @return string of library path, may not garenteed on OS like Windows.
     */
    public static String getLibraryPath() {
        String libPath = null;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The path of a class inside a jar has the form
        // "file:/opt/lib/devon.jar!/devon/core/DevOn.class". For a class directory it is the plain
        // directory path followed by the package path.
        URL url = loader.getResource("devon/core/DevOn.class");
        if (url != null) {
            libPath = url.getPath();
            int beginIndex = 0;
            // This drops the "file:" scheme and keeps the path absolute. For example,
            // "file:/opt/lib/devon.jar!/..." becomes "/opt/lib/devon.jar!/..." here.
            if (libPath.startsWith("file:")) {
                beginIndex = 5;
            }
            int endIndex = libPath.lastIndexOf(".jar!");
            if (endIndex > 0) {
                // Adding 4 keeps ".jar" and cuts at the "!", so the example above yields
                // "/opt/lib/devon.jar".
                endIndex += 4;
            } else {
                // For a class directory, this cuts before the package path. For example,
                // "/app/classes/devon/core/DevOn.class" yields "/app/classes/" with its trailing
                // slash.
                endIndex = libPath.lastIndexOf("devon/core/DevOn.class");
            }
            libPath = libPath.substring(beginIndex, endIndex);
        }
        // An empty result gets the same explanatory text as a missing resource.
        if (libPath == null || libPath.length() == 0) {
            libPath = "UNKNOWN (Your class-loader may not permit to access its resource data.)";
        }
        return libPath;
    }

    /**
     * Compare DevOn Core version informations with all class files.
     * Return class name and it's date, and match or not by class inside date to defined property.
     * @param type version compare type
     * @return LMultiData includs compare informations.
     * @throws DevonException occured when illegal arguments.
     */
    public static LMultiData compareVersion(int type) throws DevonException {
        // Any type other than the three COMPARE_VERSION constants is rejected before any work is
        // done.
        if (type != COMPARE_VERSION_ALL && type != COMPARE_VERSION_MATCH && type != COMPARE_VERSION_NOTMATCH) {
            LExceptionPitcher.throwRuntimeException("COR_DVN_001", DevOn.class, "compareVersion(int type)");
        }
        LMultiData multiData = new LMultiData("VERSION_COMPARE_MULTIDATA");
        ZipFile zipFile = null;
        try {
            String version = getImplementationVersion();
            String versionDate = version.substring(version.length() - 8);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", LLocale.getLocale());
            int numOfClasses = 0;
            String libPath = getLibraryPath();
            // Only a jar or zip archive is scanned. A class directory yields just the summary row
            // with a count of 0.
            if (libPath.endsWith(".jar") || libPath.endsWith(".zip")) {
                zipFile = new ZipFile(libPath);
                Enumeration<? extends ZipEntry> enu = zipFile.entries();
                while(enu.hasMoreElements()) {
                    ZipEntry zipEntry = enu.nextElement();
                    if (zipEntry.isDirectory()) continue;
                    String name = zipEntry.getName();
                    if (!name.endsWith(".class")) continue;
                    // The entry time is formatted in the default time zone, so the same archive
                    // can give a different date elsewhere.
                    String date = sdf.format(new Date(zipEntry.getTime()));
                    // Each kept class adds name, date and desc in that order, so the three columns
                    // stay aligned row by row.
                    switch (type) {
                    case COMPARE_VERSION_ALL:
                        multiData.addString("name", name);
                        multiData.addString("date", date);
                        multiData.addBoolean("desc", versionDate.equals(date.substring(0, 8)));
                        break;
                    case COMPARE_VERSION_MATCH:
                        if (versionDate.equals(date)) {
                            multiData.addString("name", name);
                            multiData.addString("date", date);
                            multiData.addBoolean("desc", true);
                        }
                        break;
                    case COMPARE_VERSION_NOTMATCH:
                        if (!versionDate.equals(date)) {
                            multiData.addString("name", name);
                            multiData.addString("date", date);
                            multiData.addBoolean("desc", false);
                        }
                        break;
                    }
                    // All class entries are counted, not only the ones kept by the MATCH or
                    // NOTMATCH filter.
                    numOfClasses++;
                }
            }
            // The summary row always comes last: the library path, the full version, and the class
            // count stored as an int in desc.
            multiData.addString("name", libPath);
            multiData.addString("date", version);
            multiData.addInt("desc", numOfClasses);
        } catch (IOException e) {
            // The IOException is turned into a runtime exception with code COR_DVN_002.
            LExceptionPitcher.throwRuntimeException("COR_DVN_002", DevOn.class, "compareVersion(int type)");
        } finally {
            if (zipFile != null) {
                // A failure on close is ignored, so it does not replace the result or an exception
                // already thrown.
                try {zipFile.close();} catch (IOException e) {}
            }
        }
        return multiData;
    }

    /**
     * Print start message.
     */
    public static void printStartMessage() {
        StringBuffer startMessage = new StringBuffer();
        startMessage.append("Starting DevOn Core ...");
        startMessage.append(getDevOnCoreMetaData());
        System.out.println(startMessage);
    }

    /**
     * Get DevOn Core metadata.
     * @return DevOn Core Implementation Version, Library, HomeDir
     */
    public static String getDevOnCoreMetaData() {
        StringBuffer metadata = new StringBuffer();
        metadata.append("\r\n    DevOn Core Version: ").append(getImplementationVersion());
        metadata.append("\r\n    DevOn Core Library: ").append(getLibraryPath());
        metadata.append("\r\n    HomeDir: ").append(DevOnHome.getHome());
        return metadata.toString();
    }
}
