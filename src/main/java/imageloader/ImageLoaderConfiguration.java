package imageloader;

import app.imageloader.LoaderConfig;

import decoding.BitmapDecoder;
import imaging.LoaderComponent;

/**
 * The image loader's configuration built from a filled {@link ImageLoaderConfigBuilder}: the
 * loader settings the engine and the load tasks use, plus the caches, downloader, decoder and
 * default display options. Worker threads run at priority 3, newest task first, like the
 * executors the builder's defaults create.
 */
public final class ImageLoaderConfiguration extends LoaderConfig {
    public static final int THREAD_PRIORITY = 3;
    public static final int QUEUE_LIFO = 1;

    public final LoaderComponent memoryCache;
    public final LoaderComponent downloader;
    public final BitmapDecoder decoder;
    public final DisplayOptions defaultDisplayOptions;
    public final int connectTimeout;
    public final int readTimeout;

    public ImageLoaderConfiguration(ImageLoaderConfigBuilder builder) {
        super(builder.context.getResources(), builder.diskCache, builder.threadPoolSize, THREAD_PRIORITY,
                QUEUE_LIFO, builder.taskExecutor, builder.cachedTaskExecutor, builder.customExecutor,
                builder.customCachedExecutor);
        this.memoryCache = builder.memoryCache;
        this.downloader = builder.downloader;
        this.decoder = builder.decoder;
        this.defaultDisplayOptions = builder.defaultDisplayOptions;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }
}
