package app.plan;

/**
 * Entry point through which PlanBottomSheetFragment is injected; the fragment component (app.di.ActivityComponent)
 * implements it.
 */
public interface FragmentComponent {
}
