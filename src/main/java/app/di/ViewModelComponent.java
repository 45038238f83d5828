package app.di;

import androidx.lifecycle.SavedStateHandle;

import generated.ComponentMarker;
import viewmodel.ViewModelEntryPoint;

public final class ViewModelComponent implements ViewModelEntryPoint, ComponentMarker {
    public final ApplicationComponent applicationComponent;
    public final SavedStateHandle savedStateHandle;
    public final ViewModelProvider2 planViewModelProvider;
    public final ViewModelProvider2 subscriptionConfirmationViewModelProvider;

    public ViewModelComponent(ApplicationComponent applicationComponent, ActivityModule activityModule,
                              SavedStateHandle savedStateHandle) {
        this.applicationComponent = applicationComponent;
        this.savedStateHandle = savedStateHandle;
        // savedStateHandle is assigned above, before the providers receive this. Ids 0 and 1 must
        // match the branches in ViewModelProvider2.get.
        this.planViewModelProvider = new ViewModelProvider2(applicationComponent, this, 0);
        subscriptionConfirmationViewModelProvider = new ViewModelProvider2(applicationComponent, this, 1);
    }
}
