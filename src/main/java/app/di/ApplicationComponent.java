package app.di;

import application.ApplicationEntryPoint;
import components.RetainedComponentBuilderEntryPoint;
import core.CoreModule;
import generated.ComponentMarker;
import app.inject.Factory;
import app.inject.ScopedProvider;
import modules.AppModule;

import dortario.data.database.DatabaseModule;
import dortario.data.remote.NetworkModule;

/**
 * Application-wide component that keeps its four modules and builds every application-scoped
 * provider in the constructor.
 */
public final class ApplicationComponent implements Component, ApplicationEntryPoint,
        RetainedComponentBuilderEntryPoint, ComponentMarker {
  public final ApplicationComponent applicationComponent = this;
  public final CoreModule coreModule;
  public final AppModule appModule;
  public final DatabaseModule databaseModule;
  public final NetworkModule networkModule;
  public final Factory databaseProvider;
  public final Factory subscriptionProvider;
  public final Factory daoProvider;
  public final Factory clientProvider;
  public final Factory apiProvider;
  public final Factory remoteSourceProvider;
  public final Factory localSourceProvider;
  public final Factory settingsProvider;
  public final Factory repositoryProvider;
  public final Factory trackingProvider;
  public final Factory subscriptionDataSourceProvider;
  public final Factory sessionProvider;
  public final Factory useCaseProvider;

  public ApplicationComponent(CoreModule coreModule, AppModule appModule, DatabaseModule databaseModule,
                              NetworkModule networkModule) {
    this.coreModule = coreModule;
    this.appModule = appModule;
    this.databaseModule = databaseModule;
    this.networkModule = networkModule;
    // Each provider wraps a ComponentProvider whose integer id selects what it builds. The ids 0
    // to 12 are each used exactly once. Construction order here does not follow the ids, so a new
    // provider needs an unused id.
    databaseProvider = ScopedProvider.of(new ComponentProvider(this, 1));
    subscriptionProvider = ScopedProvider.of(new ComponentProvider(this, 0));
    daoProvider = ScopedProvider.of(new ComponentProvider(this, 4));
    clientProvider = ScopedProvider.of(new ComponentProvider(this, 6));
    apiProvider = ScopedProvider.of(new ComponentProvider(this, 5));
    remoteSourceProvider = ScopedProvider.of(new ComponentProvider(this, 7));
    localSourceProvider = ScopedProvider.of(new ComponentProvider(this, 8));
    settingsProvider = ScopedProvider.of(new ComponentProvider(this, 3));
    repositoryProvider = ScopedProvider.of(new ComponentProvider(this, 2));
    trackingProvider = ScopedProvider.of(new ComponentProvider(this, 9));
    subscriptionDataSourceProvider = ScopedProvider.of(new ComponentProvider(this, 10));
    sessionProvider = ScopedProvider.of(new ComponentProvider(this, 12));
    // Unscoped: every injection gets its own ad service.
    useCaseProvider = new ComponentProvider(this, 11);
  }

  /** Builds the component that lives as long as one activity's view models. */
  @Override
  public ActivityModule retainedComponent() {
    return new ActivityModule(this);
  }
}
