package threading;

import app.imageloader.PoolThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds the image loader's task executors.
 */
public final class ExecutorFactory {
    /** Queue kind whose newest task runs first (last in, first out). */
    public static final int QUEUE_LIFO = 1;

    private ExecutorFactory() {
    }

    /**
     * A fixed pool of poolSize threads at threadPriority. Queue kind QUEUE_LIFO runs the newest
     * waiting task first; any other kind runs tasks in the order they came.
     */
    public static ThreadPoolExecutor create(int poolSize, int threadPriority, int queueKind) {
        BlockingQueue<Runnable> queue = queueKind == QUEUE_LIFO
                ? new LifoQueue() : new LinkedBlockingQueue<Runnable>();
        return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, queue,
                new PoolThreadFactory(threadPriority, "uil-pool-"));
    }

    /** A deque that takes new tasks at its head, so the pool picks the newest first. */
    private static final class LifoQueue extends LinkedBlockingDeque<Runnable> {
        @Override
        public boolean offer(Runnable task) {
            return super.offerFirst(task);
        }
    }
}
