/*
 * Navigation route that opens a legal document screen chosen by legalDocumentType. The license
 * case opens a web URL from a string resource when the network is available, and otherwise falls
 * back to LegalDocumentsActivity. The other recognised types open their in-app activities, and any
 * unrecognised string does nothing.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.ui2.ThermalUtils
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.ui.activity.LegalDocumentsActivity
import com.bosch.ptmt.thermal.ui.activity.ThermalImprintActivity
import com.bosch.ptmt.thermal.ui.activity.ThermalPrivacyActivity

class LegalDocumentRoute(val legalDocumentType: String) : PlanSelection {
    override fun navigate(activity: AppCompatActivity) {

        if(legalDocumentType=="license") {
            // Without a network the URL is not opened, and the in-app activity is started instead.
            if(ThermalUtils.isNetworkAvailable(activity)) {
                val thermalLegalDoc = activity.resources.getString(R.string.terms_conditions_iap_rollout)
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(thermalLegalDoc)))
            }
            else{
                val settings = Intent(activity, LegalDocumentsActivity::class.java)
                settings.putExtra("open_from_order_summary", true)
                activity.startActivity(settings)
            }
        }
        else if (legalDocumentType == "dataPrivacy") {
            val settings = Intent(activity, ThermalPrivacyActivity::class.java)
            settings.putExtra("open_from_order_summary", true)
            settings.putExtra("open", true)
            activity.startActivity(settings)
        }
        else if(legalDocumentType=="terms" || legalDocumentType=="imprint"){
            val imprintActivity = Intent(activity, ThermalImprintActivity::class.java)
            imprintActivity.putExtra("open_from_order_summary", true)
            activity.startActivity(imprintActivity)
        }

    }
}
