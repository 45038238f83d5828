package app.network

import java.lang.ref.Reference
import java.net.Socket

/**
 * A pooled connection and the calls that use it.
 */
class LinkDismissListener(
  /** The socket this connection talks over; null before it is connected. */
  @JvmField var socket: Socket?,
) {
  /**
   * One reference for each call using this connection. A cleared reference is a call that was
   * dropped without being released.
   */
  @JvmField
  val allocations: MutableList<Reference<Any>> = ArrayList()

  /** System.nanoTime() when [allocations] last became empty; Long.MAX_VALUE while in use. */
  @JvmField
  var idleAtNanos: Long = Long.MAX_VALUE

  /** Once true, no new exchange starts on this connection. */
  @JvmField
  var noNewExchanges: Boolean = false
}
