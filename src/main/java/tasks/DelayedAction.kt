package tasks

import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import app.dialog2.ProjectDetailsFragment
import app.dialog2.ThermalImageListFragment
import app.gis.BleDevice
import app.listeners.TextUpdater
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity
import com.bosch.ptmt.thermal.ui.activity.MainActivity
import timing.DelayedPoster

/**
 * A UI step posted for later, chosen by [kind]; [target] and [value] must be of the types the
 * kind names, or the cast throws ClassCastException when the step runs.
 *
 * 1: [target] an AbstractBaseActivity, [value] a saved-device row: the row joins the connected
 * device list. 2: [value] the scanned [BleDevice] list: the available-device rows are built again.
 * 3: [value] the [BleDevice] that connected: it becomes the connected device. 4, 15 and 17: the
 * Wi-Fi state of MainActivity, ProjectDetailsFragment or ThermalImageListFragment is checked again
 * ([value] the WifiManager). 18: [target] a [DelayedPoster], [value] a [TextUpdater]: the
 * searching dots advance and the step repeats every second while the text is on screen.
 */
class DelayedAction(val kind: Int, val target: Any?, val value: Any?) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val activity = target as AbstractBaseActivity
                activity.connectedDeviceList?.addView(value as View)
            }
            2 -> {
                val activity = target as AbstractBaseActivity
                val container = activity.deviceContainer ?: return
                container.removeAllViews()
                @Suppress("UNCHECKED_CAST")
                val devices = value as List<BleDevice>
                for (device in devices) {
                    val row = View.inflate(activity, R.layout.connected_device_list, null)
                    val item = row.findViewById<View>(R.id.connected_device_list)
                    // The activity's onClick connects the device of an available_device_list row,
                    // which it reads from the tag.
                    item.id = R.id.available_device_list
                    item.tag = device
                    item.setOnClickListener(activity)
                    // Shown the way the saved devices are: "GIS_1000C" reads "GIS 1000 C"; a "C"
                    // that already follows a space gets no second one.
                    row.findViewById<TextView>(R.id.txt_deviceName).text =
                        (device.name ?: device.device.address).replace("_", " ").replace(Regex("(?<! )C"), " C")
                    container.addView(row)
                }
            }
            3 -> (target as AbstractBaseActivity).updateConnectedDevice(value as BleDevice?)
            4 -> (target as MainActivity).refreshTask.onChanged(isWifiEnabled())
            15 -> {
                val fragment = target as ProjectDetailsFragment
                // A fragment left during the delay has no activity to read the Wi-Fi state with.
                if (fragment.isAdded) fragment.connectionListener.onChanged(isWifiEnabled())
            }
            17 -> {
                val fragment = target as ThermalImageListFragment
                if (fragment.isAdded) fragment.wifiStateObserver.onChanged(isWifiEnabled())
            }
            else -> {
                val poster = target as DelayedPoster
                val updater = value as TextUpdater
                // Stops once the text has left the window, so a closed screen is not kept alive.
                if (!updater.view.isAttachedToWindow) return
                val next = when (updater.view.text.toString()) {
                    " .  " -> " .. "
                    " .. " -> " ..."
                    else -> " .  "
                }
                updater.update(next)
                poster.handler.postDelayed(this, 1000L)
            }
        }
    }

    private fun isWifiEnabled(): Boolean = (value as WifiManager?)?.isWifiEnabled == true
}
