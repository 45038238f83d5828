package app.pool

import app.http2.Http2Connection
import app.network.LinkDismissListener
import app.network.LinkTodoListener
import java.io.IOException
import okhttp3.internal.closeQuietly

/**
 * Kind 0 runs the owner as a function, kind 1 prunes the owner pool, and any other kind
 * writes on the owner Http2Connection. Kinds 0 and the write kind always return -1.
 */
class PoolTask(
  @JvmField val owner: Any,
  name: String,
  @JvmField val kind: Int,
) : QueuedTask(name, true) {

  /** Constructor for cleanup tasks. */
  constructor(pool: LinkTodoListener, name: String) : this(pool, name, 1)

  override fun runOnce(): Long {
    return when (kind) {
      0 -> {
        val runnable = owner as () -> Any?
        runnable.invoke()
        -1L
      }
      1 -> {
        val pool = owner as LinkTodoListener
        val now = System.nanoTime()

        // Close any connections that have been idle for too long.
        var longestIdleConnection: LinkDismissListener? = null
        // Starting at Long.MIN_VALUE lets the first idle connection always become the longest.
        var longestIdleDurationNs = Long.MIN_VALUE
        var idleConnectionCount = 0
        var inUseConnectionCount = 0
        for (connection in pool.connections) {
          // Locking each connection keeps its allocation count and idleAtNanos consistent while
          // read.
          synchronized(connection) {
            // If the connection is in use, keep searching.
            if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
              inUseConnectionCount++
              return@synchronized
            }
            // The connection is idle.
            idleConnectionCount++
            val idleDurationNs = now - connection.idleAtNanos
            if (idleDurationNs > longestIdleDurationNs) {
              longestIdleDurationNs = idleDurationNs
              longestIdleConnection = connection
            }
          }
        }
        return when {
          // We've chosen a connection to evict. Confirm it's still okay to be evict, then close it.
          longestIdleDurationNs >= pool.keepAliveDurationNs ||
              idleConnectionCount > pool.maxIdleConnections -> {
            val connection = longestIdleConnection!!
            synchronized(connection) {
              // Skip the eviction if the connection was used since it was examined.
              if (connection.allocations.isNotEmpty()) {
                return 0L
              }
              // A changed idleAtNanos means the connection was used and released since the scan.
              // Returning 0 rescans at once.
              if (connection.idleAtNanos + longestIdleDurationNs != now) {
                return 0L
              }
              // Set before removal, so no new exchange starts on the evicted connection.
              connection.noNewExchanges = true
              pool.connections.remove(longestIdleConnection)
            }
            // The socket is closed after leaving the lock, so the monitor is not held during I/O.
            connection.socket!!.closeQuietly()

            // Clean up the connection pool immediately after closing its final connection.
            if (pool.connections.isEmpty()) {
              pool.cleanupQueue.cleanup()
            }

            // Clean up again immediately.
            0L
          }

          // Example: keep-alive 5 min and longest idle 3 min gives a delay of 2 min, in
          // nanoseconds.
          idleConnectionCount > 0 -> {
            // A connection will be ready to evict soon.
            pool.keepAliveDurationNs - longestIdleDurationNs
          }

          inUseConnectionCount > 0 -> {
            // All connections are in use. It'll be at least the keep alive duration 'til we run
            // again.
            pool.keepAliveDurationNs
          }

          else -> {
            // No connections, idle or in use.
            -1L
          }
        }
      }
      else -> {
        // Write on the connection; an I/O error fails the connection.
        val connection = owner as Http2Connection
        try {
          connection.writer.writeFrame(2, 0, false)
        } catch (e: IOException) {
          // An I/O failure goes to the connection instead of the caller, and -1 is still returned.
          connection.failConnection(e)
        }
        -1L
      }
    }
  }
}
