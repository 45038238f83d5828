/*
 * Shows the privacy notice in a WebView in one of two modes, chosen by the "open" intent extra.
 * When that flag is false, the page acts as an acknowledgement screen: the agreement bar with its
 * button is shown, and the remote notice is loaded if the network is up. When it is true, the bar
 * and the down arrow are hidden and the bundled locale asset is always rendered. The three flags
 * read in onCreate are kept in fields so that onBackPressed can pass them to openSettingsIfNeeded,
 * which decides whether to start SettingsActivity.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;

import app.listeners.ClickHandler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.view.FloatingButton;

import platform.compat.Platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import dortario.ui.databinding.OrientationHelper;

public class ThermalPrivacyActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    private static final String TAG = "ThermalPrivacyActivity";
    /**
     * Mirrors the "open" extra. True selects view-only mode, and on back press it is treated as
     * "opened from settings".
     */
    public boolean opened = false;
    /**
     * When true, a back press never reopens settings.
     */
    public boolean openFromUsageStats = false;
    public boolean openFromOrderSummary = false;

    @Override
    public final void attachBaseContext(final Context context) {
        super.attachBaseContext(Platform.localizedContext(context));
    }

    /**
     * Reads a UTF-8 asset and joins its lines without separators. An IOException is logged and the
     * partial or empty text is returned; onCreate treats an empty string as no document for this
     * locale.
     */
    public final String loadAssetText(@NonNull String filePath) {

        BufferedReader reader = null;
        StringBuilder buffer = new StringBuilder();
        InputStream is = null;

        String str;
        try {
            is = getAssets().open(filePath);
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            while ((str = reader.readLine()) != null) {
                buffer.append(str);
            }
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "IOException ", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }

        return buffer.toString();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, and finish follows, so the activity ends even when
        // settings is started.
        openSettingsIfNeeded(opened, openFromUsageStats);
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Locale locale = ThermalUtils.getLocale(ThermalPrivacyActivity.this);
        setContentView(R.layout.activity_thermal_privacy);

        ThermalUtils.getScreenHeight(this);

        if (OrientationHelper.getInstance().isPortraitDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ThermalUtils.lockOrientation(this);
        }

        Button button = findViewById(R.id.btn_agree);
        ImageView txt_cancel = findViewById(R.id.txt_cancel);
        final FloatingButton img_downArrow = findViewById(R.id.downArrow);
        final LinearLayout layout_agree = findViewById(R.id.layout_agree);
        final WebView webView = findViewById(R.id.webView);
        TextView agreement_info = findViewById(R.id.agreement_info);

        // Extras are read with no null check, so the caller must supply a bundle; missing keys
        // read as false.
        Bundle bundle = getIntent().getExtras();
        opened = bundle.getBoolean("open");
        openFromUsageStats = bundle.getBoolean("open_from_usage_stats");
        openFromOrderSummary = bundle.getBoolean("open_from_order_summary");

        button.setOnClickListener(new ClickHandler(this, 0));
        txt_cancel.setOnClickListener(new ClickHandler(this, 1));

        webView.setBackgroundColor(Color.WHITE);
        layout_agree.setVisibility(View.GONE);

        // JavaScript and DOM storage are enabled. A plain WebViewClient is set so that links load
        // inside this WebView rather than an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        if (opened) {
            layout_agree.setVisibility(View.GONE);
            img_downArrow.setVisibility(View.GONE);
        }

        final ImageView imgBrand = findViewById(R.id.brand_image);
        if(ThermalUtils.isTablet(ThermalPrivacyActivity.this)) {
            imgBrand.setVisibility(View.GONE);
        }else {
            imgBrand.setVisibility(View.VISIBLE);
        }

        String assetNameWithExtension = ThermalUtils.getLegalDocumentUrl("privacy", locale);
        // Privacy assets live under privacy/mt1/; an empty read of the locale-specific file
        // triggers the retry with the default name below.
        String privacyText = loadAssetText("privacy/mt1/" + assetNameWithExtension);
        if (privacyText.isEmpty()) {
            // If no document exists for the locale, fall back to the default one.
            assetNameWithExtension = ThermalUtils.getLegalDocumentUrl("privacy", null);
            privacyText = loadAssetText("privacy/mt1/" + assetNameWithExtension);
        }
        //Check the current status of privacy and agree
        layout_agree.setVisibility(View.GONE);

        // After this call and the block below, the agreement bar ends up visible exactly when
        // opened is false, whatever the stored agreement status. The down arrow is hidden in both
        // modes.
        changeVisibilityBaseOnPrivacyAgreement(layout_agree);
        if (!opened) {
            img_downArrow.setVisibility(View.GONE);
            layout_agree.setVisibility(View.VISIBLE);
            agreement_info.setText(getResources().getString(R.string.acknowledge_msg) + "");
            button.setText(getResources().getString(R.string.acknowledge));
        }


        // Only acknowledgement mode with a network loads the remote notice. View-only mode, or no
        // network, renders the local asset with its base URL set to the privacy/ asset folder.
        if (ThermalUtils.isNetworkAvailable(ThermalPrivacyActivity.this) && !opened) {
            webView.loadUrl(getString(R.string.url_privacy_thermal_na));
        } else {
            boolean isNetwork = ThermalUtils.isNetworkAvailable(ThermalPrivacyActivity.this);
            webView.loadDataWithBaseURL("file:///android_asset/privacy/", privacyText, null, "UTF-8", null);
        }

    }

    /**
     * Starts SettingsActivity only when all of these hold: the device is a tablet,
     * openedFromSettings is true, openFromUsageStats is false, and the openFromOrderSummary field
     * is false. For example, a tablet with opened=true and both other flags false reopens
     * settings, while the same flags on a phone do nothing.
     */
    public final void openSettingsIfNeeded(final boolean openedFromSettings, final boolean openFromUsageStats) {
        if (ThermalUtils.isTablet(ThermalPrivacyActivity.this) && openedFromSettings) {
            if (!openFromUsageStats && !openFromOrderSummary) {
                Intent intent = new Intent(ThermalPrivacyActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads PRIVACY_AGREE_STATUS from the default shared preferences, false when unset. Shows the
     * agreement bar only if the user has agreed and the page is not in view-only mode; it never
     * hides the bar.
     */
    private void changeVisibilityBaseOnPrivacyAgreement(LinearLayout layout_agree) {
        final SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        boolean isPrivateAgreeStatus = sharedPref.getBoolean(
                "PRIVACY_AGREE_STATUS", false);
        if (isPrivateAgreeStatus && !opened) {
            layout_agree.setVisibility(View.VISIBLE);
        }
    }
}
