package epoxy.sticky

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import kotlin.jvm.internal.Lambda

/**
 * Holds the arguments for a deferred call. kind 0 scrolls horizontally and any other value
 * scrolls vertically.
 */
class StickyHeaderScrollLambda(
  val manager: StickyHeaderLinearLayoutManager,
  val position: Int,
  val recycler: RecyclerView.Recycler,
  val state: RecyclerView.State,
  val kind: Int,
) : Lambda<Any>(0), () -> Any {
  override fun invoke(): Any {
    when (kind) {
      0 -> return manager.scrollHorizontallyBy(position, recycler, state)
      else -> return manager.scrollVerticallyBy(position, recycler, state)
    }
  }
}
