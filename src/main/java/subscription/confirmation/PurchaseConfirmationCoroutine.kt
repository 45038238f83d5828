/*
 * Records a finished purchase according to the view model's planPeriod. Cloud periods hand the
 * period key, the message resource and the purchase to the companion's savePurchase. Export
 * periods write the purchase time and the period key into prefs.storage through
 * BillingDataManager.putEntry, then set dismissEvent to a BoughtMessageState that carries the
 * message. A null period is only logged, and any other period does nothing.
 */
package subscription.confirmation

import android.util.Log
import app.billing.BillingDataManager
import app.plan.SubscriptionPeriod
import app.ui.BoughtMessageState
import com.android.billingclient.api.Purchase
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationViewModel

/**
 * This is a suspend extension, so it must be called from a coroutine, and it reads planPeriod,
 * prefs and dismissEvent from the receiving view model.
 */
internal suspend fun SubscriptionConfirmationViewModel.purchaseConfirmation(purchase: Purchase?) {
    when (planPeriod) {
        null -> {
            // A missing period stores nothing and emits no dismiss event, so the screen stays
            // open.
            Log.d(
                "Not interested in null case",
                ""
            )
        }

        // The cloud periods pass this view model, the period key and the message to savePurchase.
        SubscriptionPeriod.PRO_CLOUD_MONTHLY -> {
            SubscriptionConfirmationViewModel.savePurchase(
                this,
                "monthly_price",
                R.string.bought_monthly_subs,
                purchase
            )
        }

        SubscriptionPeriod.PRO_EXPORT_MONTHLY -> {
            if (purchase != null) {
                // purchaseTime is the Billing library's purchase timestamp in milliseconds since
                // the epoch. It is stored before the period key, so both entries describe the same
                // purchase.
                BillingDataManager.putEntry(
                    prefs.storage,
                    Pair(
                        "IN_APP_PURCHASE_DATE",
                        purchase.purchaseTime
                    )
                )
                // These period values match the keys the cloud branches pass to savePurchase.
                BillingDataManager.putEntry(
                    prefs.storage,
                    Pair("PRO_EXPORT_PERIOD", "monthly_price")
                )
            }
            // This is set even when purchase is null, so the success message is shown although
            // nothing was stored.
            dismissEvent.value =
                BoughtMessageState(R.string.bought_monthly_subs)
        }

        SubscriptionPeriod.PRO_EXPORT_ANNUALLY -> {
            if (purchase != null) {
                BillingDataManager.putEntry(
                    prefs.storage,
                    Pair(
                        "IN_APP_PURCHASE_DATE",
                        purchase.purchaseTime
                    )
                )
                // This branch matches the monthly export branch, except that it stores the annual
                // key and sends the annual message.
                BillingDataManager.putEntry(
                    prefs.storage,
                    Pair("PRO_EXPORT_PERIOD", "annual_price")
                )
            }
            dismissEvent.value =
                BoughtMessageState(R.string.bought_annual_subs)
        }

        SubscriptionPeriod.PRO_CLOUD_ANNUALLY -> {
            SubscriptionConfirmationViewModel.savePurchase(
                this,
                "annual_price",
                R.string.bought_annual_subs,
                purchase
            )
        }

        else -> {}
    }
}
