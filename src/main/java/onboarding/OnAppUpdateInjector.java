package onboarding;

/**
 * Entry point through which OnAppUpdateActivity is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface OnAppUpdateInjector {
}
