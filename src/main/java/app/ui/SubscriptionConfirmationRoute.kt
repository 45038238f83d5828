/*
 * Navigation route that starts SubscriptionConfirmationActivity with the chosen plan's type,
 * price, currency and period as extras.
 */
package app.ui

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.plan.PlanType
import app.plan.SubscriptionPeriod
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationActivity

class SubscriptionConfirmationRoute(val planPeriod:SubscriptionPeriod, val planType: PlanType, val planPrice:String, val planCurrency:String) :
  PlanSelection {

    override fun navigate(activity: AppCompatActivity) {
        val subscription = Intent(activity, SubscriptionConfirmationActivity::class.java)
        // The receiving activity must read these back under the same four keys, and price and
        // currency travel as strings.
        subscription.putExtra("plan_type", planType)
        subscription.putExtra("plan_price", planPrice)
        subscription.putExtra("plan_currency", planCurrency)
        subscription.putExtra("plan_period", planPeriod)
        activity.startActivity(subscription)
    }

}
