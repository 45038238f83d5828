/*
 * Supplies the AdService by passing a context and a PromotionRepository, both fetched from
 * providers on each get() call, to DatabaseModule.providePromotionManagerImpl. The static
 * providePromotionManagerImpl holds the work and hands the service to Preconditions.require before
 * returning it. Nothing is cached here, so get() builds through the module each time. Whether the
 * repository is shared depends on how repositoryProvider is built, for example wrapped by
 * ScopedProvider.of.
 */
package dortario.data.database;

import android.content.Context;

import checks.Preconditions;

import inject.Provider;

import app.promotion.web.AdService;

import app.inject.Factory;

import dortario.data.PromotionRepository;

public final class DatabaseModule_ProvidePromotionManagerImplFactory implements Factory {
  private final DatabaseModule module;

  private final Provider contextProvider;

  private final Provider repositoryProvider;

  public DatabaseModule_ProvidePromotionManagerImplFactory(DatabaseModule module,
      Provider contextProvider, Provider repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AdService get() {
    return providePromotionManagerImpl(module, (Context) contextProvider.get(),
        (PromotionRepository) repositoryProvider.get());
  }

  public static DatabaseModule_ProvidePromotionManagerImplFactory create(DatabaseModule module,
      Provider contextProvider, Provider repositoryProvider) {
    return new DatabaseModule_ProvidePromotionManagerImplFactory(module, contextProvider, repositoryProvider);
  }

  public static AdService providePromotionManagerImpl(DatabaseModule instance, Context context,
      PromotionRepository repository) {
    AdService service = instance.providePromotionManagerImpl(context, repository);
    Preconditions.require(service);
    return service;
  }
}
