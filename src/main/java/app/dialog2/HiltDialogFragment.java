/*
 * Gives a dialog fragment an injection component and a context wrapper bound to itself. Whichever
 * onAttach overload runs builds the wrapper once and injects once. After that, getContext and
 * onGetLayoutInflater hand out wrappers in place of the plain context, and the default ViewModel
 * factory is wrapped through HiltViewModelFactories. The component manager is created on the first
 * generatedComponent call and kept for the life of the instance. Injection only works when the
 * instance is a MultiExportDialog, because injectFragment casts to it.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import app.di.ActivityComponent;

import app.di.GeneratedComponentManager;
import billing.ConditionResult;
import app.di.managers.HiltComponentManager;
import app.di.managers.HiltContextWrapper;
import checks.Preconditions;
import app.di.lifecycle.HiltViewModelFactories;

public abstract class HiltDialogFragment extends DialogFragment implements GeneratedComponentManager {
   public boolean contextAvailable;
   public HiltContextWrapper hiltContext;
   public volatile HiltComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public void onAttach(Context context) {
      super.onAttach(context);
      this.initContextWrapper();
      this.injectFragment();
   }

   /**
    * The state check fails when a wrapper already exists and belongs to a different activity, so
    * one instance cannot be attached to a second activity.
    */
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      HiltContextWrapper hiltContextWrapper = this.hiltContext;
      Preconditions.checkState(hiltContextWrapper == null || HiltComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContextWrapper();
      this.injectFragment();
   }

   /**
    * This is double-checked locking. The volatile field lets the unlocked read skip the lock once
    * the manager is set, and the second check under componentLock stops two threads from each
    * creating a manager.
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
    * Returns null only when there is no base context and the flag is false. Otherwise it makes
    * sure the wrapper exists and returns it instead of the base context.
    */
   @Nullable
   public final Context getContext() {
      if (super.getContext() == null && !this.contextAvailable) {
         return null;
      } else {
         this.initContextWrapper();
         return this.hiltContext;
      }
   }

   @NotNull
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @NotNull
   public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
      LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
      return layoutInflater.cloneInContext(new HiltContextWrapper(layoutInflater, this));
   }

   /**
    * The wrapper is built only once. Later calls keep it even if the base context has changed
    * since.
    */
   public final void initContextWrapper() {
      if (this.hiltContext == null) {
         Context baseContext = super.getContext();
         this.hiltContext = new HiltContextWrapper(baseContext, this);
         this.contextAvailable = com.tealium.library.s_2.v(super.getContext());
      }

   }

   /**
    * The flag is set before the component lookup, so a failed cast or lookup is never retried on a
    * later attach.
    */
   public final void injectFragment() {
      // Injects the dialog's dependencies once, from the fragment component
      if (!this.injected) {
         this.injected = true;
         MultiExportDialog_GeneratedInjector injector = (MultiExportDialog_GeneratedInjector) this.generatedComponent();
         ((MultiExportDialog) this).proPlanChecker = (ConditionResult) ((ActivityComponent) injector).applicationComponent.subscriptionProvider.get();
      }

   }
}
