/*
 * Supplies the RemoteSource that a NetworkModule builds from a PromotionService, which puts it
 * last in the chain that starts with the OkHttpClient factory. Each get() asks the injected
 * provider for a service, passes it to the module's provideRemoteSource and runs the result
 * through Preconditions.require. The static method repeats those steps for a caller that already
 * holds a module and a service.
 */
package dortario.data.remote;

import app.inject.Factory;

import inject.Provider;

import checks.Preconditions;

public final class NetworkModule_ProvideRemoteSourceFactory implements Factory<RemoteSource> {

  private final NetworkModule module;

  private final Provider<PromotionService> promotionServiceProvider;

  public NetworkModule_ProvideRemoteSourceFactory(NetworkModule module,
      Provider<PromotionService> promotionServiceProvider) {
    this.module = module;
    this.promotionServiceProvider = promotionServiceProvider;
  }

  @Override
  public RemoteSource get() {
    return provideRemoteSource(module, promotionServiceProvider.get());
  }

  public static NetworkModule_ProvideRemoteSourceFactory create(NetworkModule module,
      Provider<PromotionService> promotionServiceProvider) {
    return new NetworkModule_ProvideRemoteSourceFactory(module, promotionServiceProvider);
  }

  public static RemoteSource provideRemoteSource(NetworkModule instance,
      PromotionService promotionService) {
    RemoteSource source = instance.provideRemoteSource(promotionService);
    Preconditions.require(source);
    return source;
  }
}
