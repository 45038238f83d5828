/*
 * Builds a PromotionRepository from a remote source and a local source supplied by two providers.
 * get() asks both providers for values on every call and passes them to newInstance, so each call
 * yields a new repository unless the factory is wrapped by ScopedProvider.of. create is a static
 * shorthand for the constructor.
 */
package dortario.data;

import inject.Provider;

import app.inject.Factory;

import dortario.data.database.LocalSource;
import dortario.data.remote.RemoteSource;

public final class PromotionRepository_Factory implements Factory {
  private final Provider remoteSourceProvider;

  private final Provider localSourceProvider;

  public PromotionRepository_Factory(Provider remoteSourceProvider,
      Provider localSourceProvider) {
    this.remoteSourceProvider = remoteSourceProvider;
    this.localSourceProvider = localSourceProvider;
  }

  @Override
  public PromotionRepository get() {
    // Arguments are evaluated left to right, so the remote provider is called before the local
    // one, and a provider yielding the wrong type fails here with ClassCastException.
    return newInstance((RemoteSource) remoteSourceProvider.get(), (LocalSource) localSourceProvider.get());
  }

  public static PromotionRepository_Factory create(Provider remoteSourceProvider,
      Provider localSourceProvider) {
    return new PromotionRepository_Factory(remoteSourceProvider, localSourceProvider);
  }

  public static PromotionRepository newInstance(RemoteSource remoteSource,
      LocalSource localSource) {
    return new PromotionRepository(remoteSource, localSource);
  }
}
