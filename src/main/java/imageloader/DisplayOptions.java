package imageloader;

import android.graphics.BitmapFactory;

/**
 * How the image loader shows an image: the resources shown for an empty URI, while loading and
 * on failure (0 for none), the scale type, the decoding options and the caching flags. Built by
 * filling a fresh instance and copying it with {@link #DisplayOptions(DisplayOptions)}.
 */
public final class DisplayOptions {
    public int imageResOnLoading;
    public int imageResForEmptyUri;
    public int imageResOnFail;
    /** An ImageView.ScaleType ordinal-like code; 5 fits the image inside the view. */
    public int imageScaleType;
    public BitmapFactory.Options decodingOptions;
    public boolean cacheInMemory;
    public boolean cacheOnDisk;
    public boolean considerExifParams;

    public DisplayOptions() {
        this.decodingOptions = new BitmapFactory.Options();
    }

    /** A copy of source; the decoding options object is shared, as the loader never changes it. */
    public DisplayOptions(DisplayOptions source) {
        this.imageResOnLoading = source.imageResOnLoading;
        this.imageResForEmptyUri = source.imageResForEmptyUri;
        this.imageResOnFail = source.imageResOnFail;
        this.imageScaleType = source.imageScaleType;
        this.decodingOptions = source.decodingOptions;
        this.cacheInMemory = source.cacheInMemory;
        this.cacheOnDisk = source.cacheOnDisk;
        this.considerExifParams = source.considerExifParams;
    }
}
