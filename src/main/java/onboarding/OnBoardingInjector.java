package onboarding;

/**
 * Entry point through which OnBoardingActivity is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface OnBoardingInjector {
}
