package viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.di.ViewModelComponent;
import app.inject.Factory;
import factory.ViewModelComponentBuilder;

import java.util.Set;

/**
 * The injected view models of a screen (by class name) and the builder of their component. It
 * turns the screen's default view model factory into one that builds those view models through the
 * component and leaves every other class to the default factory.
 */
public final class ViewModelFactoryConfig {
    public final Set<String> viewModelNames;
    public final ViewModelComponentBuilder builder;

    public ViewModelFactoryConfig(Set<String> viewModelNames, ViewModelComponentBuilder builder) {
        this.viewModelNames = viewModelNames;
        this.builder = builder;
    }

    public ViewModelProvider.Factory wrap(final ViewModelProvider.Factory delegate) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                if (!viewModelNames.contains(modelClass.getName())) {
                    return delegate.create(modelClass, extras);
                }
                SavedStateHandle handle = SavedStateHandleSupport.createSavedStateHandle(extras);
                ViewModelComponent component = builder.build(handle);
                Factory provider = component.getViewModelMap().get(modelClass.getName());
                if (provider == null) {
                    throw new IllegalStateException("Expected the view model " + modelClass.getName()
                            + " to be provided by its component but it was not.");
                }
                return modelClass.cast(provider.get());
            }
        };
    }
}
