package epoxy.sticky

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import kotlin.jvm.internal.Lambda

/**
 * Holds the arguments so the manager's call runs only when invoke is called.
 */
class StickyHeaderQueryLambda(
  val manager: StickyHeaderLinearLayoutManager,
  val state: RecyclerView.State,
  val kind: Int,
) : Lambda<Any>(0), () -> Any {
  override fun invoke(): Any {
    // kind picks the method: 0 to 2 the horizontal extent, offset and range, 3 and 4 the vertical
    // extent and offset, and any other value falls through to the vertical range.
    when (kind) {
      0 -> return manager.computeHorizontalScrollExtent(state)
      1 -> return manager.computeHorizontalScrollOffset(state)
      2 -> return manager.computeHorizontalScrollRange(state)
      3 -> return manager.computeVerticalScrollExtent(state)
      4 -> return manager.computeVerticalScrollOffset(state)
      else -> return manager.computeVerticalScrollRange(state)
    }
  }
}
