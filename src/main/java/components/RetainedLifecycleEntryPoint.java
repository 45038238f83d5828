package components;

import viewmodel.RetainedLifecycle;

/**
 * Retained component side: the lifecycle that ends when the activity is finished for good.
 */
public interface RetainedLifecycleEntryPoint {
    RetainedLifecycle retainedLifecycle();
}
