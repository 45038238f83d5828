/*
 * Callback that routes an observed value to the activity by caseIndex. Index 0 unwraps a
 * ResultWrapper into onResultReceived, 1 navigates with a PlanSelection, and any other index
 * treats the value as a command compared against SettingKey constants. A value of the wrong type
 * fails its cast with ClassCastException.
 */
package app.ui

import app.model.UiItemBase
import com.bosch.ptmt.thermal.iap.base.BaseActivity

class ObserverAction(
    val activity: BaseActivity<*, *, *>,
    val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {

        when (caseIndex) {
            // A null result is ignored here, whereas case 1 casts without a null check.
            0 -> {
            // RESULT HANDLING
                (result as ResultWrapper?)?.let { wrapper ->
                @Suppress("UNCHECKED_CAST")
                (activity as BaseActivity<*, *, UiItemBase>).onResultReceived(wrapper.result)
            }
        }

            1 -> {
            // NAVIGATION
                (result as PlanSelection).let { nav ->
                nav.navigate(activity)
            }
        }

            else -> {
            // COMMANDS
                (result as LinkDismissListener).let { cmd ->
                when {
                    cmd == SettingKey.afterCreate -> activity.onAfterCreate()
                    // BoughtMessageState is matched by type and passed on, every other command is
                    // matched by equality, and a command that matches nothing is ignored.
                    cmd is BoughtMessageState -> activity.onModelBound(cmd)
                    cmd == SettingKey.reservedFirst -> TODO()
                    cmd == SettingKey.reservedSecond -> TODO()
                    cmd == SettingKey.reservedThird -> TODO()
                    cmd == SettingKey.showBottomSheet -> activity.showBottomSheet()
                    cmd == SettingKey.hideBottomSheet -> activity.hideBottomSheet()
                    cmd == SettingKey.beforeInflate -> activity.onBeforeInflate()
                    cmd == SettingKey.reservedFourth -> TODO()
                }
            }
        }
    }

    }
}
