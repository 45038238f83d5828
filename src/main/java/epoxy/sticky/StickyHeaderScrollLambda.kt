package epoxy.sticky

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import functions.ProviderFunction
import kotlin.jvm.internal.Lambda

/**
 * Holds the arguments for a deferred call. kind 0 runs t and any other value runs u.
 */
class StickyHeaderScrollLambda(
  val manager: StickyHeaderLinearLayoutManager,
  val position: Int,
  val recycler: RecyclerView.Recycler,
  val state: RecyclerView.State,
  val kind: Int,
) : Lambda<Any>(0), ProviderFunction {
  override fun invoke(): Any {
    when (kind) {
      0 -> return StickyHeaderLinearLayoutManager.t(manager, position, recycler, state)
      else -> return StickyHeaderLinearLayoutManager.u(manager, position, recycler, state)
    }
  }
}
