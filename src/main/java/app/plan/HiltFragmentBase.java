/*
 * Abstract bottom-sheet fragment base that wraps its context and layout inflater in
 * HiltContextWrapper and resolves a component from a lazily created HiltComponentManager. Both
 * onAttach overloads create the wrapped context first and then fetch the component once, guarded
 * by injected. The Activity overload also checks that a repeated attach uses the same activity.
 * getContext returns the wrapped context, and view models get a factory from
 * HiltViewModelFactories.
 */
package app.plan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.di.GeneratedComponentManager;
import app.di.lifecycle.HiltViewModelFactories;
import app.di.managers.HiltComponentManager;
import app.di.managers.HiltContextWrapper;
import app.thermal.handlers.SheetDialogFragment;
import checks.Preconditions;

public abstract class HiltFragmentBase extends SheetDialogFragment implements GeneratedComponentManager{
    public HiltContextWrapper baseContext;
    public boolean contextInjected;
    public volatile HiltComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        injectContext();
        if (!injected) {
            injected = true;
            // the component is resolved, but no fields of this fragment are injected
            FragmentComponent component = (FragmentComponent) this.generatedComponent();
            // The cast means any subclass other than PlanBottomSheetFragment throws
            // ClassCastException on its first attach.
            PlanBottomSheetFragment planBottomSheetFragment = (PlanBottomSheetFragment) this;
        }
    }

    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        HiltContextWrapper contextWrapper = baseContext;
        // baseContext from the first attach is never replaced, so an attach to a different
        // activity is rejected here instead of keeping a wrapper around the old one.
        Preconditions.checkState(contextWrapper == null || HiltComponentManager.findActivity(contextWrapper) == activity,"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContext();
        if (!injected) {
            injected = true;
            // the component is resolved, but no fields of this fragment are injected
            FragmentComponent component = (FragmentComponent) this.generatedComponent();
            PlanBottomSheetFragment planBottomSheetFragment = (PlanBottomSheetFragment) this;
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field publishes the manager to other threads, and
        // the lock lets only one thread create it.
        if (componentManager == null){
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new HiltComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // With no host context, null is returned unless contextInjected was set, so a null context
        // is not wrapped.
        if (super.getContext() == null && !contextInjected) return null;
        injectContext();
        return baseContext;
    }

    public final void injectContext() {
        // Only the first call builds the wrapper. Later calls keep it even if the host context
        // changes.
        if (baseContext == null) {
            baseContext = new HiltContextWrapper(super.getContext(), this);
            contextInjected = com.tealium.library.s_2.v(super.getContext());
        }
    }

    @NonNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone gets a wrapper built around the inflater itself, so views inflated through it
        // receive a HiltContextWrapper as their context.
        return inflater.cloneInContext(new HiltContextWrapper(inflater, this));
    }
}
