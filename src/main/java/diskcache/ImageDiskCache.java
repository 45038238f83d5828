package diskcache;

import app.imageloader.DiskCache;

import notes.NoteCollector;

import java.io.File;

/**
 * Disk cache of the image loader without a size limit: each URI has one file in cacheDir, named
 * by the file name generator. When cacheDir is missing and cannot be created, reserveCacheDir is
 * used instead.
 */
public final class ImageDiskCache implements DiskCache {
    public final File cacheDir;
    public final File reserveCacheDir;
    public final NoteCollector fileNameGenerator;

    public ImageDiskCache(File cacheDir, File reserveCacheDir, NoteCollector fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File getFile(String uri) {
        String name = fileNameGenerator.generate(uri);
        File dir = cacheDir;
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, name);
    }
}
