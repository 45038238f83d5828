/*
 * Supplies a PromotionRepository through DatabaseModule.providePromotionRepository, fetching the
 * remote source and then the local source from their providers on each get() call.
 * PromotionRepository_Factory calls the constructor directly; this path instead lets the module
 * decide how the repository is built. The static method passes the result to Preconditions.require
 * before returning it. create and the constructor only store the module and the two providers, and
 * no value is cached.
 */
package dortario.data.database;

import checks.Preconditions;

import inject.Provider;

import app.inject.Factory;

import dortario.data.PromotionRepository;
import dortario.data.remote.RemoteSource;

public final class DatabaseModule_ProvidePromotionRepositoryFactory implements Factory {
  private final DatabaseModule module;

  private final Provider remoteSourceProvider;

  private final Provider localSourceProvider;

  public DatabaseModule_ProvidePromotionRepositoryFactory(DatabaseModule module,
      Provider remoteSourceProvider, Provider localSourceProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
    this.localSourceProvider = localSourceProvider;
  }

  @Override
  public PromotionRepository get() {
    return providePromotionRepository(module, (RemoteSource) remoteSourceProvider.get(),
        (LocalSource) localSourceProvider.get());
  }

  public static DatabaseModule_ProvidePromotionRepositoryFactory create(DatabaseModule module,
      Provider remoteSourceProvider, Provider localSourceProvider) {
    return new DatabaseModule_ProvidePromotionRepositoryFactory(module, remoteSourceProvider, localSourceProvider);
  }

  public static PromotionRepository providePromotionRepository(DatabaseModule instance,
      RemoteSource remoteSource, LocalSource localSource) {
    PromotionRepository repository = instance.providePromotionRepository(remoteSource, localSource);
    Preconditions.require(repository);
    return repository;
  }
}
