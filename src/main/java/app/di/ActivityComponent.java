/*
 * Per-fragment component, built by AppComponent.fragmentComponent with the application component
 * and that activity's AppComponent, both kept in public fields. It answers the fragment view-model
 * lookup by forwarding to the parent AppComponent. Each call therefore returns a new config with
 * the same two view-model names and a builder over the same parents.
 */
package app.di;

import app.dialog2.MultiExportDialog_GeneratedInjector;
import app.dialog2.MultiThermalExportFragment_GeneratedInjector;
import app.plan.FragmentComponent;
import generated.ComponentMarker;
import viewmodel.FragmentViewModelEntryPoint;
import viewmodel.ViewModelFactoryConfig;

public final class ActivityComponent implements FragmentComponent, MultiThermalExportFragment_GeneratedInjector,
        MultiExportDialog_GeneratedInjector,
        FragmentViewModelEntryPoint, ComponentMarker {
    public final ApplicationComponent applicationComponent;
    public final AppComponent appComponent;

    public ActivityComponent(ApplicationComponent applicationComponent, AppComponent appComponent) {
        this.applicationComponent = applicationComponent;
        this.appComponent = appComponent;
    }

    /** The view models a fragment can ask for, shared with its activity. */
    @Override
    public ViewModelFactoryConfig getViewModelFactoryConfig() {
        return appComponent.getViewModelFactoryConfig();
    }
}
