/*
 * Adds an injection component and a self-bound context wrapper to PictureListFragment subclasses.
 * Whichever onAttach overload runs creates the wrapper and injects once. getContext,
 * onGetLayoutInflater and the default ViewModel factory then work through the wrapper or through
 * HiltViewModelFactories. The component manager is built on the first generatedComponent call and
 * kept afterwards. Injection assumes the instance is a MultiThermalExportFragment, whose
 * selectionState receives the subscription provider's value.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import app.di.ActivityComponent;

import app.di.GeneratedComponentManager;
import billing.ConditionResult;
import app.di.managers.HiltComponentManager;
import app.di.managers.HiltContextWrapper;
import checks.Preconditions;
import app.di.lifecycle.HiltViewModelFactories;

public abstract class HiltFragment extends PictureListFragment implements GeneratedComponentManager {
   public HiltContextWrapper contextWrapper;

   public boolean contextAvailable;
   public volatile HiltComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public void onAttach(Context context) {
      super.onAttach(context);
      this.initContextWrapper();
      this.injectIfNeeded();
   }

   /**
    * Rejects reattachment: if a wrapper exists, its activity must be the one now attaching, or the
    * state check fails.
    */
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      HiltContextWrapper hiltContextWrapper = this.contextWrapper;
      Preconditions.checkState(hiltContextWrapper == null || HiltComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContextWrapper();
      this.injectIfNeeded();
   }

   /**
    * The flag is set before the cast and provider call, so a second onAttach never injects again,
    * even if the first attempt threw.
    */
   public final void injectIfNeeded() {
      // Injects the fragment's dependencies once, from the fragment component
      if (!this.injected) {
         this.injected = true;
         MultiThermalExportFragment_GeneratedInjector injector = (MultiThermalExportFragment_GeneratedInjector) this.generatedComponent();
         ((MultiThermalExportFragment) this).selectionState = (ConditionResult) ((ActivityComponent) injector).applicationComponent.subscriptionProvider.get();
      }

   }

   /**
    * The volatile field plus a re-check inside componentLock make sure only one manager is created
    * when two threads race here.
    */
   public final Object generatedComponent() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new HiltComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   /**
    * Gives null only when there is no base context and the flag is false. In every other case
    * callers get the wrapper, built on demand.
    */
   @Nullable
   public final Context getContext() {
      if (super.getContext() == null && !this.contextAvailable) {
         return null;
      } else {
         this.initContextWrapper();
         return this.contextWrapper;
      }
   }

   /**
    * Wraps the base context once. The flag recorded alongside it is what getContext consults when
    * the base context is null.
    */
   public final void initContextWrapper() {
      if (this.contextWrapper == null) {
         Context baseContext = super.getContext();
         this.contextWrapper = new HiltContextWrapper(baseContext, this);
         this.contextAvailable = com.tealium.library.s_2.v(super.getContext());
      }

   }

   @NotNull
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @NotNull
   public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new HiltContextWrapper(inflater, this));
   }
}
