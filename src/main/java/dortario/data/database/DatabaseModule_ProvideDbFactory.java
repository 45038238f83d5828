/*
 * Supplies the database through DatabaseModule.provideDb, using a context taken from the stored
 * provider on each get() call. The static provideDb does the work and passes the module's result
 * to Preconditions.require before returning it, so get() and direct callers share that check.
 * Nothing is cached here, so each call asks the module again.
 */
package dortario.data.database;

import android.content.Context;

import checks.Preconditions;

import inject.Provider;

import app.inject.Factory;

public final class DatabaseModule_ProvideDbFactory implements Factory {
  private final DatabaseModule module;

  private final Provider contextProvider;

  public DatabaseModule_ProvideDbFactory(DatabaseModule module,
      Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DortaRioDatabase get() {
    return provideDb(module, (Context) contextProvider.get());
  }

  public static DatabaseModule_ProvideDbFactory create(DatabaseModule module,
      Provider contextProvider) {
    return new DatabaseModule_ProvideDbFactory(module, contextProvider);
  }

  public static DortaRioDatabase provideDb(DatabaseModule instance, Context context) {
    DortaRioDatabase database = instance.provideDb(context);
    Preconditions.require(database);
    return database;
  }
}
