package app.subscription;

/**
 * Entry point through which SubscriptionDetailsActivity is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface SubscriptionDetailsInjector {
}
