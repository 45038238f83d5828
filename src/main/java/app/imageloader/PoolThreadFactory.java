/*
 * Creates each worker thread with the configured priority and a name made of the prefix plus a
 * running number.
 */
package app.imageloader;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the loader's worker threads: non-daemon, at the given priority, named prefix + number.
 */
public final class PoolThreadFactory implements ThreadFactory {
    public final int threadPriority;
    public final String namePrefix;
    /**
     * The counter starts at 1, so the first thread is named prefix + "1".
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public PoolThreadFactory(int threadPriority, String namePrefix) {
        this.threadPriority = threadPriority;
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + threadNumber.getAndIncrement());
        // A new thread inherits daemon status from the thread that creates it, so it is reset
        // here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        thread.setPriority(threadPriority);
        return thread;
    }
}
