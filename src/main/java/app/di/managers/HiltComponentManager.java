package app.di.managers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import components.FragmentComponentBuilderEntryPoint;

/**
 * Component manager of one fragment: builds the fragment's component from the component of the
 * activity the fragment is attached to.
 */
public final class HiltComponentManager {
    private final Fragment fragment;
    private final Object lock = new Object();
    private volatile Object component;

    public HiltComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The fragment component, built on first use; the fragment must be attached by then. */
    public Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    private Object createComponent() {
        if (fragment.getHost() == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }
        Activity activity = fragment.getActivity();
        if (!(activity instanceof o3.b)) {
            throw new IllegalStateException("Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: "
                    + (activity == null ? null : activity.getClass()));
        }
        return ((FragmentComponentBuilderEntryPoint) ((o3.b) activity).f()).fragmentComponent();
    }

    /** The activity under a chain of context wrappers, or null when there is none. */
    public static Context findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? context : null;
    }
}
