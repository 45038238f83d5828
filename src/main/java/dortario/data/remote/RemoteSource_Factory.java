/*
 * Builds a RemoteSource by calling its constructor with a PromotionService, with no module
 * involved and no check on the result. get() asks the provider for a service on every call, while
 * newInstance runs the same construction for a caller that already has a service.
 */
package dortario.data.remote;

import app.inject.Factory;

import inject.Provider;

public final class RemoteSource_Factory implements Factory<RemoteSource> {

  private final Provider<PromotionService> promotionServiceProvider;

  public RemoteSource_Factory(Provider<PromotionService> promotionServiceProvider) {
    this.promotionServiceProvider = promotionServiceProvider;
  }

  @Override
  public RemoteSource get() {
    return newInstance(promotionServiceProvider.get());
  }

  public static RemoteSource_Factory create(Provider<PromotionService> promotionServiceProvider) {
    return new RemoteSource_Factory(promotionServiceProvider);
  }

  public static RemoteSource newInstance(PromotionService promotionService) {
    return new RemoteSource(promotionService);
  }
}
