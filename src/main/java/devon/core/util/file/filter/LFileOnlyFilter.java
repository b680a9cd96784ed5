package devon.core.util.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * <b>LFileOnlyFilter class</b>
 *
 * LFileOnlyFilter accepts only files, not directories.
 * It can exclude the hidden files with the flag. By default hidden files are included.
 */
public class LFileOnlyFilter implements FileFilter {

    /**
     * 숨김파일의 Flag.
     */
    private final boolean includeHidden;

    /**
     * Constructor of the LFileOnlyFilter.
     * <p>
     * If the boolean value is true, hidden files are included.
     * </p>
     *
     * @param includeHidden If the boolean value is true, hidden files are included
     */
    public LFileOnlyFilter(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

    /**
     * Default constructor of the LFileOnlyFilter.
     * <p>
     * Hidden files are included.
     * </p>
     */
    public LFileOnlyFilter() {
        this.includeHidden = true;
    }

    /**
     * {@inheritDoc}
     *
     * Returns true if the file is not a directory, but it is a file.
     */
    @Override
    public boolean accept(File file) {
        // A path that does not exist, or a directory, is never accepted. With includeHidden false, files
        // that File.isHidden reports as hidden are rejected as well.
        return includeHidden ? file.isFile() : file.isFile() && !file.isHidden();
    }

}
