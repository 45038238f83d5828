package app.di;

import bindings.ActivityBindings;
import components.FragmentComponentBuilderEntryPoint;
import entrypoints.ActivityEntryPoint;
import factory.ViewModelComponentBuilder;
import generated.ComponentMarker;
import hooks.ActivityComponentHook;
import hooks.ActivityHook;
import injectors.ActivityInjector;
import listeners.ActivityLifecycleInjector;
import listeners.ActivityMembersInjector;
import listeners.ActivityResultInjector;
import listeners.ActivityStateInjector;
import listeners.ActivityViewInjector;
import viewmodel.ViewModelFactoryConfig;
import viewmodel.ViewModelFactoryEntryPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Activity-level component built from the application component and activity module. It hands both
 * on to the view model component builder.
 */
public final class AppComponent implements ActivityBindings, ActivityInjector, ActivityEntryPoint,
        ActivityMembersInjector, ActivityViewInjector, ActivityStateInjector, ActivityResultInjector,
        ActivityLifecycleInjector, ActivityHook, ActivityComponentHook, ViewModelFactoryEntryPoint,
        FragmentComponentBuilderEntryPoint, ComponentMarker {
    public final AppComponent appComponent = this;
    public final ApplicationComponent applicationComponent;
    public final ActivityModule activityModule;

    public AppComponent(ApplicationComponent applicationComponent, ActivityModule activityModule) {
        this.applicationComponent = applicationComponent;
        this.activityModule = activityModule;
    }

    public final ViewModelFactoryConfig getViewModelFactoryConfig() {
        ArrayList<String> list = new ArrayList<>(2);
        list.add("com.bosch.ptmt.thermal.iap.plan.PlanViewModel");
        list.add("com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationViewModel");
        // The set of view model class names the factory serves. An empty list gives the empty set,
        // one name gives a singleton and more give an unmodifiable copy. The result is never
        // modifiable.
        Set<String> set = list.isEmpty() ? Collections.emptySet()
                : list.size() == 1 ? Collections.singleton(list.get(0))
                : Collections.unmodifiableSet(new HashSet<>(list));
        ActivityModule activityModule = this.activityModule;
        ApplicationComponent applicationComponent = this.applicationComponent;
        // The builder gets both parent pieces so each view model component can reach
        // application-scoped providers.
        ViewModelComponentBuilder builder = new ViewModelComponentBuilder(applicationComponent, activityModule);
        return new ViewModelFactoryConfig(set, builder);
    }
}
