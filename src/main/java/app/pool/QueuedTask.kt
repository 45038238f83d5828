package app.pool

/** A unit of work on a [TaskQueue]. */
abstract class QueuedTask(
  /** Name of this task, also returned by [toString]. */
  @JvmField val name: String,

  /** Whether this task may be cancelled. */
  @JvmField val cancelable: Boolean,
) {
  @JvmField
  var queue: TaskQueue? = null

  @JvmField
  var nextExecuteNanos = -1L

  /** Runs this task once and returns the delay until its next run. */
  abstract fun runOnce(): Long

  /**
   * Final, so every subclass prints as its name.
   */
  final override fun toString(): String = name
}
