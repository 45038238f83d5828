package app.di;

import androidx.lifecycle.SavedStateHandle;

import com.bosch.ptmt.thermal.iap.plan.PlanViewModel;
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationViewModel;

import config.PlanOptions;
import billing.ConditionResult;
import data.PlanDataSource;
import app.ui2.StringResolver;
import app.inject.Factory;
import options.ScreenOptions;
import plans.PlanRepository;
import prices.PriceFormatter;
import products.ProductMapper;
import purchase.PurchaseUseCase;
import support.InstanceHolder;

/**
 * Builds one view model kind, chosen by the id given at construction. ViewModelComponent creates
 * the providers with ids 0 and 1.
 */
public final class ViewModelProvider2 implements Factory {
    public final ApplicationComponent applicationComponent;
    public final ViewModelComponent viewModelComponent;
    public final int id;

    public ViewModelProvider2(ApplicationComponent applicationComponent, ViewModelComponent viewModelComponent, int id) {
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
        // Id 0 builds the plan view model and id 1 the subscription confirmation one. Any other id
        // is a wiring error and throws AssertionError.
        if (id != 0) {
            if (id != 1) {
                throw new AssertionError(id);
            }
            StringResolver dataSource =
                    (StringResolver) applicationComponent.subscriptionDataSourceProvider.get();
            // The saved state handle comes from the view model component that owns this provider.
            SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
            ConditionResult coreServices = (ConditionResult) applicationComponent.subscriptionProvider.get();
            return new SubscriptionConfirmationViewModel(dataSource, savedStateHandle, coreServices);
        }
        // The plan view model gets a fresh repository, mapper, formatter and purchase use case on
        // each call. Only core services come from a shared provider.
        PlanOptions planOptions = new PlanOptions(2);
        PlanDataSource planDataSource = new PlanDataSource();
        PlanRepository repository = new PlanRepository(planOptions, planDataSource);
        ProductMapper productMapper = new ProductMapper();
        PriceFormatter priceFormatter = new PriceFormatter();
        // This is the same application component that ViewModelComponent passes in as the first
        // constructor argument.
        ConditionResult services = (ConditionResult) viewModelComponent.applicationComponent.subscriptionProvider.get();
        InstanceHolder holder = new InstanceHolder(services);
        PurchaseUseCase purchaseUseCase = new PurchaseUseCase(productMapper, priceFormatter, 2, holder);
        ScreenOptions screenOptions = new ScreenOptions(2);
        ConditionResult coreServices = (ConditionResult) applicationComponent.subscriptionProvider.get();
        SavedStateHandle savedStateHandle = viewModelComponent.savedStateHandle;
        return new PlanViewModel(repository, purchaseUseCase, screenOptions, savedStateHandle, coreServices);
    }
}
