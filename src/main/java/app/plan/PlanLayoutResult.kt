package app.plan

import androidx.annotation.StringRes
import app.model.UiItemBase

/**
 * What the plan payment card shows: texts, the chosen amount and which parts are visible.
 * shouldScroll makes the plan screen return to the top after each layout pass.
 */
data class PlanLayoutResult(
    @StringRes val titleTextRes: Int = 0,
    @StringRes val priceTextRes: Int = 0,
    @StringRes val subDescriptionTextRes: Int = 0,
    @StringRes val labelTextRes: Int = 0,
    @StringRes val subscriptionButtonText: Int = 0,
    val planAmount: PaymentDetails? = null,
    val hasCurrentPlan: Boolean = false,
    val hasDiscount: Boolean = false,
    val isSubscriptionEnabled: Boolean = true,
    val showLogo: Boolean = false,
    val shouldScroll: Boolean = false
) : UiItemBase()
