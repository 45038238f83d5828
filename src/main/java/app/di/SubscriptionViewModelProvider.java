/*
 * Factory for the two subscription view models, chosen by the id fixed at construction: 0 builds
 * PlanViewModel and 1 builds SubscriptionConfirmationViewModel. Each get builds a new view model.
 * It pulls services from the application component's providers and the SavedStateHandle from the
 * owning ViewModelComponent.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import com.bosch.ptmt.thermal.iap.plan.PlanViewModel;
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationViewModel;

import billing.ConditionResult;
import app.ui2.StringResolver;
import app.inject.Factory;
import app.pool.PaywallProducts;
import plans.PlanRepository;

public final class SubscriptionViewModelProvider implements Factory {
    public final ApplicationComponent applicationComponent;
    public final ViewModelComponent viewModelComponent;
    public final int id;

    public SubscriptionViewModelProvider(ApplicationComponent applicationComponent, ViewModelComponent viewModelComponent, int id) {
        this.applicationComponent = applicationComponent;
        this.viewModelComponent = viewModelComponent;
        this.id = id;
    }

    /** Creates the view model selected by {@code id}. */
    @Override
    public final Object get() {
        ApplicationComponent applicationComponent = this.applicationComponent;
        ViewModelComponent viewModelComponent = this.viewModelComponent;
        int id = this.id;
        // Any id other than 0 or 1 reaches the AssertionError, which carries the id; id 2, for
        // example, fails on the first get, not at construction.
        if (id != 0) {
            if (id != 1) {
                throw new AssertionError(id);
            }
            StringResolver dataSource =
                    (StringResolver) applicationComponent.subscriptionDataSourceProvider.get();
            SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
            // Both branches read the ConditionResult from subscriptionProvider anew on every call
            // rather than holding it in a field.
            ConditionResult coreServices = (ConditionResult) applicationComponent.subscriptionProvider.get();
            return new SubscriptionConfirmationViewModel(dataSource, savedStateHandle, coreServices);
        }
        // The plan view model gets a fresh repository on each call; its paywall prices and the
        // view model's purchase state come from the shared core services.
        ConditionResult coreServices = (ConditionResult) applicationComponent.subscriptionProvider.get();
        PlanRepository repository = new PlanRepository(new PaywallProducts(coreServices));
        SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
        return new PlanViewModel(repository, savedStateHandle, coreServices);
    }
}
