/*
 * Supplies a PromotionDAO by handing the database from dbProvider to
 * DatabaseModule.providePromotionDao. The static method does the work and passes the DAO to
 * Preconditions.require before returning it. Nothing is cached, so whether DAOs share one database
 * depends on how dbProvider is built.
 */
package dortario.data.database;

import checks.Preconditions;

import inject.Provider;

import app.inject.Factory;

public final class DatabaseModule_ProvidePromotionDaoFactory implements Factory {
  private final DatabaseModule module;

  private final Provider dbProvider;

  public DatabaseModule_ProvidePromotionDaoFactory(DatabaseModule module,
      Provider dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PromotionDAO get() {
    return providePromotionDao(module, (DortaRioDatabase) dbProvider.get());
  }

  public static DatabaseModule_ProvidePromotionDaoFactory create(DatabaseModule module,
      Provider dbProvider) {
    return new DatabaseModule_ProvidePromotionDaoFactory(module, dbProvider);
  }

  public static PromotionDAO providePromotionDao(DatabaseModule instance,
      DortaRioDatabase db) {
    PromotionDAO dao = instance.providePromotionDao(db);
    Preconditions.require(dao);
    return dao;
  }
}
