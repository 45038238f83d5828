package app.imageloader;

import java.io.File;

/**
 * Image files kept on disk, one per image URI.
 */
public interface DiskCache {
    /** The file the image of this URI is (or would be) cached in. */
    File getFile(String uri);
}
