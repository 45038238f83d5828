package app.ui2;

import java.io.File;
import java.io.FileFilter;

/***
 * Directory filter component
 *
 **/
public final class DirectoryFilter implements FileFilter {

    /***
     * Accepts only directories.
     *
     * @param file to be filtered
     * @return whether is valid or not.
     */
    @Override
    public boolean accept(File file) {
        // A null File, a plain file and a path that does not exist are all rejected.
        if (null != file && file.isDirectory()) {
            return true;
        }
        return false;
    }
}
