/*
 * Navigation route to SettingsActivity. Only kind 0 does anything, and the shared settings
 * instance uses that kind.
 */
package app.ui

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity

class SettingsRoute(val kind: Int) : PlanSelection {
    override fun navigate(activity: AppCompatActivity) {
        when (kind) {
            0 -> {
                val settings = Intent(activity, SettingsActivity::class.java)
                // CLEAR_TOP finishes the activities above an existing SettingsActivity instead of
                // stacking another one.
                settings.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(settings)
            }
          }
        }
    companion object {
        val settings = SettingsRoute(0)
    }
}
