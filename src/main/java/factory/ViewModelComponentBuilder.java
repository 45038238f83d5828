/*
 * Holds the application component and activity module, passes the same pair into every view model
 * component it builds, and pairs them with each view model's own saved state handle.
 */
package factory;

import androidx.lifecycle.SavedStateHandle;

import app.di.ActivityModule;
import app.di.ApplicationComponent;
import app.di.ViewModelComponent;

/**
 * Builds the component of one view model from the saved state handle of that view model.
 */
public final class ViewModelComponentBuilder {
    public final ApplicationComponent applicationComponent;
    public final ActivityModule activityModule;

    public ViewModelComponentBuilder(ApplicationComponent applicationComponent, ActivityModule activityModule) {
        this.applicationComponent = applicationComponent;
        this.activityModule = activityModule;
    }

    public ViewModelComponent build(SavedStateHandle savedStateHandle) {
        // A null handle fails at once with IllegalStateException, so no component is built without
        // saved state.
        if (savedStateHandle == null) {
            throw new IllegalStateException("SavedStateHandle must be set");
        }
        return new ViewModelComponent(applicationComponent, activityModule, savedStateHandle);
    }
}
