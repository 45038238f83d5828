package epoxy.sticky

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import functions.ProviderFunction
import kotlin.jvm.internal.Lambda

/**
 * Keeps the child view, position, recycler and state so the call to r is made only when invoke
 * runs.
 */
class StickyHeaderChildLambda(
  val manager: StickyHeaderLinearLayoutManager,
  val view: View,
  val position: Int,
  val recycler: RecyclerView.Recycler,
  val state: RecyclerView.State,
) : Lambda<Any>(0), ProviderFunction {
  override fun invoke(): Any {
    return StickyHeaderLinearLayoutManager.r(manager, view, position, recycler, state)
  }
}
