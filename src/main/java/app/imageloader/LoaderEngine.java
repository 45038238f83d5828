/*
 * Holds the image loader's shared state: the config, the two executors that DispatchRunnable kind
 * 0 submits to and replaces once shut down, and a separate cached thread pool whose threads use
 * the uil-pool-d- prefix.
 */
package app.imageloader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LoaderEngine {

    public final LoaderConfig config;
    /**
     * Not final because a shut-down executor is swapped for a new one at dispatch time; it starts
     * as the config's executor.
     */
    public ThreadPoolExecutor taskExecutor;
    public ThreadPoolExecutor cachedTaskExecutor;
    public final ExecutorService distributor;
    /**
     * The synchronized wrapper makes single calls atomic across threads; iterating over it still
     * needs the map's own lock.
     */
    public final Map viewKeys = Collections.synchronizedMap(new HashMap());
    public final WeakHashMap weakLocks = new WeakHashMap();
    public final AtomicBoolean halted = new AtomicBoolean(false);
    public final AtomicBoolean restricted = new AtomicBoolean(false);
    public final AtomicBoolean throttled = new AtomicBoolean(false);
    public final Object lock = new Object();

    public LoaderEngine(LoaderConfig config) {
        this.config = config;
        this.taskExecutor = config.taskExecutor;
        this.cachedTaskExecutor = config.cachedTaskExecutor;
        this.distributor = Executors.newCachedThreadPool(new PoolThreadFactory(5, "uil-pool-d-"));
    }
}
