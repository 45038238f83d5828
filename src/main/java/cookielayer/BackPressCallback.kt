package cookielayer

import androidx.activity.OnBackPressedCallback
import com.bosch.ptmt.thermal.ui.cookie.CookieLayerActivity

/**
 * Back on the cookie layer: opened from settings it closes the screen, else it returns from the
 * settings panel to the consent panel, as the layer's own back button does.
 */
class BackPressCallback(private val activity: CookieLayerActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (activity.launchedFromSettings) {
            activity.finish()
        } else {
            activity.showConsentLayer()
        }
    }
}
