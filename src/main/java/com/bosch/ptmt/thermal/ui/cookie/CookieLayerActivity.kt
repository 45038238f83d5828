/*
 * Shows a consent screen with two panels, a consent panel and a settings panel, and records the
 * user's choice about usage data. onCreate inflates the layout, checks that each expected child
 * view is present, wraps the views in a binding and calls init. init fills and capitalizes the
 * texts, makes the link words clickable and sends clicks to onClick. onClick maps view ids to
 * actions: accepting, declining or saving stores the consent through ConsentManager, copies it
 * into the app settings and notifies their listeners, then finishes with result 131.
 * showConsentLayer and showSettingsLayer switch the visible panel, and the launchedFromSettings
 * extra decides what the back action does.
 */
package com.bosch.ptmt.thermal.ui.cookie

import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.settings.AppSettings
import app.settings.SettingKey
import app.subscription.ui.PlanFooterBinding
import app.thermal.settings.ThermalSettings
import app.ui2.SwitchClickListener
import app.ui2.ThermalUtils
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity
import com.bosch.ptmt.thermal.ui.activity.ThermalImprintActivity
import com.bosch.ptmt.thermal.ui.activity.ThermalPrivacyActivity
import consent.ConsentManager
import cookielayer.BackPressCallback
import cookielayer.CategoryLinkSpan
import cookielayer.PurposeLinkSpan
import java.util.Locale

class CookieLayerActivity : AbstractBaseActivity(), View.OnClickListener {

    /**
     * Null until onCreate builds it; init dereferences it with !!, so init must only run after the
     * binding is assigned.
     */
    var binding: PlanFooterBinding? = null
    /**
     * App settings that receive the usage-data choice; assigned in init, and onClick skips the
     * settings update while it is still null.
     */
    var presenter: AppSettings? = null

