/*
 * Per-view-model component holding one SavedStateHandle and two SubscriptionViewModelProvider
 * instances, ids 0 and 1, which build the plan and confirmation view models from it.
 * getViewModelMap exposes them by class name. A factory that looks up a name therefore gets a
 * provider that builds with this component's handle.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import app.inject.Factory;
import generated.ComponentMarker;

import java.util.HashMap;
import java.util.Map;
import viewmodel.ViewModelEntryPoint;

public final class ViewModelComponent implements ViewModelEntryPoint, ComponentMarker {
    public final ApplicationComponent applicationComponent;
    public final SavedStateHandle savedStateHandle;
    public final SubscriptionViewModelProvider planViewModelProvider;
    public final SubscriptionViewModelProvider subscriptionConfirmationViewModelProvider;

    public ViewModelComponent(ApplicationComponent applicationComponent, ActivityModule activityModule,
                              SavedStateHandle savedStateHandle) {
        this.applicationComponent = applicationComponent;
        this.savedStateHandle = savedStateHandle;
        // savedStateHandle is assigned above, before the providers receive this. Ids 0 and 1 must
        // match the branches in SubscriptionViewModelProvider.get.
        this.planViewModelProvider = new SubscriptionViewModelProvider(applicationComponent, this, 0);
        subscriptionConfirmationViewModelProvider = new SubscriptionViewModelProvider(applicationComponent, this, 1);
    }

    /** The view model providers by view model class name. */
    @Override
    public Map<String, Factory> getViewModelMap() {
        // A new map is built on every call. Its keys match the set in
        // AppComponent.getViewModelFactoryConfig, and get on any other name returns null.
        Map<String, Factory> map = new HashMap<>(2);
        map.put("com.bosch.ptmt.thermal.iap.plan.PlanViewModel", planViewModelProvider);
        map.put("com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationViewModel",
                subscriptionConfirmationViewModelProvider);
        return map;
    }
}
