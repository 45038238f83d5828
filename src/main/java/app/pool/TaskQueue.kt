package app.pool

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs [QueuedTask]s on [executor]. After each run a task is scheduled again with the delay in
 * nanoseconds that its runOnce returned; -1 means it is done.
 */
class TaskQueue(
  /** Name of this queue, also returned by [toString]. */
  @JvmField val name: String,
  private val executor: ScheduledExecutorService,
) {
  private val scheduled = LinkedHashMap<QueuedTask, ScheduledFuture<*>>()

  /** Schedules [task] to run once [delayNanos] have passed, replacing an earlier schedule of it. */
  @JvmOverloads
  fun schedule(task: QueuedTask, delayNanos: Long = 0L) {
    synchronized(this) {
      task.queue = this
      task.nextExecuteNanos = System.nanoTime() + delayNanos
      scheduled.remove(task)?.cancel(false)
      scheduled[task] = executor.schedule({ run(task) }, delayNanos, TimeUnit.NANOSECONDS)
    }
  }

  /** Cancels every scheduled task that may be cancelled; the others still run. */
  fun cleanup() {
    synchronized(this) {
      val iterator = scheduled.entries.iterator()
      while (iterator.hasNext()) {
        val (task, future) = iterator.next()
        if (task.cancelable) {
          future.cancel(false)
          task.nextExecuteNanos = -1L
          iterator.remove()
        }
      }
    }
  }

  private fun run(task: QueuedTask) {
    val delayNanos = task.runOnce()
    synchronized(this) {
      if (delayNanos != -1L && scheduled.containsKey(task)) {
        schedule(task, delayNanos)
      } else {
        scheduled.remove(task)
        task.nextExecuteNanos = -1L
      }
    }
  }

  override fun toString(): String = name
}
