/*
 * Checks the promotions feature against a local stub server and through the home screen. Before
 * each test a fresh PromotionStubServer serves a stub file, and its address is put in the
 * dortario.baseUrl property; after the test the server stops and the property is cleared. The
 * first two tests take the manager and repository from the app's DI component and call their
 * suspend functions through runBlocking. The third test starts the app from its launcher several
 * times and watches the home screen's ad container: no banner on the first two starts, a banner on
 * the third, and none after it is dismissed.
 */
package app.promotion.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import app.di.ApplicationComponent;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.SplashScreenActivity;
import dortario.data.PromotionRepository;
import dortario.model.Promotion;
import dortario.model.PromotionConfig;
import dortario.stubserver.PromotionStubServer;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cross-selling promotions: the app's PromotionManager and repository, as its DI gives them to
 * the home screen, fetch from the promotions service (PromotionStubServer on this machine, named by
 * dortario.baseUrl) into the Room cache, from which the manager reads the banner candidates; and the
 * banner those candidates put on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionManagerTest {

    /**
     * A new server is created for each test in startServer and stopped in stopServer.
     */
    private PromotionStubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl() then reports the address that was
        // actually bound.
        server = new PromotionStubServer(Paths.get("stubs/dortario/stubserver/promotions.json"), 0);
        server.start();
        // This must be set before the test asks the component for the repository, since the
        // address is taken from this property.
        System.setProperty("dortario.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps this test's address, or the closed port set by the failure
        // test, out of later tests.
        System.clearProperty("dortario.baseUrl");
    }

    /**
     * The generated DI component is cast so the test can reach the same providers the home screen
     * uses.
     */
    private static ApplicationComponent component() {
        return (ApplicationComponent) ((ThermalApp) RuntimeEnvironment.getApplication()).generatedComponent();
    }

    @Test
    public void fetchedPromotionsAreCachedAndServedByTheManager() throws Exception {
        ApplicationComponent c = component();
        PromotionManager manager = (PromotionManager) c.useCaseProvider.get();
        PromotionRepository repository = (PromotionRepository) c.repositoryProvider.get();

        // runBlocking bridges the suspend call from Java: the lambda gets the continuation and
        // hands it to fetchAll, and the call blocks until the fetch reports success or failure.
        Boolean fetched = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.fetchAll(cont));
        assertTrue(fetched);

        @SuppressWarnings("unchecked")
        List<Promotion> cached = (List<Promotion>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> manager.getPromotions(cont));
        // The ids go into a set so the check does not depend on the order the cache returns.
        Set<String> ids = new HashSet<>();
        for (Promotion p : cached) {
            ids.add(p.getId());
        }
        assertEquals(Set.of("sample-internal", "sample-external"), ids);
        // The config comes from the same fetch, so its reappearance period of 7 days must match
        // the stub file.
        PromotionConfig config = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.getPromotionConfig(cont));
        assertEquals(7, config.getDaysUntilReappearance());
    }

    @Test
    public void unreachableServiceReportsAFailedFetchAndCachesNothing() throws Exception {
        // Binding port 0 and closing the socket at once yields a port on which nothing listens, so
        // the fetch below cannot connect.
        int closedPort;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // This replaces the stub server's address set in startServer; stopServer still clears it.
        System.setProperty("dortario.baseUrl", "http://127.0.0.1:" + closedPort + "/gateway/proms/");
        ApplicationComponent c = component();
        PromotionManager manager = (PromotionManager) c.useCaseProvider.get();
        PromotionRepository repository = (PromotionRepository) c.repositoryProvider.get();

        Boolean fetched = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.fetchAll(cont));
        assertFalse(fetched);
        List<?> cached = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> manager.getPromotions(cont));
        // The app is fresh for each test and the only fetch failed, so the cache has nothing to
        // return.
        assertTrue(cached.isEmpty());
    }

    /** Starts the app from its launcher and returns the home screen's ad container. */
    private static ViewGroup startHome() {
        // idleFor moves the main looper's clock ahead 10 seconds so the splash screen's delayed
        // work runs and it starts the next screen.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The home screen is built from the intent the splash screen started, as it would be in
        // the launcher flow.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        return home.findViewById(R.id.ad_container);
    }

    /** Lets the main thread run while the promotions load, until a banner shows or the time is up. */
    private static int bannersAfter(ViewGroup container, long millis) throws InterruptedException {
        // The loop runs at least once, then stops at the first banner or at the deadline; a result
        // of 0 means nothing showed within the given time.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (container.getChildCount() == 0 && System.currentTimeMillis() < end);
        return container.getChildCount();
    }

    @Test
    public void bannerShowsFromTheThirdStartAndStaysAwayOnceDismissed() throws Exception {
        // Each startHome runs in the same application, so what earlier starts stored decides
        // whether this start shows a banner.
        assertEquals("first start", 0, bannersAfter(startHome(), 3000));
        assertEquals("second start", 0, bannersAfter(startHome(), 3000));

        ViewGroup container = startHome();
        // The third start gets a longer wait because the banner appears only after the promotions
        // have been loaded.
        assertEquals("third start", 1, bannersAfter(container, 10000));
        WebView page = container.findViewById(R.id.ad);
        // The banner's WebView is filled through loadDataWithBaseURL, so the last call's data is
        // the banner HTML.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Passing the html as the message prints the page if the link check fails.
        assertTrue(html, html.contains("<a href=\"https://www.example.com/"));

        container.findViewById(R.id.close_button).performClick();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("DortaRio_Preferences", Context.MODE_PRIVATE);
        // The dismissal is recorded in the preferences file; this waits up to about 5 seconds for
        // the key to appear before the next start.
        for (int i = 0; i < 250 && !prefs.contains("PromotionDismissalDate"); i++) {
            Thread.sleep(20);
        }
        assertEquals("fourth start, after the dismissal", 0, bannersAfter(startHome(), 3000));
    }
}
