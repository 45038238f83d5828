package dortario.data.remote;

import app.inject.Factory;

import http.HttpClient;

import provider.Provider;

import checks.ArgumentBinder;

public final class NetworkModule_ProvidePromotionServiceFactory implements Factory<PromotionService> {

  private final NetworkModule module;

  private final Provider<HttpClient> okHttpClientProvider;

  public NetworkModule_ProvidePromotionServiceFactory(NetworkModule module,
      Provider<HttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Resolves the client provider on each call before asking the module. Each service is built from
   * whatever client that provider yields at that moment.
   */
  @Override
  public PromotionService get() {
    return providePromotionService(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvidePromotionServiceFactory create(NetworkModule module,
      Provider<HttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvidePromotionServiceFactory(module, okHttpClientProvider);
  }

  /**
   * The module's result passes through ArgumentBinder.checkNotNull before any caller sees it.
   */
  public static PromotionService providePromotionService(NetworkModule instance,
      HttpClient okHttpClient) {
    PromotionService service = instance.providePromotionService(okHttpClient);
    ArgumentBinder.checkNotNull(service);
    return service;
  }
}
