/*
 * Abstract activity base, parallel to Hilt_PlanActivity, that adds injection and a lazily created
 * component manager to a BaseActivity. An ActivityInjector with variant 2 is registered in the
 * constructor and runs once a context is available. getComponentManager creates the m3.b once
 * under componentLock, and f() and the default ViewModel factory delegate through it or d_2. In
 * onCreate, after super, extrasHolder is fetched only if the Application implements o3.b. Its
 * extras field is filled when extrasHolder.a() returns true and is reset to null in onDestroy.
 */
package com.bosch.ptmt.thermal.iap.subscriptionfonfirmation;

import app.subscription.ActivityInjector;
import l3.d_2;
import m3.j_2;
import app.model.UiItemBase;
import app.plan.PlanSelectionViewModel;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.thermal.iap.base.BaseActivity;

public abstract class Hilt_SubscriptionConfirmationActivity<Binding extends ViewDataBinding,VM extends PlanSelectionViewModel,IM extends UiItemBase> extends BaseActivity<Binding,VM,IM> implements o3.b {
    public volatile m3.b componentManager;

    /**
     * Lock for the double-checked creation in getComponentManager; the volatile field publishes
     * the finished instance to other threads.
     */
    public final Object componentLock = new Object();

    public boolean injected = false;

    public j_2 extrasHolder;

    public Hilt_SubscriptionConfirmationActivity() {
        addOnContextAvailableListener(new ActivityInjector(this,2));
    }

    // Creates the component manager once, guarded by double-checked locking.
    public final m3.b getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new m3.b(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-o3.b Application leaves extrasHolder null, which onDestroy checks for.
        if (getApplication() instanceof o3.b) {
            extrasHolder = getComponentManager().b();
            if (extrasHolder.a()) {
                extrasHolder.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (extrasHolder != null) {
            extrasHolder.a = null;
        }
    }
}
