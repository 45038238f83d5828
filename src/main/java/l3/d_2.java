package l3;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import viewmodel.ViewModelFactoryEntryPoint;

/**
 * Default view model factories of the injectable activities.
 */
public final class d_2 {
    private d_2() {
    }

    /**
     * The factory of an injectable activity: its injected view models come from its component,
     * every other class from {@code delegate}.
     */
    public static ViewModelProvider.Factory a(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        ViewModelFactoryEntryPoint entryPoint = (ViewModelFactoryEntryPoint) ((o3.b) activity).f();
        return entryPoint.getViewModelFactoryConfig().wrap(delegate);
    }
}
