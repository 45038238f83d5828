/*
 * Base activity that registers an ActivityInjector with index 0 in its constructor, so field
 * injection runs once the context becomes available. The cast there means only
 * SubscriptionDetailsActivity subclasses may extend it. f() delegates to a component manager built
 * lazily under a lock. onCreate stores the default view-model creation extras in a holder, and
 * onDestroy clears them.
 */
package app.subscription;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.thermal.iap.SubscriptionDetailsActivity;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

public abstract class InjectableActivity extends AbstractBaseActivity implements o3.b {
   public m3.j_2 extrasHolder;
   public volatile m3.b componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;


   public InjectableActivity() {
      this.addOnContextAvailableListener(new ActivityInjector((SubscriptionDetailsActivity)this, 0));
   }

   @Override
   public final Object f() {
      return this.getComponentManager().f();
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return l3.d_2.a(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The holder is fetched only when the application implements o3.b, and the extras are stored
      // only when its a() returns true.
      if (this.getApplication() instanceof o3.b && (this.extrasHolder = this.getComponentManager().b()).a()) {
         this.extrasHolder.a = this.getDefaultViewModelCreationExtras();
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      m3.j_2 holder = this.extrasHolder;
      if (holder != null) {
         // extrasHolder stays null if onCreate skipped the fetch, hence the null check.
         holder.a = null;
      }
   }

   public final m3.b getComponentManager() {
      // Double-checked locking: the volatile field makes a fully built manager visible to other
      // threads, and the second check under componentLock stops two threads from each creating
      // one.
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new m3.b(this);
            }
         }
      }
      return this.componentManager;
   }
}
