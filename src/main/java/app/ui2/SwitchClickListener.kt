/*
 * Dispatches a click to one of many screens or widgets, chosen by the integer type given at
 * construction, and casts the untyped target to the class that branch expects. Each type must be
 * paired with a target of the matching class, or onClick throws a ClassCastException. Any type not
 * matched by a branch treats the target as a PhotoNoteFragment. Several branches close a
 * settings-style activity and, on tablets only, start SettingsActivity first. Others switch
 * text-field state, update analytics consent or open the plan purchase screen.
 */
package app.ui2

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import app.audio.ui.AudioListFragment
import app.di.Analytics
import app.dialog2.MultiThermalExportFragment
import dialogs.BottomMenuListener
import app.subscription.ui.PlanFooterBinding
import app.photos.PhotoNoteFragment
import app.textfield.ClearTextToggle
import app.textfield.DropdownToggle
import app.textfield.PasswordToggle
import com.bosch.app.lib.widget.BoschValueModificator
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.iap.plan.PlanActivity
import com.bosch.ptmt.thermal.settings.LanguageSettings
import com.bosch.ptmt.thermal.ui.activity.EditNotePictureActivity
import com.bosch.ptmt.thermal.ui.activity.OssActivity
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity
import com.bosch.ptmt.thermal.ui.activity.ThermalFaqActivity
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity
import com.bosch.ptmt.thermal.ui.activity.ThermalImprintActivity
import com.bosch.ptmt.thermal.ui.activity.WifiConnectionActivity
import com.bosch.ptmt.thermal.ui.activity.WifiInfoActivity
import com.bosch.ptmt.thermal.ui.cookie.CookieLayerActivity
import com.tealium.library.Tealium

class SwitchClickListener(val target: Any, val type: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        // Every value from 0 to 16 has its own branch and each appears once, so the order of the
        // branches does not change the result.
        when (type) {
            1 -> {
                val settings = target as LanguageSettings
                // On a tablet SettingsActivity is started before this activity finishes. On other
                // devices the activity only finishes.
                if (ThermalUtils.isTablet(settings)) {
                    // AppFlags.initFlag is set only in this language branch, and it is set before
                    // SettingsActivity is started.
                    AppFlags.initFlag = true
                    Intent(settings, SettingsActivity::class.java).also { intent ->
                        settings.startActivity(intent)
                    }
                }
                settings.finish()
            }
            3 -> {
                val activity = target as OssActivity
                if (ThermalUtils.isTablet(activity)) {
                    activity.startActivity(Intent(activity, SettingsActivity::class.java))
                }
                activity.finish()
            }
            5 -> {
                val activity = target as ThermalFaqActivity
                if (ThermalUtils.isTablet(activity)) {
                    activity.startActivity(Intent(activity, SettingsActivity::class.java))
                }
                activity.finish()
            }
            7 -> {
                val activity = target as ThermalImprintActivity
                // When the imprint was opened from the order summary, settings is not started even
                // on a tablet, and the activity only finishes.
                if (ThermalUtils.isTablet(activity) && !activity.openFromOrderSummary) {
                    activity.startActivity(Intent(activity, SettingsActivity::class.java))
                }
                activity.finish()
            }
            8 -> {
                val activity = target as WifiInfoActivity
                if (ThermalUtils.isTablet(activity)) {
                    // On tablets the Wi-Fi info screen moves on to the connection screen rather
                    // than to settings, using the activity's own launchActivity helper.
                    activity.launchActivity(WifiConnectionActivity::class.java)
                }
                activity.finish()
            }
            // The view is forced non-null here, so this branch throws if the click arrives without
            // a view.
            9 ->
                (target as AudioListFragment).showFilterMenu(view!!)

            10 ->
                BoschValueModificator.handleClick(target as BoschValueModificator, view)

            11 -> {
                // The calendar's month/year toggle button runs its (package-private) selector toggle.
                (target as com.google.android.material.datepicker.MaterialCalendar<*>).requireView()
                    .findViewWithTag<View>("SELECTOR_TOGGLE_TAG").performClick()
            }

            13 ->
                (target as DropdownToggle).toggleDropdown()

            14 -> {
                val toggle = target as PasswordToggle
                val editText = toggle.editText
                if (editText != null) {
                    // The cursor position is read before the masking changes so it can be put back
                    // afterwards. A negative value means there is no selection, and nothing is
                    // restored.
                    val selectionEnd = editText.selectionEnd
                    val currentText = toggle.editText
                    // Text masked by PasswordTransformationMethod becomes plain when the method is
                    // removed. Any other state, including plain text, becomes masked.
                    if (currentText != null && currentText.transformationMethod is PasswordTransformationMethod) {
                        toggle.editText.transformationMethod = null
                    } else {
                        toggle.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        toggle.editText.setSelection(selectionEnd)
                    }
                    // refreshState is called last, after both the transformation and the selection
                    // have been set.
                    toggle.refreshState()
                }
            }

            15 -> {
                val activity = target as CookieLayerActivity
                val holder: PlanFooterBinding? = activity.binding
                if (holder != null) {
                    // benefitText must be a CheckBox or null. A non-null view of any other type
                    // makes this cast throw.
                    val checkBox = holder.benefitText as CheckBox?
                    if (checkBox != null) {
                        // The box is flipped first, and the consent status comes from its new
                        // value: checked sends consented and unchecked sends notConsented, always
                        // for the analytics category only.
                        checkBox.isChecked = !checkBox.isChecked
                        Tealium.getInstance("main").consentManager
                            .setUserConsentStatusWithCategories(
                                if (checkBox.isChecked) "consented" else "notConsented",
                                arrayOf("analytics")
                            )
                    }
                }
            }

            16 -> {
                val fragment = target as MultiThermalExportFragment
                // The pro badge layout is hidden before the event is tracked. A null layout is
                // skipped.
                fragment.proPlanLayout?.visibility = View.GONE
                // The event label tells thermal mode apart from spot mode.
                if (fragment.thermalMode) {
                    Analytics.trackEvent2("Pro label", "Export", "Multi export thermal")
                } else {
                    Analytics.trackEvent2("Pro label", "Export", "Multi export spot")
                }
                // PlanActivity is opened only when a network is available. Otherwise a short toast
                // with the network-unavailable text is shown and nothing is started.
                if (ThermalUtils.isNetworkAvailable(fragment.context)) {
                    fragment.startActivity(Intent(fragment.requireContext(), PlanActivity::class.java))
                } else {
                    Toast.makeText(fragment.activity, fragment.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show()
                }
            }

            // The bottom drawer delete handler receives the clicked view, which is forced
            // non-null.
            0 -> (target as BottomMenuListener).onBottomDrawerDeleteClickListener(view!!)

            4 ->
                (target as ThermalActivity).onBackClicked()

            12 -> {
                val toggle = target as ClearTextToggle
                val editText = toggle.editText
                // A missing field does nothing. Otherwise any text is cleared in place, and
                // refreshState runs even when the text was null or already empty.
                if (editText != null) {
                    val text = editText.text
                    if (text != null) {
                        text.clear()
                    }
                    toggle.refreshState()
                }
            }

            2 ->
                (target as EditNotePictureActivity).onBackClicked()

            6 ->
                (target as ThermalImagesImportActivity).onBackClicked()

            else -> (target as PhotoNoteFragment).showFilterMenu(view!!)
        }
    }
}
