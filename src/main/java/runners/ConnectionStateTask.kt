package runners

import com.bosch.ptmt.thermal.ui.activity.ThermoActivity

/**
 * Shows a tool connection state on the spot measurement screen once it has settled: kind 5
 * switches the Bluetooth buttons and the spot icon to [connected].
 */
class ConnectionStateTask(
    private val kind: Int,
    private val activity: ThermoActivity,
    private val connected: Boolean
) : Runnable {
    override fun run() {
        if (kind == 5 && !activity.isFinishing) {
            activity.updateBluetoothButtons(connected)
        }
    }
}
