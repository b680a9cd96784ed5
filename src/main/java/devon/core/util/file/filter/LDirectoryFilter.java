package devon.core.util.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * <b>LDirectoryFilter Class</b>
 * LDirectoryFilter accepts only directories, optionally excluding hidden ones.
 */
public class LDirectoryFilter implements FileFilter {

    /**
     * Hidden directory include flag.
     */
    private final boolean includeHidden;

    /**
     * Constructor of the LDirectoryFilter.
     * <p>
     * If the boolean value is true, hidden directories are included.
     * </p>
     *
     * @param includeHidden If the boolean value is true, hidden directories are included
     */
    public LDirectoryFilter(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

    /**
     * Default constructor of the LDirectoryFilter.
     * <p>
     * Hidden directories are included.
     * </p>
     */
    public LDirectoryFilter() {
        this.includeHidden = true;
    }

    /**
     * Check if this pathname should be included in a pathname list.
     *
     * @param file The abstract pathname to be tested
     * @return <code>true</code> if and only if <code>pathname</code> should be included
     */
    @Override
    public boolean accept(File file) {
        // A path that does not exist is never accepted. With includeHidden false, a directory that
        // File.isHidden reports as hidden is rejected; on Unix that means a name starting with a
        // dot.
        return includeHidden ? file.isDirectory() : file.isDirectory() && !file.isHidden();
    }

}
