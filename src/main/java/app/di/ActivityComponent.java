package app.di;

import fragments.DialogFragmentInjector;
import fragments.FragmentMembersInjector;
import generated.ComponentMarker;
import injectors.FragmentInjector;
import viewmodel.FragmentViewModelEntryPoint;

/**
 * Fragment-level component that only keeps the application and activity components it was created
 * from.
 */
public final class ActivityComponent implements FragmentInjector, FragmentMembersInjector, DialogFragmentInjector,
        FragmentViewModelEntryPoint, ComponentMarker {
    public final ApplicationComponent applicationComponent;
    public final AppComponent appComponent;

    public ActivityComponent(ApplicationComponent applicationComponent, AppComponent appComponent) {
        this.applicationComponent = applicationComponent;
        this.appComponent = appComponent;
    }
}
