package app.promotion.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.di.ApplicationComponent;
import com.bosch.ptmt.thermal.app.ThermalApp;
import dortario.data.PromotionRepository;
import dortario.model.Promotion;
import dortario.model.PromotionConfig;
import dortario.stubserver.PromotionStubServer;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cross-selling promotions: the app's PromotionManager and repository, as its DI gives them to
 * the home screen, fetch from the promotions service (PromotionStubServer on this machine, named by
 * dortario.baseUrl) into the Room cache, from which the manager reads the banner candidates.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionManagerTest {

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

    private static ApplicationComponent component() {
        return (ApplicationComponent) ((ThermalApp) RuntimeEnvironment.getApplication()).generatedComponent();
    }

    @Test
    public void fetchedPromotionsAreCachedAndServedByTheManager() throws Exception {
        ApplicationComponent c = component();
        PromotionManager manager = (PromotionManager) c.useCaseProvider.get();
        PromotionRepository repository = (PromotionRepository) c.repositoryProvider.get();

        Boolean fetched = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.fetchAll(cont));
        assertTrue(fetched);

        @SuppressWarnings("unchecked")
        List<Promotion> cached = (List<Promotion>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> manager.getPromotions(cont));
        Set<String> ids = new HashSet<>();
        for (Promotion p : cached) {
            ids.add(p.getId());
        }
        assertEquals(Set.of("sample-internal", "sample-external"), ids);
        PromotionConfig config = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.getPromotionConfig(cont));
        assertEquals(7, config.getDaysUntilReappearance());
    }

    @Test
    public void unreachableServiceReportsAFailedFetchAndCachesNothing() throws Exception {
        int closedPort;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("dortario.baseUrl", "http://127.0.0.1:" + closedPort + "/gateway/proms/");
        ApplicationComponent c = component();
        PromotionManager manager = (PromotionManager) c.useCaseProvider.get();
        PromotionRepository repository = (PromotionRepository) c.repositoryProvider.get();

        Boolean fetched = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.fetchAll(cont));
        assertFalse(fetched);
        List<?> cached = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> manager.getPromotions(cont));
        assertTrue(cached.isEmpty());
    }
}
