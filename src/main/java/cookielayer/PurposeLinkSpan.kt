package cookielayer

import android.text.style.ClickableSpan
import android.view.View
import com.bosch.ptmt.thermal.ui.cookie.CookieLayerActivity

/**
 * The "more information" link after the purpose list of the consent panel: opens the settings
 * panel, which lists the purposes with their checkbox.
 */
class PurposeLinkSpan(private val activity: CookieLayerActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.showSettingsLayer()
    }
}
