package imaging;

import android.content.Context;

/**
 * A component of the image loader's configuration: built with a size it is the memory cache
 * setting (its limit in bytes), built with a context it is the image downloader setting (the
 * context the downloader resolves content and asset URIs against).
 */
public final class LoaderComponent {
    /** The memory cache limit in bytes; 0 for a downloader. */
    public final int maxSize;
    /** The application context of a downloader; null for a memory cache. */
    public final Context context;

    public LoaderComponent(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.context = null;
    }

    public LoaderComponent(Context context) {
        this.maxSize = 0;
        this.context = context.getApplicationContext();
    }
}
