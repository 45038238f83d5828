package app.di;

import components.RetainedComponentEntryPoint;
import components.RetainedLifecycleEntryPoint;
import generated.ComponentMarker;
import app.inject.Factory;
import app.inject.ScopedProvider;
import viewmodel.RetainedLifecycle;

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

    /** Builds the component of one activity instance. */
    @Override
    public AppComponent activityComponent() {
        return new AppComponent(applicationComponent, this);
    }

    /** The lifecycle shared by this component's users; it ends when the activity finishes for good. */
    @Override
    public RetainedLifecycle retainedLifecycle() {
        return (RetainedLifecycle) retainedLifecycleProvider.get();
    }
}