    fun init() {
        // The cast throws ClassCastException if the app's settings object is not a
        // ThermalSettings.
        presenter = (ThermalApp.getSettings(this) as ThermalSettings).getAppSettings()
        val purpose: String = getString(R.string.general_moreInfo)
        // Starts as the same string as purpose but gets its first character upper-cased, so "more
        // info" becomes "More info" here while purpose keeps the original case.
        var categoriesAnalyse: String = getString(R.string.general_moreInfo)
        if (categoriesAnalyse.isNotEmpty()) {
            var finalPurposeString: String = categoriesAnalyse.get(0).toString()
            // Upper-casing one character can yield more than one, as "ß" gives "SS"; substring(1)
            // still appends the rest unchanged.
            val capitalized: String = finalPurposeString.uppercase(Locale.ROOT)
            finalPurposeString = capitalized + categoriesAnalyse.substring(1)
            categoriesAnalyse = finalPurposeString
        }
        // The text becomes the description, a space and the purpose word; setClickableSpans then
        // receives the word and a span array of the same length, pairing each word with the span
        // at the same index.
        binding?.priceText?.setText(resources.getString(R.string.editView_extDataProcessingPurposeListDesc))
        binding?.priceText?.append(" $purpose")
        val clickableSpans = arrayOf<ClickableSpan>(PurposeLinkSpan(this))
        ThermalUtils.setClickableSpans(binding!!.priceText, arrayOf(purpose), clickableSpans, this)

        // Title and footer keep their layout text with only the first letter forced to upper case;
        // the isNotEmpty checks stop get(0) from throwing on empty text.
        var title = binding!!.titleText.text.toString()
        var footerTxt = binding!!.footerText.text.toString()
        if (title.isNotEmpty()) {
            var finalPurposeString: String = title.get(0).toString()
            val capitalized: String = finalPurposeString.uppercase(Locale.ROOT)
            finalPurposeString = capitalized + title.substring(1)
            title = finalPurposeString
        }
        binding!!.titleText.setText(title)

        if (footerTxt.isNotEmpty()) {
            var finalPurposeString: String = footerTxt.get(0).toString()
            val capitalized: String = finalPurposeString.uppercase(Locale.ROOT)
            finalPurposeString = capitalized + footerTxt.substring(1)
            footerTxt = finalPurposeString
        }
        binding!!.footerText.setText(footerTxt)

        // Same pattern as above, with the capitalized word linked to a CategoryLinkSpan.
        binding?.iconView?.setText(resources.getString(R.string.purposeCategories_analysis_descriptionList_app))
        binding?.iconView?.append(" $categoriesAnalyse")
        val clickablePurpose = arrayOf<ClickableSpan>(CategoryLinkSpan(this))
        ThermalUtils.setClickableSpans(binding!!.iconView, arrayOf(categoriesAnalyse), clickablePurpose, this)

        // All these views share this activity's onClick, which acts by view id, so a view whose id
        // is not matched there does nothing when tapped.
        binding?.separator?.setOnClickListener(this)
        binding?.subtitleText?.setOnClickListener(this)
        binding?.headerLayout?.setOnClickListener(this)
        binding?.footerLayout?.setOnClickListener(this)
        binding?.dividerBottom?.setOnClickListener(this)
        binding?.savingsText?.setOnClickListener(this)
        binding?.periodText?.setOnClickListener(this)
        binding?.trialText?.setOnClickListener(this)
        binding?.discountText?.setOnClickListener(this)
        // The second argument selects the action the shared listener performs
        binding?.statusText?.setOnClickListener(SwitchClickListener(this, 15))

        // Registering with the activity as lifecycle owner removes the callback automatically when
        // the activity is destroyed.
        val callback = BackPressCallback(this)
        onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Stays false unless onCreate reads a true launchedFromSettings extra; a missing extra also
     * yields false.
     */
    var launchedFromSettings = false

    override fun onClick(view: View) {
        when (view.id) {
            // Accept all: attach runs before saveConsent, the consent is stored as "consented",
            // and showUsageData and the stored flag are set to true before listeners are notified
            // so observers read the new value.
            R.id.cookie_accept_all_layout -> {
                ConsentManager.getInstance().attach(this)
                ConsentManager.getInstance().saveConsent(this, "consented")
                presenter?.let {
                    it.showUsageData = true
                    (it.flags as ThermalSettings).putBoolean(SettingKey.SHOW_CHANGE_USAGE_DATA, true)
                    it.notifyListeners()
                }
                setResult(131)
                finish()
            }
            // Decline all repeats the accept steps with "notConsented" and false.
            R.id.cookie_decline_all_layout -> {
                ConsentManager.getInstance().attach(this)
                ConsentManager.getInstance().saveConsent(this, "notConsented")
                presenter?.let {
                    it.showUsageData = false
                    (it.flags as ThermalSettings).putBoolean(SettingKey.SHOW_CHANGE_USAGE_DATA, false)
                    it.notifyListeners()
                }
                setResult(131)
                finish()
            }
            R.id.privacy_settings_lyt -> {
                showSettingsLayer()
            }
            // Save takes the choice from benefitText's checked state; if benefitText is null
            // nothing is saved and the activity stays open.
            R.id.cookie_privacy_save_button -> {
                ConsentManager.getInstance().attach(this)
                binding?.benefitText?.let {
                    val checked = it.isChecked
                    if (checked) {
                        ConsentManager.getInstance().saveConsent(this, "consented")
                    } else {
                        ConsentManager.getInstance().saveConsent(this, "notConsented")
                    }
                    presenter?.let { cookieLayerPresenter ->
                        cookieLayerPresenter.showUsageData = checked
                        (cookieLayerPresenter.flags as ThermalSettings).putBoolean(SettingKey.SHOW_CHANGE_USAGE_DATA, checked)
                        cookieLayerPresenter.notifyListeners()
                    }
                    setResult(131)
                    finish()
                }

            }
            R.id.data_protection_privacy_lyt -> openDataProtection()
            R.id.data_protection_lyt -> openDataProtection()
            R.id.corporate_information_privacy_lyt -> openCorporateInformation()
            R.id.corporate_information_lyt -> openCorporateInformation()
            // Back closes the screen when it was opened from settings; otherwise it returns from
            // the settings panel to the consent panel without saving anything.
            R.id.cookie_back -> if (launchedFromSettings) finish() else showConsentLayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; it becomes the content view only after setContentView below.
        val view = layoutInflater.inflate(R.layout.activity_cookie_layer, null, false)

        // Looks up a child view the layout must contain and fails with its resource name otherwise
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views whose results are discarded are looked up only to assert they exist; a missing id
        // throws at startup with the resource name rather than failing later.
        requireView<ImageView>(R.id.accept_all_icon)
        val acceptAllText = requireView<TextView>(R.id.accept_all_text)
        val acceptAllLayout = requireView<ConstraintLayout>(R.id.cookie_accept_all_layout)
        val analyseText = requireView<AppCompatTextView>(R.id.cookie_analyse)
        val backText = requireView<TextView>(R.id.cookie_back)
        requireView<TextView>(R.id.cookie_channel_content)
        requireView<AppCompatTextView>(R.id.cookie_consent_content)
        requireView<TextView>(R.id.cookie_content)
        val declineAllLayout = requireView<ConstraintLayout>(R.id.cookie_decline_all_layout)
        val improveServiceText = requireView<AppCompatTextView>(R.id.cookie_improve_service)
        requireView<ConstraintLayout>(R.id.cookie_layer_bottom_section_lyt)
        requireView<ConstraintLayout>(R.id.cookie_layer_bottom_section_privacy_lyt)
        requireView<TextView>(R.id.cookie_privacy_content)
        requireView<ConstraintLayout>(R.id.cookie_privacy_evaluation)
        val privacyLayout = requireView<ConstraintLayout>(R.id.cookie_privacy_layout)
        val privacySaveButton = requireView<ConstraintLayout>(R.id.cookie_privacy_save_button)
        val privacySubContent = requireView<TextView>(R.id.cookie_privacy_sub_content)
        requireView<TextView>(R.id.cookie_privacy_title_textView)
        requireView<TextView>(R.id.cookie_settings_text)
        requireView<TextView>(R.id.cookie_sub_content)
        requireView<TextView>(R.id.cookie_title_textView)
        val usageLayout = requireView<ConstraintLayout>(R.id.cookie_usage_layout)
        val corporateInformation = requireView<TextView>(R.id.corporate_information_lyt)
        val corporateInformationPrivacy = requireView<TextView>(R.id.corporate_information_privacy_lyt)
        val dataProtection = requireView<TextView>(R.id.data_protection_lyt)
        val dataProtectionPrivacy = requireView<TextView>(R.id.data_protection_privacy_lyt)
        requireView<ImageView>(R.id.decline_icon)
        val declineText = requireView<TextView>(R.id.decline_text)
        val privacySettings = requireView<ConstraintLayout>(R.id.privacy_settings_lyt)
        requireView<AppCompatTextView>(R.id.save_co)
        requireView<AppCompatImageView>(R.id.save_icon)
        requireView<ImageView>(R.id.settings_icon)
        val usageDataCheckbox = requireView<CheckBox>(R.id.usage_data_checkbox)

        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        binding = PlanFooterBinding(
            root,
            acceptAllText, acceptAllLayout, analyseText, backText, declineAllLayout,
            improveServiceText, privacyLayout, privacySaveButton, privacySubContent, usageLayout,
            corporateInformation, corporateInformationPrivacy, dataProtection, dataProtectionPrivacy, declineText,
            privacySettings, usageDataCheckbox
        )
        // init runs before setContentView; it only touches views held by the binding, which
        // already holds the inflated hierarchy.
        init()
        setContentView(root)
        // Read after init; when true the settings panel is shown directly instead of the consent
        // panel.
        launchedFromSettings = intent.getBooleanExtra("launchedFromSettings", false)
        if (launchedFromSettings) {
            showSettingsLayer()
        }
        // The checked state is restored from the "MY_DATA" preferences: only a stored "consented"
        // value checks it, while any other value or a missing key leaves it unchecked.
        binding?.benefitText?.let {
            ConsentManager.getInstance()
            it.isChecked = getSharedPreferences("MY_DATA", MODE_PRIVATE).getString(
                "key_user_consent_status", "") == "consented"
        }
    }

    /** Opens the data protection notice. */
    private fun openDataProtection() {
        startActivity(Intent(this, ThermalPrivacyActivity::class.java))
    }

    /** Opens the corporate information (imprint). */
    private fun openCorporateInformation() {
        startActivity(Intent(this, ThermalImprintActivity::class.java))
    }

    /**
     * Shows privacySettingsLyt and hides cookiePrivacyLayout; showSettingsLayer does the opposite,
     * so after either call exactly one of the two is visible.
     */
    fun showConsentLayer() {
        binding?.privacySettingsLyt?.visibility = View.VISIBLE
        binding?.cookiePrivacyLayout?.visibility = View.GONE
    }

    /**
     * Reached from the privacy_settings_lyt click and from onCreate when the screen was launched
     * from settings.
     */
    fun showSettingsLayer() {
        binding?.privacySettingsLyt?.visibility = View.GONE
        binding?.cookiePrivacyLayout?.visibility = View.VISIBLE
    }

    companion object {
        const val defaultFlags = 0
    }

}
