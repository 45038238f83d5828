/*
 * Supplies a LocalSource by calling DatabaseModule.provideLocalSource with three DAOs taken from
 * their providers. get() fetches the DAOs in argument order (promotions, promotion, config) on
 * every call, so any sharing depends on how those providers and this factory are wrapped. The
 * static provideLocalSource holds the work: it calls the module and passes the result to
 * Preconditions.require before returning it, which gives generated code and callers that already
 * hold DAOs one common path.
 */
package dortario.data.database;

import checks.Preconditions;

import inject.Provider;

import app.inject.Factory;

public final class DatabaseModule_ProvideLocalSourceFactory implements Factory {
  private final DatabaseModule module;

  private final Provider promotionsDAOProvider;

  private final Provider promotionDAOProvider;

  private final Provider promotionConfigDAOProvider;

  public DatabaseModule_ProvideLocalSourceFactory(DatabaseModule module,
      Provider promotionsDAOProvider,
      Provider promotionDAOProvider,
      Provider promotionConfigDAOProvider) {
    this.module = module;
    this.promotionsDAOProvider = promotionsDAOProvider;
    this.promotionDAOProvider = promotionDAOProvider;
    this.promotionConfigDAOProvider = promotionConfigDAOProvider;
  }

  @Override
  public LocalSource get() {
    // Each cast must match the type its provider yields, otherwise get() throws ClassCastException
    // before the module is called.
    return provideLocalSource(module, (PromotionsDAO) promotionsDAOProvider.get(),
        (PromotionDAO) promotionDAOProvider.get(), (PromotionConfigDAO) promotionConfigDAOProvider.get());
  }

  public static DatabaseModule_ProvideLocalSourceFactory create(DatabaseModule module,
      Provider promotionsDAOProvider,
      Provider promotionDAOProvider,
      Provider promotionConfigDAOProvider) {
    return new DatabaseModule_ProvideLocalSourceFactory(module, promotionsDAOProvider, promotionDAOProvider, promotionConfigDAOProvider);
  }

  public static LocalSource provideLocalSource(DatabaseModule instance,
      PromotionsDAO promotionsDAO, PromotionDAO promotionDAO,
      PromotionConfigDAO promotionConfigDAO) {
    LocalSource localSource = instance.provideLocalSource(promotionsDAO, promotionDAO, promotionConfigDAO);
    Preconditions.require(localSource);
    return localSource;
  }
}
