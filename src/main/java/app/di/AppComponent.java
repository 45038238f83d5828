/*
 * Activity-level component, created by ActivityModule.activityComponent around the application
 * component and the retained ActivityModule. It serves two things. One is a ViewModelFactoryConfig
 * that pairs the set of injectable view-model class names with a ViewModelComponentBuilder over
 * the same two parents. The other is a new ActivityComponent for each fragment. It keeps no state
 * beyond the parent references, so every call produces fresh objects.
 */
package app.di;

import app.listeners.LegalDocumentsInjector;
import app.listeners.MainInjector;
import app.listeners.RetrieveCustomerDataInjector;
import app.listeners.SettingsInjector;
import app.listeners.SplashScreenInjector;
import app.plan.PlanActivityInjector;
import app.subscription.SubscriptionDetailsInjector;
import components.FragmentComponentBuilderEntryPoint;
import factory.ViewModelComponentBuilder;
import generated.ComponentMarker;
import onboarding.OnAppUpdateInjector;
import onboarding.OnBoardingInjector;
import subscription.confirmation.SubscriptionConfirmationInjector;
import viewmodel.ViewModelFactoryConfig;
import viewmodel.ViewModelFactoryEntryPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AppComponent implements SubscriptionDetailsInjector, PlanActivityInjector,
        SubscriptionConfirmationInjector, LegalDocumentsInjector, MainInjector, RetrieveCustomerDataInjector,
        SettingsInjector, SplashScreenInjector, OnAppUpdateInjector, OnBoardingInjector, ViewModelFactoryEntryPoint,
        FragmentComponentBuilderEntryPoint, ComponentMarker {
    public final AppComponent appComponent = this;
    public final ApplicationComponent applicationComponent;
    public final ActivityModule activityModule;

    public AppComponent(ApplicationComponent applicationComponent, ActivityModule activityModule) {
        this.applicationComponent = applicationComponent;
        this.activityModule = activityModule;
    }

    @Override
    public final ViewModelFactoryConfig getViewModelFactoryConfig() {
        ArrayList<String> list = new ArrayList<>(2);
        list.add("com.bosch.ptmt.thermal.iap.plan.PlanViewModel");
        list.add("com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationViewModel");
        // The list always holds exactly two names, so only the HashSet branch runs here; an empty
        // list would give the empty set and a single name a singleton. These names must equal the
        // keys in ViewModelComponent.getViewModelMap, or a lookup by name finds no provider.
        Set<String> set = list.isEmpty() ? Collections.emptySet()
                : list.size() == 1 ? Collections.singleton(list.get(0))
                : Collections.unmodifiableSet(new HashSet<>(list));
        ActivityModule activityModule = this.activityModule;
        ApplicationComponent applicationComponent = this.applicationComponent;
        // A new builder is made on every call, holding both parents; nothing here is cached
        // between calls.
        ViewModelComponentBuilder builder = new ViewModelComponentBuilder(applicationComponent, activityModule);
        return new ViewModelFactoryConfig(set, builder);
    }

    /** Builds the component of one fragment of this activity. */
    @Override
    public ActivityComponent fragmentComponent() {
        // Passing this means the new component's view-model config is taken from this activity
        // component.
        return new ActivityComponent(applicationComponent, this);
    }
}
