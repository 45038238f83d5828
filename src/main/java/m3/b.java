package m3;

import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.di.ActivityModule;
import app.di.AppComponent;
import components.RetainedComponentBuilderEntryPoint;

/**
 * Component manager of one activity. The component of the activity's view models (retained
 * component) is kept in a view model, so it survives configuration changes; the activity component
 * itself is built once per activity instance.
 */
public final class b {
    private final ComponentActivity activity;
    private final Object lock = new Object();
    private volatile AppComponent component;

    public b(ComponentActivity activity) {
        this.activity = activity;
    }

    /** The activity component, built on first use. */
    public Object f() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = retained().component.activityComponent();
                }
            }
        }
        return component;
    }

    /** The saved state holder of the retained component. */
    public j_2 b() {
        return retained().savedState;
    }

    private Retained retained() {
        Application application = activity.getApplication();
        if (!(application instanceof o3.b)) {
            throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. Found: "
                    + application.getClass());
        }
        final RetainedComponentBuilderEntryPoint entryPoint =
                (RetainedComponentBuilderEntryPoint) ((o3.b) application).f();
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                return modelClass.cast(new Retained(entryPoint.retainedComponent()));
            }
        };
        return new ViewModelProvider(activity, factory).get(Retained.class);
    }

    /** View model that keeps the retained component until the activity finishes for good. */
    public static final class Retained extends ViewModel {
        public final ActivityModule component;
        public final j_2 savedState = new j_2();

        public Retained(ActivityModule component) {
            this.component = component;
        }

        @Override
        protected void onCleared() {
            component.retainedLifecycle().dispatchOnCleared();
        }
    }
}
