package app.di.managers;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The context a Hilt-style fragment hands out: it wraps the host context, keeps the fragment until
 * the fragment is destroyed, and serves a layout inflater bound to itself.
 */
public final class HiltContextWrapper extends ContextWrapper {
    private Fragment fragment;
    private LayoutInflater baseInflater;
    private LayoutInflater inflater;

    public HiltContextWrapper(Context base, Fragment fragment) {
        super(requireContext(base));
        attach(fragment);
    }

    public HiltContextWrapper(LayoutInflater baseInflater, Fragment fragment) {
        super(requireContext(baseInflater.getContext()));
        this.baseInflater = baseInflater;
        attach(fragment);
    }

    private static Context requireContext(Context context) {
        if (context == null) {
            throw new NullPointerException("The fragment has no context.");
        }
        return context;
    }

    private void attach(Fragment fragment) {
        this.fragment = fragment;
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Released so that a view outliving its fragment does not keep it.
                    HiltContextWrapper.this.fragment = null;
                    baseInflater = null;
                    inflater = null;
                }
            }
        });
    }

    /** The fragment of this context; only while the fragment is not destroyed. */
    public Fragment getFragment() {
        if (fragment == null) {
            throw new NullPointerException("The fragment has already been destroyed.");
        }
        return fragment;
    }

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        if (inflater == null) {
            if (baseInflater == null) {
                baseInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            }
            inflater = baseInflater.cloneInContext(this);
        }
        return inflater;
    }
}
