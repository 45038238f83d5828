/*
 * Hosts the settings screen, where switches for temperature unit, temperature labels, the
 * SHOW_GTC_LABELS flag and usage-data tracking write into a shared AppSettings object, and rows
 * open imprint, privacy and other pages. onCreate binds every view, gives each row a
 * SettingsClickListener with its own action code, and applies first-launch defaults before syncing
 * the switches from the stored flags. onCheckedChanged saves each toggle as it happens, and
 * saveSettings writes them all again on back. The billing callbacks store product and purchase
 * facts in the ConditionResult's store and refresh the subscription status text.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.subscription.BillingCallbacks;
import app.subscription.PurchaseController;

import app.ui2.AppFlags;
import app.ui2.ThermalUtils;

import app.settings.AppSettings;
import app.settings.SettingKey;
import app.settings.SettingsProvider;

import app.thermal.settings.ThermalSettings;

import app.listeners.SettingsBaseActivity;
import app.listeners.SettingsClickListener;
import app.listeners.SettingsLinkSpan;

import app.thermal.AppLanguage;

import dortario.ui.databinding.OrientationHelper;

import billing.ConditionResult;

import kotlin.Pair;

import helpers.DocumentUploader;
import app.billing.BillingDataManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.tealium.library.Tealium;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingsActivity extends SettingsBaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, BillingCallbacks {

    public static final int defaultValue = 0;
    /**
     * Bound in onCreate; their checked states are the only source for the values that
     * onCheckedChanged and saveSettings write into settingsPresenter.
     */
    public SwitchCompat temperatureUnitSwitch,saveImageGallerySwitch,showTempValSwitch,dataTrackingSwitch;
    /**
     * Read for the active/inactive status text; the billing callbacks write prices and purchase
     * entries into its store.
     */
    public ConditionResult subscriptionManager;
    public TextView subscriptionStatusText;
    /**
     * Flags object from ThermalSettings; each switch maps to one field here and one SettingKey in
     * its store, and persist() runs after every write.
     */
    public AppSettings settingsPresenter;

    /**
     * Filled in onCreate with every AppLanguage value, each given this activity as its context,
     * then sorted.
     */
    public final ArrayList<AppLanguage> menuItems = new ArrayList<>();

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onBackPressed() {
        // saveSettings writes every switch and then does the back navigation itself: it opens
        // MainActivity when this activity is the task root, otherwise it runs the base back
        // handling.
        saveSettings();
        if (this.isTaskRoot()) {//If activity not part of any stack(launched from notifications)
            Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
            startActivity(intent);
        } else
            super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for all four switches, including the programmatic setChecked calls in onCreate, so
        // restoring a switch from stored flags writes that same value back.
        switch (buttonView.getId()) {
            case R.id.switch_temperature_unit:
                settingsPresenter.useFahrenheit = temperatureUnitSwitch.isChecked();
                ((ThermalSettings) settingsPresenter.store).putBoolean(SettingKey.TEMPERATURE_UNIT, settingsPresenter.useFahrenheit);
                settingsPresenter.persist();
                break;
            case R.id.switch_show_temp_val:
                // Recolours the thumb before reading the new state, so its colour always matches
                // the stored value.
                tintThumb(isChecked,showTempValSwitch);
                boolean showTemperatureLabels = showTempValSwitch.isChecked();
                settingsPresenter.showThermoLabels = showTemperatureLabels;
                ((ThermalSettings) settingsPresenter.store).putBoolean(SettingKey.SHOW_THERMO_TEMPERATURE_LABELS, showTemperatureLabels);
                settingsPresenter.persist();
                break;
            case R.id.switch_save_image_gallery:
                tintThumb(isChecked,saveImageGallerySwitch);
                boolean saveImageInGallery = saveImageGallerySwitch.isChecked();
                settingsPresenter.showGtcLabels = saveImageInGallery;
                ((ThermalSettings) settingsPresenter.store).putBoolean(SettingKey.SHOW_GTC_LABELS, saveImageInGallery);
                settingsPresenter.persist();
                break;
            case R.id.switchDataTracking:
                // Records the choice with Tealium's consent manager for the analytics category
                // only: consented when checked, notConsented otherwise.
                Tealium.getInstance("main").getConsentManager().setUserConsentStatusWithCategories(isChecked ? "consented" : "notConsented", new String[]{"analytics"});
                tintThumb(isChecked,dataTrackingSwitch);
                boolean usageDataChoice = dataTrackingSwitch.isChecked();
                settingsPresenter.showUsageData = usageDataChoice;
                ((ThermalSettings) settingsPresenter.store).putBoolean(SettingKey.SHOW_CHANGE_USAGE_DATA, usageDataChoice);
                settingsPresenter.persist();
                break;
        }
    }

    @Override
    public void onResponseCode(int responseCode) {

    }

    @Override
    public void onProductDetailsUpdated(@NonNull Map<String, ProductDetails> productDetailsMap) {
        List<SubscriptionOfferDetails> subscriptionOfferList;
        // Only this product ID is read; any other entries in the map are ignored.
        ProductDetails subsProductDetails = productDetailsMap.get("com.bosch.ptmt.thermal.pro.export");
        if (subsProductDetails != null) {
            subscriptionOfferList = subsProductDetails.getSubscriptionOfferDetails();
            // Relies on the first subscription offer being the monthly plan and the second the
            // yearly one, each priced by the first phase of its pricing list.
            String monthlyPrice = ((PricingPhase) subscriptionOfferList.get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
            String yearlyPrice = ((PricingPhase) subscriptionOfferList.get(1).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
            subscriptionManager.setMonthlyPrice(monthlyPrice);
            subscriptionManager.setYearlyPrice(yearlyPrice);
        }
        // The entry is written even when the product is missing, so a null lookup stores false
        // instead of leaving an older true in place.
        Boolean isPurchaseCountry = subsProductDetails != null;
        BillingDataManager.putEntry(subscriptionManager.store, new Pair<>("IS_IN_APP_PURCHASE_COUNTRY", isPurchaseCountry));
    }

    @Override
    public void onPurchasesUpdated(@NonNull List<Purchase> purchaseList) {
        // An empty list changes nothing; a non-empty list marks the cloud purchase flag true and
        // then refreshes the status from subscriptionManager.
        if (purchaseList.size() > 0) {
            BillingDataManager.putEntry(subscriptionManager.store, new Pair<>("IN_APP_IS_CLOUD_PURCHASED", Boolean.TRUE));
            if (subscriptionManager.isPurchased() && subscriptionManager.isActive()) {
                subscriptionStatusText.setText(R.string.active);
            } else {
                subscriptionStatusText.setText(R.string.inactive);
            }
        }
    }

    @Override
    public void onAcknowledged(@NonNull BillingResult billingResult,@Nullable Purchase purchase) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void openImprint() {
        // Re-reads the Wi-Fi connection each time, so the routing below reflects the network at
        // the moment of the tap.
        wifiInfo = wifiManager.getConnectionInfo();
        final WifiInfo connectionInfo = wifiInfo;
        // Uses the in-app imprint screen when there is no network or when the connected SSID
        // contains GTC; otherwise it opens the imprint URL in a browser.
        if (!ThermalUtils.isNetworkAvailable(this) || (connectionInfo != null && connectionInfo.getSSID().contains("GTC"))) {
            OrientationHelper.getInstance();
            // Both branches pin portrait if the screen is portrait now and lock the current
            // orientation otherwise, before the next screen starts.
            if (OrientationHelper.isPortraitMode(this)) {
                // Set default orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                //Lock current orientation
                ThermalUtils.lockOrientation(SettingsActivity.this);
            }
            Intent intent = new Intent(SettingsActivity.this, ThermalImprintActivity.class);
            startActivity(intent);
            // finish settings activity only for tablet devices
            if (ThermalUtils.isTablet(SettingsActivity.this)) {
                // On phones settings stays on the back stack under the imprint screen; on tablets
                // it is closed.
                finish();
            }
        }else{
            //Route to the native browser
            OrientationHelper.getInstance();
            if (OrientationHelper.isPortraitMode(this)) {
                // Set default orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                //Lock current orientation
                ThermalUtils.lockOrientation(SettingsActivity.this);
            }
            // If no app can handle the VIEW intent, the exception is only logged and the user
            // stays on settings.
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(getResources().getString(R.string.url_imprint_thermal)));
                startActivity(intent);
            }catch (ActivityNotFoundException e) {
                Log.e("AbstractBaseActivity", "ActivityNotFoundException ", e);
            }
        }
    }

    @Override
    public void openPrivacy() {
        // Follows the same routing as openImprint: offline or on a GTC SSID shows the in-app
        // privacy screen, otherwise the privacy URL opens in a browser.
        wifiInfo = wifiManager.getConnectionInfo();
        final WifiInfo connectionInfo = wifiInfo;
        if (!ThermalUtils.isNetworkAvailable(this) || (connectionInfo != null && connectionInfo.getSSID().contains("GTC"))) {
            OrientationHelper.getInstance();
            if (OrientationHelper.isPortraitMode(this)) {
                // Set default orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                //Lock current orientation
                ThermalUtils.lockOrientation(SettingsActivity.this);
            }

            Intent intent = new Intent(SettingsActivity.this, ThermalPrivacyActivity.class);
            // These extras tell the privacy screen it was opened from settings and not from the
            // usage-statistics flow.
            intent.putExtra("open", true);
            intent.putExtra("open_from_usage_stats", false);
            startActivity(intent);
            // finish settings activity only for tablet devices
            if (ThermalUtils.isTablet(SettingsActivity.this)) {
                finish();
            }
        }else{
            //Route to the native browser
            OrientationHelper.getInstance();
            if (OrientationHelper.isPortraitMode(this)) {
                // Set default orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                //Lock current orientation
                ThermalUtils.lockOrientation(SettingsActivity.this);
            }
            try{
                // Uses the url_privacy_thermal_na resource, unlike openImprint, which uses
                // url_imprint_thermal.
                String url = getResources().getString(R.string.url_privacy_thermal_na);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }catch (ActivityNotFoundException e) {
                Log.e("AbstractBaseActivity", "ActivityNotFoundException ", e);
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Orientation and billing setup come first, then views are bound and listeners attached;
        // the switches are only set from stored flags at the end, once all listeners are in place.
        super.onCreate(icicle);
        setContentView(R.layout.activity_settings);
        OrientationHelper.getInstance();
        boolean isPortrait = OrientationHelper.isPortraitMode(this);
        // Argument 1 gives the Fahrenheit symbol and 0 the Celsius one, as the switch's on and off
        // labels below show.
        String fahrenheitUnitSymbol = ThermalUtils.unitSymbol(1);
        if (isPortrait) {
            // Set default orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //Lock current orientation
            ThermalUtils.lockOrientation(SettingsActivity.this);
        }
        //Initialize the purchase Controller
        PurchaseController.create(this, subscriptionManager);
        int grid = AppFlags.gridOffset;
        //Initialize Settings Presenter SP
        SettingsProvider settingsProvider = ThermalApp.getSettings(this);
        // Assumes the provider is a ThermalSettings; this presenter must be set before any switch
        // listener can fire.
        settingsPresenter = ((ThermalSettings) settingsProvider).getFlags();
        ImageView doneTextButton = (ImageView) findViewById(R.id.txt_done);
        ConstraintLayout languageSettingsLayout = (ConstraintLayout) findViewById(R.id.languageSettings);
        ConstraintLayout contactUsLayout = (ConstraintLayout) findViewById(R.id.layout_contact_us);
        ConstraintLayout exportSettingsLayout = (ConstraintLayout) findViewById(R.id.layout_export_settings);
        ConstraintLayout subscriptionStatusLayout = (ConstraintLayout) findViewById(R.id.subscription_status_layout);
        TextView procTextView = (TextView) findViewById(R.id.subscription_status_thermal_on);
        subscriptionStatusText = (TextView) findViewById(R.id.subscription_status);
        // The subscription status row and its label start hidden, though the status text is still
        // filled in below.
        procTextView.setVisibility(View.GONE);
        subscriptionStatusLayout.setVisibility(View.GONE);
        if (subscriptionManager.isPurchased() && subscriptionManager.isActive()) {
            subscriptionStatusText.setText(R.string.active);
        } else {
            subscriptionStatusText.setText(R.string.inactive);
        }
        TextView languageText = (TextView) findViewById(R.id.languageText);
        ConstraintLayout privacyStatementLayout = (ConstraintLayout) findViewById(R.id.layout_privacy_statement);
        ConstraintLayout ossLayout = (ConstraintLayout) findViewById(R.id.Layout_OSS);
        ConstraintLayout faqLayout = (ConstraintLayout) findViewById(R.id.layout_FAQ);
        ConstraintLayout tealiumTrace = findViewById(R.id.teaiumTrace);
        TextView eulaText = (TextView) findViewById(R.id.text_EULA);
        // tracking changes
        TextView eulaTextView = (TextView) findViewById(R.id.txtTrackingInfo);
        dataTrackingSwitch = (SwitchCompat) findViewById(R.id.switchDataTracking);
        ConstraintLayout eulaLayout = (ConstraintLayout) findViewById(R.id.layout_EULA);
        ConstraintLayout privacyLayout = (ConstraintLayout) findViewById(R.id.layout_privacy);
        ConstraintLayout clUsageStatistics = findViewById(R.id.cl_usage_statistics);
        ConstraintLayout clUsageStatisticsDesc = findViewById(R.id.cl_usage_statistics_desc);
        ConstraintLayout clMoreOptions = findViewById(R.id.cl_more_options);
        View viewUsageStatistics = findViewById(R.id.vi_usage_statistics);
        View viewMoreOptions = findViewById(R.id.vi_more_options);

        ImageView imageView = findViewById(R.id.brand_image);

        // The brand image shows on phones only.
        if (ThermalUtils.isTablet(this)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        eulaText.setText(getString(R.string.terms_and_conditions));

        // Each row gets a SettingsClickListener that differs by an integer action code; across
        // this method the codes run from 0 to 11, and each is used once.
        tealiumTrace.setOnClickListener(new SettingsClickListener(this,0));

        eulaLayout.setOnClickListener(new SettingsClickListener(this,5));

        privacyLayout.setOnClickListener(new SettingsClickListener(this,6));

        doneTextButton.setOnClickListener(new SettingsClickListener(this,7));

        // The getLocale call's result is not used; the loop only attaches context and collects the
        // languages.
        for (AppLanguage lang : AppLanguage.values()) {
            settingsPresenter.getLocale();
            lang.context = this;
            menuItems.add(lang);
        }

        Collections.sort(menuItems);

        exportSettingsLayout.setOnClickListener(new SettingsClickListener(this, 8));

        languageSettingsLayout.setOnClickListener(new SettingsClickListener(this, 9));

        //Contact Us
        contactUsLayout.setOnClickListener(new SettingsClickListener(this, 10));

        privacyStatementLayout.setOnClickListener(new SettingsClickListener(this, 11));

        //Open Source Software
        ossLayout.setOnClickListener(new SettingsClickListener(this, 1));

        //Frequently Asked Questions
        faqLayout.setOnClickListener(new SettingsClickListener(this, 2));

        subscriptionStatusLayout.setOnClickListener(new SettingsClickListener(this, 3));

        OrientationHelper.getInstance();
        // A supported region shows the privacy row and hides the whole usage-statistics and
        // more-options block; any other region does the reverse.
        if (DocumentUploader.isRegionSupported(this, OrientationHelper.getCountry(this))) {
            privacyLayout.setVisibility(View.VISIBLE);
            clUsageStatistics.setVisibility(View.GONE);
            viewUsageStatistics.setVisibility(View.GONE);
            clUsageStatisticsDesc.setVisibility(View.GONE);
            viewMoreOptions.setVisibility(View.GONE);
            clMoreOptions.setVisibility(View.GONE);
        } else {
            privacyLayout.setVisibility(View.GONE);
            clUsageStatistics.setVisibility(View.VISIBLE);
            viewUsageStatistics.setVisibility(View.VISIBLE);
            clUsageStatisticsDesc.setVisibility(View.VISIBLE);
            viewMoreOptions.setVisibility(View.VISIBLE);
            clMoreOptions.setVisibility(View.VISIBLE);
        }
        // The unit switch is bound and configured twice in this method; its listener is this
        // activity both times, so toggles are handled once.
        temperatureUnitSwitch = (SwitchCompat)findViewById(R.id.switch_temperature_unit);
        ConstraintLayout imprintLayout = (ConstraintLayout) findViewById(R.id.layout_imprint);
        temperatureUnitSwitch.setTextOn(fahrenheitUnitSymbol);
        temperatureUnitSwitch.setTextOff(ThermalUtils.unitSymbol(0));
        temperatureUnitSwitch.setOnClickListener(this);
        temperatureUnitSwitch.setOnCheckedChangeListener(this);

        // Temperature Unit Switch
        temperatureUnitSwitch = (SwitchCompat) findViewById(R.id.switch_temperature_unit);
        // The gallery and temperature-label switches report to this activity's onCheckedChanged,
        // which tells them apart by view ID.
        saveImageGallerySwitch = (SwitchCompat) findViewById(R.id.switch_save_image_gallery);
        saveImageGallerySwitch.setOnCheckedChangeListener(this);
        showTempValSwitch = (SwitchCompat) findViewById(R.id.switch_show_temp_val);
        showTempValSwitch.setOnCheckedChangeListener(this);
        temperatureUnitSwitch.setTextOn(fahrenheitUnitSymbol);
        temperatureUnitSwitch.setTextOff(ThermalUtils.unitSymbol(0));
        temperatureUnitSwitch.setOnCheckedChangeListener(this);
        dataTrackingSwitch.setOnCheckedChangeListener(this);
        imprintLayout.setOnClickListener(new SettingsClickListener(this, 4));

        // On first launch the temperature unit defaults to Fahrenheit
        SharedPreferences frequency_preferences = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE);
        // KEY_NA_STATUS in the MY_DATA preferences defaults to false, so only the first run forces
        // Fahrenheit, persists it and then sets the flag so later runs keep the user's choice.
        if(!frequency_preferences.getBoolean("KEY_NA_STATUS", false)){
            temperatureUnitSwitch.setChecked(true);
            settingsPresenter.useFahrenheit = temperatureUnitSwitch.isChecked();
            ((ThermalSettings) settingsPresenter.store).putBoolean(SettingKey.TEMPERATURE_UNIT, settingsPresenter.useFahrenheit);
            settingsPresenter.persist();
            SharedPreferences.Editor editor = getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).edit();
            editor.putBoolean("KEY_NA_STATUS", true);
            editor.apply();
        }

        // Gives the thumbs their starting colour, since onCheckedChanged only tints on a change.
        tintThumb(showTempValSwitch.isChecked(),showTempValSwitch);
        tintThumb(saveImageGallerySwitch.isChecked(),saveImageGallerySwitch);
        temperatureUnitSwitch.isChecked();
        temperatureUnitSwitch.setTextColor(ContextCompat.getColor(this,R.color.white));
        temperatureUnitSwitch.setSwitchTextAppearance(getApplicationContext(),R.color.white);
        // The unit switch thumb is tinted the same way whether it is checked or not.
        temperatureUnitSwitch.getThumbDrawable().setColorFilter(
                getColor(R.color.grid_item_text_color), PorterDuff.Mode.MULTIPLY);
        tintThumb(dataTrackingSwitch.isChecked(),dataTrackingSwitch);

        ArrayAdapter<AppLanguage> adapter = new ArrayAdapter<>(SettingsActivity.this, R.layout.simple_spinner_item_modified, menuItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The imprint row is always hidden here, even though it has a listener.
        imprintLayout.setVisibility(View.GONE);

        String eulaInfo = getString(R.string.data_tracking_message);

        // Rewrites the app name in the tracking message to its full branded form when the
        // translated text contains it.
        if (eulaInfo.contains("ThermalOn")) {
            String info = getString(R.string.data_tracking_message).replace("ThermalOn", "Bosch ThermalOn");
            eulaTextView.setText(info);
        }
        // The privacy statement title is appended after a space so that it can be turned into a
        // link in the next step.
        eulaTextView.append(" " + getResources().getString(R.string.privacy_statement)
        );
        ClickableSpan clickSpan = new SettingsLinkSpan(this);
        String[] split = new String[1];
        split[0] = getResources().getString(R.string.privacy_statement);
        ClickableSpan[] objects = new ClickableSpan[1];
        objects[0] = clickSpan;
        // Makes the appended privacy-statement text clickable, with SettingsLinkSpan handling the
        // tap.
        ThermalUtils.setClickableSpans(eulaTextView, split, objects, this);
        ConstraintLayout layout_decimel = (ConstraintLayout) findViewById(R.id.layout_decimel);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // The decimal setting row is hidden when the device's default locale language is Japanese.
        if(language.equals("ja")){
            layout_decimel.setVisibility(View.GONE);
        }

        OrientationHelper.getInstance();
        // The label shows the app's chosen language, named in that same language; for example a
        // stored fr becomes the display name français.
        String languagePref = OrientationHelper.getLanguage(this);
        Locale langLocale = new Locale(languagePref);
        String languageDisplay = langLocale.getDisplayLanguage(langLocale);
        if(languageDisplay.equalsIgnoreCase("zh_CN")){
            languageDisplay = "Simplified Chinese";
        }else if(languageDisplay.equalsIgnoreCase("zh_TW")){
            languageDisplay = "Traditional Chinese";
        }
        // Capitalises only the first letter and lowercases the rest, so français is shown as
        // Français.
        languageText.setText(languageDisplay.substring(0, 1).toUpperCase() + languageDisplay.substring(1).toLowerCase());
        // Runs last so the switches show the stored flags, overriding the first-launch default
        // above when they differ.
        if(settingsPresenter != null){
            temperatureUnitSwitch.setChecked(settingsPresenter.useFahrenheit);
            showTempValSwitch.setChecked(settingsPresenter.showThermoLabels);
            saveImageGallerySwitch.setChecked(settingsPresenter.showGtcLabels);
            dataTrackingSwitch.setChecked(settingsPresenter.showUsageData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the shared flag is set, the screen restarts itself with no transition animation and
        // clears the flag so the restart runs only once.
        if(Boolean.TRUE.equals(AppFlags.enabledFlag)) {
            // redirect to the same page.
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
            AppFlags.enabledFlag = Boolean.FALSE;
        }
        Map<String, String> view = new HashMap<>(1);
        // Every resume, including one that is about to restart the screen, reports a Settings view
        // to Tealium with an empty data map.
        Tealium.getInstance("main").trackView("Settings", view);
    }

    /**
     * Multiplies the thumb by grid_item_text_color when checked; when unchecked it multiplies by
     * -0x1, which is opaque white, so the thumb's own colours stay unchanged.
     */
    public final void tintThumb(boolean sCheck, SwitchCompat s) {
        if(sCheck) {
            s.getThumbDrawable().setColorFilter(
                    ContextCompat.getColor(this, R.color.grid_item_text_color), PorterDuff.Mode.MULTIPLY);
        }
        else{
            s.getThumbDrawable().setColorFilter(
                    -0x1, PorterDuff.Mode.MULTIPLY);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public final void saveSettings() {
        // Copies all four switch states into settingsPresenter and its store, calling persist
        // after each one; skipped when settingsPresenter is null.
        if(settingsPresenter != null) {
            settingsPresenter.useFahrenheit = temperatureUnitSwitch.isChecked();
            ((ThermalSettings) settingsPresenter.store).putBoolean(SettingKey.TEMPERATURE_UNIT, settingsPresenter.useFahrenheit);
            settingsPresenter.persist();
            settingsPresenter.showThermoLabels = showTempValSwitch.isChecked();
            ((ThermalSettings) settingsPresenter.store).putBoolean(SettingKey.SHOW_THERMO_TEMPERATURE_LABELS, settingsPresenter.showThermoLabels);
            settingsPresenter.persist();
            settingsPresenter.showGtcLabels = saveImageGallerySwitch.isChecked();
            ((ThermalSettings) settingsPresenter.store).putBoolean(SettingKey.SHOW_GTC_LABELS, settingsPresenter.showGtcLabels);
            settingsPresenter.persist();
            settingsPresenter.showUsageData = dataTrackingSwitch.isChecked();
            ((ThermalSettings) settingsPresenter.store).putBoolean(SettingKey.SHOW_CHANGE_USAGE_DATA, settingsPresenter.showUsageData);
            settingsPresenter.persist();
        }
        // Leaves the screen: with nothing beneath it in the task, MainActivity is started,
        // otherwise the base class's back handling runs.
        if (this.isTaskRoot()) {//If activity not part of any stack(launched from notifications)
            Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
            startActivity(intent);
        } else
            super.onBackPressed();
    }
}
