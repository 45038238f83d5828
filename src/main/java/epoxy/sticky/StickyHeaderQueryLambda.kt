package epoxy.sticky

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import functions.ProviderFunction
import kotlin.jvm.internal.Lambda

/**
 * Holds the arguments so the manager's static call runs only when invoke is called.
 */
class StickyHeaderQueryLambda(
  val manager: StickyHeaderLinearLayoutManager,
  val state: RecyclerView.State,
  val kind: Int,
) : Lambda<Any>(0), ProviderFunction {
  override fun invoke(): Any {
    // kind picks the method: 0 to 4 map to k, l, m, o and p, and any other value falls through to
    // q.
    when (kind) {
      0 -> return StickyHeaderLinearLayoutManager.k(manager, state)
      1 -> return StickyHeaderLinearLayoutManager.l(manager, state)
      2 -> return StickyHeaderLinearLayoutManager.m(manager, state)
      3 -> return StickyHeaderLinearLayoutManager.o(manager, state)
      4 -> return StickyHeaderLinearLayoutManager.p(manager, state)
      else -> return StickyHeaderLinearLayoutManager.q(manager, state)
    }
  }
}
