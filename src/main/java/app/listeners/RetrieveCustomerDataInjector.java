package app.listeners;

/**
 * Entry point through which RetrieveCustomerData is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface RetrieveCustomerDataInjector {
}
