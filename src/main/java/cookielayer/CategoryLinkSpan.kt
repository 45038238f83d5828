package cookielayer

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.bosch.ptmt.thermal.ui.activity.ThermalPrivacyActivity
import com.bosch.ptmt.thermal.ui.cookie.CookieLayerActivity

/**
 * The "more information" link after the analysis category of the settings panel: opens the data
 * protection notice, which describes the analysis.
 */
class CategoryLinkSpan(private val activity: CookieLayerActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.startActivity(Intent(activity, ThermalPrivacyActivity::class.java))
    }
}
