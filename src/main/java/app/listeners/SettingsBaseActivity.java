/*
 * Base for SettingsActivity on top of AbstractBaseActivity, registering an ActivityInjector with
 * mode 6 for when the context becomes available. It creates one m3.b per activity on first
 * request. onCreate, for an o3.b application, stores the holder from b() and supplies it with the
 * default ViewModel creation extras if a() is true, and onDestroy removes them. ViewModels are
 * created through l3.d_2.a wrapped around the default factory.
 */
package app.listeners;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.subscription.ActivityInjector;

import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;

public abstract class SettingsBaseActivity extends AbstractBaseActivity implements o3.b {
    public m3.j_2 componentManager;
    /**
     * Volatile so that a non-null value seen outside the lock refers to a completely built object.
     */
    public volatile m3.b componentManagerCache;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public SettingsBaseActivity() {
        // Because of the cast, SettingsActivity is the only subclass that can be constructed.
        addOnContextAvailableListener(new ActivityInjector((SettingsActivity) this, 6));
    }

    public final m3.b getComponentManager() {
        // After the first build no lock is taken; the inner check stops a second build when two
        // threads race on the first call.
        if (componentManagerCache == null) {
            synchronized (componentLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = new m3.b(this);
                }
            }
        }
        return componentManagerCache;
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the application is not an o3.b, componentManager is never set and onDestroy skips
        // its clean-up.
        if (getApplication() instanceof o3.b) {
            m3.j_2 holder = getComponentManager().b();
            this.componentManager = holder;
            if (holder.a()) {
                this.componentManager.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        m3.j_2 holder = this.componentManager;
        if (holder != null) {
            // Drops the extras stored in onCreate; null means onCreate did no setup.
            holder.a = null;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return l3.d_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
