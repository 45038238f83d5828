/*
 * Shows the terms and conditions in a WebView, either from the network or from a bundled HTML
 * asset, with an optional agree section. onCreate reads the "open" and "open_from_order_summary"
 * extras, which decide which controls are hidden and, together with network availability, which
 * source loads. readAsset supplies the local text, and the file named for a null locale is tried
 * when the localized one comes back empty. Back navigation uses the same openDocument flag to
 * reopen settings on tablets.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;

import billing.ConditionResult;

import app.listeners.LegalDocumentsBaseActivity;
import app.listeners.LegalDocumentsClickListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public  class LegalDocumentsActivity extends LegalDocumentsBaseActivity {
    /** Not a compile-time constant, so the listeners that read it load this class first. */
    public static final int DEFAULT_VALUE = app.util.Defaults.DEFAULT_VALUE;
    /**
     * Both flags are set from intent extras in onCreate; openDocument also governs the redirect on
     * back.
     */
    public boolean openDocument = false;
    public boolean openFromOrderSummary = false;
    public ConditionResult documentLoader;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is wrapped by Platform.localizedContext before attaching, so resources
        // resolve through the returned context.
        super.attachBaseContext(Platform.localizedContext(newBase));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed, so on a tablet with openDocument set and not opened
        // from the order summary, SettingsActivity starts as this screen finishes.
        openSettingsIfNotAccepted(openDocument);
        finish();
    }

    public final void openSettingsIfNotAccepted(boolean openDocument) {
        if (ThermalUtils.isTablet(this) && openDocument && !openFromOrderSummary) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Locale currentLocale = ThermalUtils.getLocale(this);
        setContentView(R.layout.activity_legal_documents);

        try {
            // setRequestedOrientation can throw on some Android versions for translucent or
            // non-fullscreen activities; the catch logs the error and leaves orientation unset.
            if (OrientationHelper.getInstance().shouldForcePortrait(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                ThermalUtils.lockOrientation(this);
            }
        } catch (Exception e) {
            Log.e("LegalDocumentsActivity", "Only fullscreen opaque activities can request orientation");
        }
        final WebView webView =  findViewById(R.id.webView);
        final Button agree = findViewById(R.id.btn_agree);
        final TextView settingsTitle = findViewById(R.id.settingsTitle);
        final TextView agreeinfo = findViewById(R.id.agreement_info);
        final LinearLayout linearLayout = findViewById(R.id.layout_agree);
        final View webViewFooter = findViewById(R.id.web_view_footer);
        final FloatingButton downArrow = findViewById(R.id.downArrow);
        final ImageView btnCancel = findViewById(R.id.txt_cancel);
        ImageView brandImage = findViewById(R.id.brand_image);
        agree.setOnClickListener(new LegalDocumentsClickListener(this, 0));
        ThermalUtils.getScreenHeight(this);
        btnCancel.setOnClickListener(new LegalDocumentsClickListener(this, 1));
        settingsTitle.setText(getString(R.string.terms_and_conditions));
        agreeinfo.setText(R.string.license_agreement_message);
        // getExtras() must be non-null, so the starting intent needs at least one extra; keys that
        // are missing read as false.
        openDocument = getIntent().getExtras().getBoolean("open");
        openFromOrderSummary = getIntent().getExtras().getBoolean("open_from_order_summary");
        webView.setBackgroundColor(Color.WHITE);

        String eula;
        // When the screen is opened only for reading, the agree bar, arrow and footer are hidden;
        // the later checks may show the agree bar again.
        if (openDocument || openFromOrderSummary) {
            linearLayout.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            webViewFooter.setVisibility(View.GONE);
        }

        if (ThermalUtils.isTablet(this)) {
            brandImage.setVisibility(View.GONE);
        } else {
            brandImage.setVisibility(View.VISIBLE);
        }
        if (documentLoader.isSet()) {
            documentLoader.clear();
        }

        // readAsset returns an empty string when the asset cannot be opened, which triggers the
        // retry with a null locale; if both fail, an empty page is loaded.
        eula = readAsset("eula/" + ThermalUtils.getLegalDocumentUrl("eula",currentLocale));
        if (eula.isEmpty()) {
            eula = readAsset("eula/" + ThermalUtils.getLegalDocumentUrl("eula",null));
        }

        // The agree bar is hidden, then shown when the EULA_AGREE_STATUS preference is true and
        // openDocument is false, and shown whenever neither extra is set. Example: open false,
        // order summary true, preference false leaves the bar hidden.
        linearLayout.setVisibility(View.GONE);
        OrientationHelper.getInstance();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("EULA_AGREE_STATUS", false) && !openDocument) {
            linearLayout.setVisibility(View.VISIBLE);
        }

        if (!openDocument && !openFromOrderSummary) {
            downArrow.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The remote URL from resources is used only when a network is available and openDocument
        // is false; otherwise the local text loads with the asset eula folder as base URL, so
        // relative links resolve there.
        if (ThermalUtils.isNetworkAvailable(this) && !openDocument) {
            webView.loadUrl(getString(R.string.url_terms_conditions_na));
        } else {
            webView.loadDataWithBaseURL("file:///android_asset/eula/", eula, null, "UTF-8", null);
        }
    }

    /**
     * Reads an asset as UTF-8 and joins its lines without separators, since readLine strips them.
     * On IOException the error is logged and whatever was read so far, possibly empty, is
     * returned.
     */
    public final String readAsset(final String assetFileName) {
        BufferedReader in = null;
        final StringBuilder eula = new StringBuilder();
        InputStream stream = null;
        try {
            stream = getAssets().open(assetFileName);
            in = new BufferedReader(new InputStreamReader(stream,
                    StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                eula.append(line);
            }
        } catch (IOException e) {
            Log.e("LicenseInfoFragment ", "IOException ", e);
        } finally {
            // Close errors are swallowed so they never replace the text already collected.
            try {
                if (in != null) {
                    in.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
        }
        return eula.toString();
    }
}
