package app.di.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.di.GeneratedComponentManager;
import viewmodel.FragmentViewModelEntryPoint;

/**
 * Default view model factories of the Hilt-style fragments.
 */
public final class HiltViewModelFactories {
    private HiltViewModelFactories() {
    }

    /**
     * The factory of an injectable fragment: its injected view models come from its component,
     * every other class from {@code delegate}.
     */
    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        FragmentViewModelEntryPoint entryPoint =
                (FragmentViewModelEntryPoint) ((GeneratedComponentManager) fragment).generatedComponent();
        return entryPoint.getViewModelFactoryConfig().wrap(delegate);
    }
}
