/*
 * After each global layout pass, scrolls the plan screen back to its top whenever the given
 * section asks for scrolling.
 */
package app.plan

import android.view.ViewTreeObserver
import app.subscription.ui.PlanScreenBinding
import com.bosch.ptmt.thermal.iap.plan.PlanActivity

class PlanLayoutListener(
    private val section: PlanLayoutResult,
    private val activity: PlanActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (section.shouldScroll) {
            (activity.binding as PlanScreenBinding).scrollView.smoothScrollTo(0, 0)
        }
    }
}
