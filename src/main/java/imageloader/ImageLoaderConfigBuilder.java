package imageloader;

import android.content.Context;

import decoding.BitmapDecoder;
import diskcache.ImageDiskCache;
import imaging.LoaderComponent;
import notes.NoteCollector;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The settings an {@link ImageLoaderConfiguration} is built from. The application fills the
 * fields, including the defaults of the ones it leaves unset, before building.
 */
public final class ImageLoaderConfigBuilder {
    public Context context;
    public int connectTimeout;
    public int readTimeout;
    public int threadPoolSize;
    public ThreadPoolExecutor taskExecutor;
    public ThreadPoolExecutor cachedTaskExecutor;
    /** Set when taskExecutor was supplied rather than created with the defaults. */
    public boolean customExecutor;
    /** Set when cachedTaskExecutor was supplied rather than created with the defaults. */
    public boolean customCachedExecutor;
    public LoaderComponent memoryCache;
    public ImageDiskCache diskCache;
    public NoteCollector fileNameGenerator;
    public LoaderComponent downloader;
    public BitmapDecoder decoder;
    public DisplayOptions defaultDisplayOptions;
}
