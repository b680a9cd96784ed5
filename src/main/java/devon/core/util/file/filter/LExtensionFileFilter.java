package devon.core.util.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * <b>LExtensionFileFilter class</b>
 *
 * Accepts files whose names end with one of the given extensions, e.g. "txt;log;xml".
 *
 * Extensions are separated by semicolon(;) and compared case-insensitively.
 *
 * Directories are not accepted.
 *
 */
public class LExtensionFileFilter implements FileFilter {

    /**
     * LExtensionFileFilter has a array of the extenstions.
     */
    private String[] extensions;

    /**
     * Constructor of LExtensionFileFilter.
     *
     * @param extension Extension string is a filter.
     */
    public LExtensionFileFilter(String extension) {
        // A null argument throws NullPointerException. split drops trailing empty parts, so "txt;"
        // gives one extension. A leading ";" leaves an empty extension that matches any name
        // ending in ".".
        this.extensions = extension.split(";");
    }

    /**
     * {@inheritDoc}
     *
     * Check the filter file and directory.
     */
    @Override
    public boolean accept(File file) {
        if (file != null && file.isFile()) {
            for (int idx = 0; idx < extensions.length; idx++) {
                // A dot is prepended, so "txt" matches "a.txt" but not "atxt", while "tar.gz"
                // matches "a.tar.gz".
                if (file.getName().toLowerCase().endsWith("." + extensions[idx].toLowerCase())) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

}
