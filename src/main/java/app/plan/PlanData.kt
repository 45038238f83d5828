package app.plan

import androidx.annotation.StringRes
import app.model.UiItemBase

/**
 * The plan selection screen's state: the plan sections, the one picked and whether the screen is
 * in selection mode. Changed in place and republished as a whole.
 */
class PlanData(
    @JvmField @StringRes var titleResId: Int,
    @JvmField val sections: List<PlanSection>,
    @JvmField var selectionMode: Boolean = false,
    @JvmField var selectedPlan: PlanSection? = null,
    @JvmField val requiresConfirmation: Boolean = true
) : UiItemBase() {
    /** Whether the screen title is shown (the details of one plan show it). */
    @JvmField var isTitleVisible: Boolean = false

    /** Text of the subscribe button for the opened plan; 0 while no plan is opened. */
    @JvmField @StringRes var buttonTextRes: Int = 0

    /** Whether the payment periods are listed (more than one to choose from). */
    @JvmField var showPayments: Boolean = false

    /** Whether the opened plan shows its price summary. */
    @JvmField var hasPrice: Boolean = false

    /** Summary row of the opened plan: its name, "only X"/"starting from X" and price. */
    @JvmField var planSummary: PaymentDetails? = null
}
