package devon.core;

import devon.core.exception.LExceptionPitcher;

import java.io.File;
import java.net.URL;

/**
 * Store DevOn Home location.
 */
public class DevOnHome {

    /** DevOn Home location **/
    private static String home;

    /**
     * Get DevOn Home location.
     * @return string of DevOn Home location.
     */
    public static String getHome() {
    	// The home is resolved once and then cached. setHome(null) clears it, so the next call
    	// resolves it again.
    	if (home != null) return home;
        if (System.getProperty("devon.home") != null) {
            home = System.getProperty("devon.home");
        } else {
            // This is only used when the devon.home property is absent. A missing resource or a
            // path that is not a directory both raise COR_HOM_001.
            URL url = DevOnHome.class.getClassLoader().getResource("/../devonhome");
            if (url == null) LExceptionPitcher.throwRuntimeExceptionSystemError("COR_HOM_001", DevOnHome.class, "getHome()");
            File file = new File(url.getFile());
            if (!file.exists() || !file.isDirectory()) LExceptionPitcher.throwRuntimeExceptionSystemError("COR_HOM_001", DevOnHome.class, "getHome()");
            home = url.getFile();
        }
        return home;
    }

    /**
     * Return whether DevOn Home has been set or not.
     * @return whether DevOn Home has been set or not.
     */
    public static boolean hasHome() {
        // This is true only after getHome has resolved a value or setHome was given a non-null
        // one.
        return (home != null);
    }

    /**
     * Set DevOn Home, overriding the System property and the resource lookup.
     * @param home String value for DevOnHome.
     */
    public static void setHome(String home) {
    	DevOnHome.home = home;
    }
}
