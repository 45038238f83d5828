/*
 * Supplies a PromotionConfigDAO from the database given by dbProvider, delegating to
 * DatabaseModule.providePromotionConfigDao. The static method holds the work and passes the DAO to
 * Preconditions.require before returning it. get() asks the database provider again on each call,
 * so sharing one database depends on that provider caching, for example through ScopedProvider.
 */
package dortario.data.database;

import checks.Preconditions;

import inject.Provider;

import app.inject.Factory;

public final class DatabaseModule_ProvidePromotionConfigDaoFactory implements Factory {
  private final DatabaseModule module;

  private final Provider dbProvider;

  public DatabaseModule_ProvidePromotionConfigDaoFactory(DatabaseModule module,
      Provider dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PromotionConfigDAO get() {
    return providePromotionConfigDao(module, (DortaRioDatabase) dbProvider.get());
  }

  public static DatabaseModule_ProvidePromotionConfigDaoFactory create(DatabaseModule module,
      Provider dbProvider) {
    return new DatabaseModule_ProvidePromotionConfigDaoFactory(module, dbProvider);
  }

  public static PromotionConfigDAO providePromotionConfigDao(DatabaseModule instance,
      DortaRioDatabase db) {
    PromotionConfigDAO dao = instance.providePromotionConfigDao(db);
    Preconditions.require(dao);
    return dao;
  }
}
