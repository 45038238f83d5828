package dortario.data.remote;

import app.inject.Factory;

import http.HttpClient;

import checks.ArgumentBinder;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<HttpClient> {

  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpClient get() {
    return provideOkHttpClient(module);
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpClientFactory(module);
  }

  /**
   * Asks the module on every call, and nothing here caches the client, so any single-instance rule
   * lives in the module or its scope.
   */
  public static HttpClient provideOkHttpClient(NetworkModule instance) {
    HttpClient client = instance.provideOkHttpClient();
    ArgumentBinder.checkNotNull(client);
    return client;
  }
}
