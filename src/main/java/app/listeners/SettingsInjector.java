package app.listeners;

/**
 * Entry point through which SettingsActivity is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface SettingsInjector {
}
