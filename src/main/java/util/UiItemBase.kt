package util

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Defaults for the image loader: its worker pools and its cache folders.
 */
object UiItemBase {

    /** Processing type that runs the newest queued task first. */
    const val PROCESSING_LIFO = 1

    /**
     * A fixed pool of [threadPoolSize] threads of the given priority; with [processingType]
     * [PROCESSING_LIFO] the newest task runs first, otherwise tasks run in the order queued.
     */
    @JvmStatic
    fun createExecutor(threadPoolSize: Int, threadPriority: Int, processingType: Int): ThreadPoolExecutor {
        val queue = if (processingType == PROCESSING_LIFO) LifoBlockingDeque<Runnable>() else LinkedBlockingQueue<Runnable>()
        return ThreadPoolExecutor(
            threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, queue,
            PoolThreadFactory(threadPriority)
        )
    }

    /**
     * The app's cache folder: the external one when [preferExternal] is set and external storage
     * is mounted and usable, otherwise the internal one.
     */
    @JvmStatic
    fun getCacheDirectory(context: Context, preferExternal: Boolean): File {
        var dir: File? = null
        if (preferExternal && Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            dir = context.externalCacheDir
        }
        if (dir == null) {
            dir = context.cacheDir
        }
        if (dir == null) {
            dir = File("/data/data/" + context.packageName + "/cache/")
        }
        return dir
    }

    /** A deque that hands out the most recently offered element first. */
    private class LifoBlockingDeque<T : Any> : LinkedBlockingDeque<T>() {
        override fun offer(e: T): Boolean = offerFirst(e)

        override fun add(element: T): Boolean {
            addFirst(element)
            return true
        }
    }

    private class PoolThreadFactory(private val priority: Int) : ThreadFactory {
        private val pool = POOL_NUMBER.getAndIncrement()
        private val count = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r, "uil-pool-" + pool + "-thread-" + count.getAndIncrement())
            thread.isDaemon = false
            thread.priority = priority
            return thread
        }
    }

    private val POOL_NUMBER = AtomicInteger(1)
}
