/*
 * Maps an id from 0 to 12 to one module factory method and calls it with the dependencies that
 * method needs. Each dependency is taken from another provider field of the component and cast to
 * its type, so this class never builds a dependency itself. The promotion objects form a chain:
 * the database feeds the DAOs, the DAOs feed the local source, and the HTTP client feeds the
 * service. The service feeds the remote source, and both sources feed the repository.
 */
package app.di;

import android.content.Context;

import app.inject.Factory;
import billing.ConditionResult;

import dortario.data.PromotionRepository;
import dortario.data.database.DortaRioDatabase;
import dortario.data.database.LocalSource;
import dortario.data.database.PromotionConfigDAO;
import dortario.data.database.PromotionDAO;
import dortario.data.database.PromotionsDAO;
import dortario.data.remote.PromotionService;
import dortario.data.remote.RemoteSource;

import okhttp3.OkHttpClient;

/**
 * Builds one application-level object, chosen by the id given at construction, from the modules
 * and the other providers of the application component. ApplicationComponent wraps most of them in
 * a ScopedProvider so that each object exists once.
 */
public final class ComponentProvider implements Factory {
    /**
     * Source of the modules, the application context and the dependency providers.
     */
    public final ApplicationComponent component;
    /**
     * Selects which object get builds. It is fixed for the life of this provider.
     */
    public final int id;

    public ComponentProvider(ApplicationComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    /**
     * Caches nothing itself, so each call runs the module method for id again.
     */
    @Override
    public Object get() {
        ApplicationComponent c = component;
        // Read before the switch even for ids that do not use the context. This needs the core
        // module to be set on the component.
        Context context = c.coreModule.applicationContext;
        switch (id) {
            case 0:
                return c.appModule.provideSubscriptionStore(context);
            case 1:
                return c.databaseModule.provideDb(context);
            case 2:
                return c.databaseModule.providePromotionRepository(
                        (RemoteSource) c.remoteSourceProvider.get(), (LocalSource) c.localSourceProvider.get());
            case 3:
                // The config DAO, the promotion DAO and the promotions DAO are each taken from the
                // database that databaseProvider hands out.
                return c.databaseModule.providePromotionConfigDao((DortaRioDatabase) c.databaseProvider.get());
            case 4:
                return c.databaseModule.providePromotionDao((DortaRioDatabase) c.databaseProvider.get());
            case 5:
                return c.networkModule.providePromotionService((OkHttpClient) c.clientProvider.get());
            case 6:
                return c.networkModule.provideOkHttpClient();
            case 7:
                return c.networkModule.provideRemoteSource((PromotionService) c.apiProvider.get());
            case 8:
                // The three DAOs are cast from trackingProvider, daoProvider and settingsProvider,
                // in that order. That order must match the parameter order of provideLocalSource.
                return c.databaseModule.provideLocalSource((PromotionsDAO) c.trackingProvider.get(),
                        (PromotionDAO) c.daoProvider.get(), (PromotionConfigDAO) c.settingsProvider.get());
            case 9:
                return c.databaseModule.providePromotionsDao((DortaRioDatabase) c.databaseProvider.get());
            case 10:
                return c.appModule.provideStringResolver(context);
            case 11:
                return c.databaseModule.providePromotionManagerImpl(context,
                        (PromotionRepository) c.repositoryProvider.get());
            case 12:
                return c.appModule.provideFeatureFlags((ConditionResult) c.subscriptionProvider.get());
            // An id outside 0 to 12 means the provider was wired wrongly. The AssertionError
            // carries that id.
            default:
                throw new AssertionError(id);
        }
    }
}
