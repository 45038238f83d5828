package onboarding;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.subscription.ActivityInjector;

import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity;

/**
 * Injectable base of OnAppUpdateActivity: its component comes from the application component, and
 * ActivityInjector (index 8) injects it once a context is available. The cast in the constructor
 * makes any other subclass throw ClassCastException.
 */
public abstract class BaseBoardingActivity extends AppCompatActivity implements o3.b {
    public m3.j_2 savedStateHolder;
    public volatile m3.b componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseBoardingActivity() {
        addOnContextAvailableListener(new ActivityInjector((OnAppUpdateActivity) this, 8));
    }

    /** Builds the component manager once, even when several threads ask. */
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

    /** Opens the app settings (the update screen's settings link). */
    public abstract void openSettings();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getApplication() instanceof o3.b) {
            savedStateHolder = getComponentManager().b();
            if (savedStateHolder.a()) {
                savedStateHolder.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHolder != null) {
            // Drops the extras stored in onCreate.
            savedStateHolder.a = null;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return l3.d_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
