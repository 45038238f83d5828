package app.network

import app.pool.TaskQueue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * A pool of connections that keeps at most [maxIdleConnections] idle connections, each for at
 * most the keep-alive duration; [cleanupQueue] runs the task that evicts the others.
 */
class LinkTodoListener(
  @JvmField val cleanupQueue: TaskQueue,
  @JvmField val maxIdleConnections: Int,
  keepAliveDuration: Long,
  timeUnit: TimeUnit,
) {
  @JvmField
  val keepAliveDurationNs: Long = timeUnit.toNanos(keepAliveDuration)

  @JvmField
  val connections = ConcurrentLinkedQueue<LinkDismissListener>()

  init {
    require(keepAliveDuration > 0L) { "keepAliveDuration <= 0: $keepAliveDuration" }
  }

  /**
   * Drops the cleared references of [connection] and returns how many calls still use it. A
   * connection whose last reference was cleared takes no new exchanges and counts as idle since
   * the keep-alive duration, so the next cleanup evicts it.
   */
  fun pruneAndGetAllocationCount(connection: LinkDismissListener, now: Long): Int {
    val references = connection.allocations
    var i = 0
    while (i < references.size) {
      if (references[i].get() != null) {
        i++
        continue
      }
      references.removeAt(i)
      connection.noNewExchanges = true
      if (references.isEmpty()) {
        connection.idleAtNanos = now - keepAliveDurationNs
        return 0
      }
    }
    return references.size
  }
}
