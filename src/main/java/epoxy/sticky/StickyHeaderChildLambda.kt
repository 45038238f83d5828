package epoxy.sticky

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import kotlin.jvm.internal.Lambda

/**
 * Keeps the child view, position, recycler and state so the manager's focus search runs only when
 * invoke runs.
 */
class StickyHeaderChildLambda(
  val manager: StickyHeaderLinearLayoutManager,
  val view: View,
  val position: Int,
  val recycler: RecyclerView.Recycler,
  val state: RecyclerView.State,
) : Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    return manager.onFocusSearchFailed(view, position, recycler, state)
  }
}
