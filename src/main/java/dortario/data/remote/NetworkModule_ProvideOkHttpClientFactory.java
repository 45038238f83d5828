/*
 * Supplies the OkHttpClient that a NetworkModule builds. get() and the static provideOkHttpClient
 * both ask the module for the client and pass it through Preconditions.require before returning
 * it.
 */
package dortario.data.remote;

import app.inject.Factory;

import okhttp3.OkHttpClient;

import checks.Preconditions;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {

  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpClientFactory(module);
  }

  /**
   * Static, so a caller that already holds a module can get the checked client without creating a
   * factory.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance) {
    OkHttpClient client = instance.provideOkHttpClient();
    Preconditions.require(client);
    return client;
  }
}
