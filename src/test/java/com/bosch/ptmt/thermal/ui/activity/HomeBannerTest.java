package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.bosch.ptmt.na.thermal.R;
import dortario.stubserver.PromotionStubServer;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The promotion banner on the home screen, served by the local promotions server. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

    private PromotionStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new PromotionStubServer(Paths.get("stubs/dortario/stubserver/promotions.json"), 0);
        server.start();
        System.setProperty("dortario.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("dortario.baseUrl");
    }

    /** Starts the app from its launcher and returns the home screen's ad container. */
    private static ViewGroup startHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        return home.findViewById(R.id.ad_container);
    }

    /** Lets the main thread run while the promotions load, until a banner shows or the time is up. */
    private static int bannersAfter(ViewGroup container, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (container.getChildCount() == 0 && System.currentTimeMillis() < end);
        return container.getChildCount();
    }

    @Test
    public void bannerShowsFromTheThirdStartAndStaysAwayOnceDismissed() throws Exception {
        assertEquals("first start", 0, bannersAfter(startHome(), 3000));
        assertEquals("second start", 0, bannersAfter(startHome(), 3000));

        ViewGroup container = startHome();
        assertEquals("third start", 1, bannersAfter(container, 10000));
        WebView page = container.findViewById(R.id.ad);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<a href=\"https://www.example.com/"));

        container.findViewById(R.id.close_button).performClick();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("DortaRio_Preferences", Context.MODE_PRIVATE);
        for (int i = 0; i < 250 && !prefs.contains("PromotionDismissalDate"); i++) {
            Thread.sleep(20);
        }
        assertEquals("fourth start, after the dismissal", 0, bannersAfter(startHome(), 3000));
    }
}
