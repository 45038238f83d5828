package tasks

import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity

/**
 * Tells the screen in front ([ThermalApp.currentActivity]) about the tool's Bluetooth link with a
 * snackbar, on the UI thread: kind 1 (Bluetooth switched off) shows the link as lost, once, and
 * only after a tool's link really dropped ([AbstractBaseActivity.deviceDisconnected]); kind 2 (a
 * pending connection went through) and kind 3 (the tool is bonded) show it as connected. Screens
 * without a snackbar area show nothing.
 */
class UiActionTask(val kind: Int) : Runnable {

    override fun run() {
        if (kind == 1) {
            if (!AbstractBaseActivity.deviceDisconnected) {
                return
            }
            AbstractBaseActivity.deviceDisconnected = false
        }
        val activity = ThermalApp.currentActivity as? AbstractBaseActivity
        AbstractBaseActivity.showConnectedSnackbar(activity, kind != 1)
    }
}
