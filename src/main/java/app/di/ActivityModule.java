package app.di;

import components.RetainedComponentEntryPoint;
import components.RetainedLifecycleEntryPoint;
import generated.ComponentMarker;
import app.inject.Factory;
import app.inject.ScopedProvider;

public final class ActivityModule implements RetainedComponentEntryPoint, RetainedLifecycleEntryPoint, ComponentMarker {
    public final ActivityModule activityModule = this;
    public final ApplicationComponent applicationComponent;
    public final Factory retainedLifecycleProvider;

    public ActivityModule(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
        // Wrapped in ScopedProvider rather than used directly, because ViewModelSupplier alone
        // builds a new RetainedLifecycle on each get.
        retainedLifecycleProvider = ScopedProvider.of(new ViewModelSupplier());
    }
}
