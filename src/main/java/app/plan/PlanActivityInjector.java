package app.plan;

/**
 * Entry point through which PlanActivity is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface PlanActivityInjector {
}
