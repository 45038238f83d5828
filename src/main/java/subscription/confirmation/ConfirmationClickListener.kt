/*
 * Handles a click on the subscription confirmation screen according to the action code fixed at
 * construction. Code 0 returns to the subscription details screen and records an analytics event,
 * and any other code falls back to the activity's own back handling.
 */
package subscription.confirmation

import android.content.Intent
import android.view.View
import app.di.Analytics
import com.bosch.ptmt.thermal.iap.SubscriptionDetailsActivity
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationActivity

class ConfirmationClickListener constructor(
    private val activity: SubscriptionConfirmationActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The action code is compared against this local value, so only an action of exactly 0
        // takes the first branch.
        val cancel = 0
        when (action) {
            cancel -> {
                val intent = Intent(activity, SubscriptionDetailsActivity::class.java)
                // With CLEAR_TOP, if the details screen is already in the back stack, the screens
                // above it, including this one, are finished instead of a new copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                Analytics.trackEvent2(
                    "PDF conversion flow",
                    "Order summary",
                    "Cancel"
                )
            }

            else -> {
                // For example, an action of 1 ends up here.
                activity.callSuperOnBackPressed()
            }
        }
    }
}
