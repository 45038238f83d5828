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
) : UiItemBase()
