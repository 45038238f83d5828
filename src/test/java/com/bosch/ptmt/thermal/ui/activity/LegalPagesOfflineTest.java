/*
 * Runs with the connectivity service reporting no active network. The test clicks the settings
 * screen's imprint row and then its open source row, and builds each started activity from the
 * intent that click produced. It then reads back what each activity handed its WebView through
 * Robolectric's ShadowWebView. The imprint screen must pass HTML with an asset base URL, and the
 * open source screen must load an asset URL whose file exists.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import com.bosch.ptmt.na.thermal.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Offline, the imprint and open source rows of the settings open the pages bundled with the app. */
@RunWith(RobolectricTestRunner.class)
public class LegalPagesOfflineTest {

    @Test
    public void offlineImprintAndOpenSourcePagesLoadTheirBundledPages() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what getActiveNetworkInfo then returns, which gives the offline
        // case.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layout_imprint).performClick();
        // Robolectric only records the started intent, so the test builds the target activity
        // itself from that intent and the new screen gets whatever the click put into it.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ThermalImprintActivity.class.getName(), next.getComponent().getClassName());

        ThermalImprintActivity imprint = Robolectric.buildActivity(ThermalImprintActivity.class, next).setup().get();
        ShadowWebView.LoadDataWithBaseURL page =
                shadowOf((WebView) imprint.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/imprint/", page.baseUrl);
        // The loaded HTML is used as the failure message, so a mismatch prints what the WebView
        // actually got.
        assertTrue(page.data, page.data.contains("<title>Imprint</title>"));
        settings.findViewById(R.id.Layout_OSS).performClick();
        // Started intents come back in order and the imprint's was already taken, so this one
        // comes from the open source click.
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(OssActivity.class.getName(), next.getComponent().getClassName());
        OssActivity oss = Robolectric.buildActivity(OssActivity.class, next).setup().get();
        String url = shadowOf((WebView) oss.findViewById(R.id.webView)).getLastLoadedUrl();
        String asset = "file:///android_asset/";
        assertTrue(url, url.startsWith(asset));
        // Stripping the asset prefix leaves the path inside the app's assets; open throws if no
        // such asset is bundled, which fails the test, and the stream is closed at once.
        oss.getAssets().open(url.substring(asset.length())).close();
    }
}
