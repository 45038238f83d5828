package subscription.confirmation;

/**
 * Entry point through which SubscriptionConfirmationActivity is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface SubscriptionConfirmationInjector {
}
