/*
 * Holds one payment choice of a plan: string resources for its texts, the price with optional
 * currency and period, and mutable flags for selection, current plan and trial label visibility.
 */
package app.plan

import androidx.annotation.StringRes
import com.bosch.ptmt.na.thermal.R

data class PaymentDetails(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @StringRes val periodRes: Int = 0,
    @StringRes val trialRes: Int = R.string.modalPlans_afterTrial,
    @StringRes val currentPlanRes: Int = R.string.subscription_currentPlan,
    val price: String,
    val currencyType: String? = null,
    val planPeriod: SubscriptionPeriod? = null,
    var isSelected: Boolean = false,
    var isCurrentPlan: Boolean = false,
    var shouldTrialResBeVisible: Boolean = false
)
