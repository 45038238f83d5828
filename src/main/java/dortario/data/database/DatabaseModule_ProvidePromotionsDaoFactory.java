/*
 * Supplies a PromotionsDAO by handing the database from dbProvider to
 * DatabaseModule.providePromotionsDao on every get() call. The static method does the work and
 * passes the DAO to Preconditions.require before returning it. Sharing a single database across
 * DAOs depends on dbProvider caching its value.
 */
package dortario.data.database;

import checks.Preconditions;

import inject.Provider;

import app.inject.Factory;

public final class DatabaseModule_ProvidePromotionsDaoFactory implements Factory {
  private final DatabaseModule module;

  private final Provider dbProvider;

  public DatabaseModule_ProvidePromotionsDaoFactory(DatabaseModule module,
      Provider dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PromotionsDAO get() {
    return providePromotionsDao(module, (DortaRioDatabase) dbProvider.get());
  }

  public static DatabaseModule_ProvidePromotionsDaoFactory create(DatabaseModule module,
      Provider dbProvider) {
    return new DatabaseModule_ProvidePromotionsDaoFactory(module, dbProvider);
  }

  public static PromotionsDAO providePromotionsDao(DatabaseModule instance,
      DortaRioDatabase db) {
    PromotionsDAO dao = instance.providePromotionsDao(db);
    Preconditions.require(dao);
    return dao;
  }
}
