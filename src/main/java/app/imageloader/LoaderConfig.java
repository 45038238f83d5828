package app.imageloader;

import android.content.res.Resources;

import java.util.concurrent.ThreadPoolExecutor;

import threading.ExecutorFactory;

/**
 * Settings shared by every load: the resources images are decoded against, the disk cache and
 * the two task executors (one for images that are already local, one for the rest). An executor
 * given here is marked custom and is never rebuilt by the engine.
 */
public class LoaderConfig {
    public final Resources resources;
    public final DiskCache diskCache;
    public final int poolSize;
    public final int threadPriority;
    public final int queueKind;
    public final ThreadPoolExecutor taskExecutor;
    public final ThreadPoolExecutor cachedTaskExecutor;
    public final boolean customTaskExecutor;
    public final boolean customCachedExecutor;

    /**
     * A null executor is replaced by one the loader builds from poolSize, threadPriority and
     * queueKind.
     */
    public LoaderConfig(Resources resources, DiskCache diskCache, int poolSize, int threadPriority, int queueKind,
                        ThreadPoolExecutor taskExecutor, ThreadPoolExecutor cachedTaskExecutor) {
        this(resources, diskCache, poolSize, threadPriority, queueKind, taskExecutor, cachedTaskExecutor,
                taskExecutor != null, cachedTaskExecutor != null);
    }

    /**
     * Same, for executors that may already have been created with the defaults: only those marked
     * custom are kept by the engine after a shutdown; the others are rebuilt.
     */
    public LoaderConfig(Resources resources, DiskCache diskCache, int poolSize, int threadPriority, int queueKind,
                        ThreadPoolExecutor taskExecutor, ThreadPoolExecutor cachedTaskExecutor,
                        boolean customTaskExecutor, boolean customCachedExecutor) {
        this.resources = resources;
        this.diskCache = diskCache;
        this.poolSize = poolSize;
        this.threadPriority = threadPriority;
        this.queueKind = queueKind;
        this.customTaskExecutor = customTaskExecutor;
        this.customCachedExecutor = customCachedExecutor;
        this.taskExecutor = taskExecutor != null ? taskExecutor
                : ExecutorFactory.create(poolSize, threadPriority, queueKind);
        this.cachedTaskExecutor = cachedTaskExecutor != null ? cachedTaskExecutor
                : ExecutorFactory.create(poolSize, threadPriority, queueKind);
    }
}
