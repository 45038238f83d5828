/*
 * Supplies the PromotionService that a NetworkModule builds from an OkHttpClient, so it sits after
 * the client factory in the same chain. Each get() takes a client from the injected provider,
 * hands it to the module's providePromotionService and runs the result through
 * Preconditions.require. The static method does the same for a caller that already has a module
 * and a client.
 */
package dortario.data.remote;

import app.inject.Factory;

import okhttp3.OkHttpClient;

import inject.Provider;

import checks.Preconditions;

public final class NetworkModule_ProvidePromotionServiceFactory implements Factory<PromotionService> {

  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvidePromotionServiceFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PromotionService get() {
    // The client is requested from the provider on every call; this factory keeps no copy of it.
    return providePromotionService(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvidePromotionServiceFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvidePromotionServiceFactory(module, okHttpClientProvider);
  }

  public static PromotionService providePromotionService(NetworkModule instance,
      OkHttpClient okHttpClient) {
    PromotionService service = instance.providePromotionService(okHttpClient);
    Preconditions.require(service);
    return service;
  }
}
