package onboarding;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.subscription.ActivityInjector;

import com.bosch.ptmt.thermal.ui.activity.boarding.OnBoardingActivity;

/**
 * Injectable base of OnBoardingActivity: its component comes from the application component, and
 * ActivityInjector (index 9) injects it once a context is available. The cast in the constructor
 * makes any other subclass throw ClassCastException.
 */
public abstract class BaseOnboardingActivity extends AppCompatActivity implements o3.b {
    public m3.j_2 savedStateHolder;
    public volatile m3.b componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseOnboardingActivity() {
        addOnContextAvailableListener(new ActivityInjector((OnBoardingActivity) this, 9));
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
