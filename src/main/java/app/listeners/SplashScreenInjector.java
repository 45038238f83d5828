package app.listeners;

/**
 * Entry point through which SplashScreenActivity is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface SplashScreenInjector {
}
