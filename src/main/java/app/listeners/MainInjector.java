package app.listeners;

/**
 * Entry point through which MainActivity is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface MainInjector {
}
