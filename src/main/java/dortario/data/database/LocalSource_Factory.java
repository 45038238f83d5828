/*
 * Builds a LocalSource directly from three DAOs, calling its constructor rather than going through
 * DatabaseModule. get() asks the promotions, promotion and config DAO providers in that order on
 * every call and passes the results to newInstance, so each call yields a new LocalSource.
 * newInstance lets callers that already hold the DAOs skip the providers, while create mirrors the
 * constructor.
 */
package dortario.data.database;

import inject.Provider;

import app.inject.Factory;

public final class LocalSource_Factory implements Factory {
  private final Provider promotionsDaoProvider;

  private final Provider promotionDaoProvider;

  private final Provider promotionConfigDaoProvider;

  public LocalSource_Factory(Provider promotionsDaoProvider,
      Provider promotionDaoProvider,
      Provider promotionConfigDaoProvider) {
    this.promotionsDaoProvider = promotionsDaoProvider;
    this.promotionDaoProvider = promotionDaoProvider;
    this.promotionConfigDaoProvider = promotionConfigDaoProvider;
  }

  @Override
  public LocalSource get() {
    return newInstance((PromotionsDAO) promotionsDaoProvider.get(), (PromotionDAO) promotionDaoProvider.get(),
        (PromotionConfigDAO) promotionConfigDaoProvider.get());
  }

  public static LocalSource_Factory create(Provider promotionsDaoProvider,
      Provider promotionDaoProvider,
      Provider promotionConfigDaoProvider) {
    return new LocalSource_Factory(promotionsDaoProvider, promotionDaoProvider, promotionConfigDaoProvider);
  }

  public static LocalSource newInstance(PromotionsDAO promotionsDao, PromotionDAO promotionDao,
      PromotionConfigDAO promotionConfigDao) {
    return new LocalSource(promotionsDao, promotionDao, promotionConfigDao);
  }
}
