/*
 * Shows an imprint page in a WebView. It loads a remote page when the network is up and a bundled
 * HTML asset otherwise. onCreate picks the asset for the current locale through loadAssetText, and
 * falls back to the locale-free document when that read comes back empty. The
 * open_from_order_summary extra is kept in a field, which onBackPressed later reads to decide
 * whether to reopen SettingsActivity on tablets.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.SwitchClickListener;
import app.ui2.ThermalUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.na.thermal.R;

import platform.compat.Platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import dortario.ui.databinding.OrientationHelper;

public class ThermalImprintActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    private static final String TAG = "ThermalImprintActivity";
    /**
     * Set from the intent extra in onCreate; when true, a back press on a tablet does not start
     * SettingsActivity.
     */
    public boolean openFromOrderSummary = false;

    @Override
    public final void attachBaseContext(final Context context) {
        // The activity's base context is the one returned by Platform.localizedContext, so
        // resource lookups such as the strings read in onCreate resolve through it.
        super.attachBaseContext(Platform.localizedContext(context));
    }

    /**
     * Reads an asset as UTF-8 text line by line and joins the lines with no separator, so a file
     * holding "a", a newline and "b" comes back as "ab". Any IOException, including a missing
     * asset, is logged and whatever was read so far is returned, which is an empty string when
     * open fails. onCreate relies on that empty result to trigger its fallback.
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
        // Settings is reopened only on tablets and only when the page was not reached from the
        // order summary; the activity finishes in every case.
        if (ThermalUtils.isTablet(ThermalImprintActivity.this) && !openFromOrderSummary) {
            Intent intent = new Intent(ThermalImprintActivity.this, SettingsActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Locale locale = ThermalUtils.getLocale(ThermalImprintActivity.this);

        setContentView(R.layout.activity_thermal_imprint);
        if (OrientationHelper.getInstance().isPortraitDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ThermalUtils.lockOrientation(this);
        }

        final WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        ImageView txt_cancel = findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new SwitchClickListener(this, 7));

        // Bundle.getBoolean yields false when the key is absent, so a missing extra leaves the
        // field false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            openFromOrderSummary = getIntent().getExtras().getBoolean("open_from_order_summary");
        }


        // Tries the locale-specific document under imprint/ first; an empty read switches to the
        // name returned for a null locale.
        String assetNameWithExtension = ThermalUtils.getLegalDocumentUrl("imprint", locale);
        String imprintText = loadAssetText("imprint/" + assetNameWithExtension);
        if (imprintText.isEmpty()) {
            // If no document exists for the locale, fall back to the default one.
            assetNameWithExtension = ThermalUtils.getLegalDocumentUrl("imprint", null);
            imprintText = loadAssetText("imprint/" + assetNameWithExtension);
        }

        final ImageView imgBrand = findViewById(R.id.brand_image);
        if(ThermalUtils.isTablet(ThermalImprintActivity.this)) {
            imgBrand.setVisibility(View.GONE);
        }else {
            imgBrand.setVisibility(View.VISIBLE);
        }

        // When online, the remote imprint URL is shown and the asset text goes unused. When
        // offline, the asset HTML is rendered with a base URL in the imprint asset folder, so its
        // relative links and images resolve there.
        if (ThermalUtils.isNetworkAvailable(ThermalImprintActivity.this)) {
            webView.loadUrl(getResources().getString(R.string.url_imprint_thermal));
        } else {
            webView.loadDataWithBaseURL("file:///android_asset/imprint/", imprintText, null, "UTF-8", null);
        }
    }

}
