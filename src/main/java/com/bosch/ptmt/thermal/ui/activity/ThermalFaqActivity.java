/*
 * Shows the app's FAQ page in a WebView, read as HTML from the faq assets for the current locale.
 * When the locale's page reads as empty, the default page from getFaqUrl(null) is loaded instead.
 * Back returns to SettingsActivity on tablets and then finishes.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;
import app.ui2.SwitchClickListener;

import app.listeners.FaqWebViewClient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.na.thermal.R;

import platform.compat.Platform;

import java.util.Locale;

import dortario.ui.databinding.OrientationHelper;

public class ThermalFaqActivity extends AppCompatActivity {

    public static final int NO_FLAG = 0;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(Platform.localizedContext(base));
    }

    @Override
    public final void onBackPressed() {
        // On tablets the settings screen is started again before this activity finishes; on phones
        // only finish runs after the inherited back handling.
        super.onBackPressed();

        if (ThermalUtils.isTablet(ThermalFaqActivity.this)) {
            Intent intent = new Intent(ThermalFaqActivity.this, SettingsActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Locale locale = ThermalUtils.getLocale(ThermalFaqActivity.this);
        setContentView(R.layout.activity_thermal_faq);
        // Phones are held in portrait; other devices get ThermalUtils.lockOrientation instead.
        if (OrientationHelper.getInstance().isPhone(ThermalFaqActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ThermalUtils.lockOrientation(ThermalFaqActivity.this);
        }

        WebView webView = findViewById(R.id.webView);
        ImageView txtCancel = findViewById(R.id.txt_cancel);
        ImageView brandImage = findViewById(R.id.brand_image);
        if (ThermalUtils.isTablet(ThermalFaqActivity.this))
            brandImage.setVisibility(View.GONE);
        else
            brandImage.setVisibility(View.VISIBLE);
        txtCancel.setOnClickListener(new SwitchClickListener(ThermalFaqActivity.this, 5));
        String faqHtml = ThermalUtils.readAssetText(ThermalFaqActivity.this,
                "faq/".concat(ThermalUtils.getFaqUrl(locale)));

        // An empty read of the locale's file falls back to the default FAQ file.
        if (faqHtml.isEmpty()) {
            faqHtml = ThermalUtils.readAssetText(ThermalFaqActivity.this,
                    "faq/".concat(ThermalUtils.getFaqUrl(null)));
        }

        webView.setWebViewClient(new FaqWebViewClient());
        // The base URL points into the faq asset folder, so relative links and images in the page
        // resolve there. A null MIME type makes the WebView treat the data as HTML.
        webView.loadDataWithBaseURL("file:///android_asset/faq/", faqHtml, null, "UTF-8", null);
    }
}
