/*
 * Performs one-time field injection for several activities, registered as a context-available
 * listener (InjectableActivity does this with index 0). When the context arrives, the index picks
 * a branch that casts the activity to its base and concrete types and sets the injected flag. The
 * branch then gets the component from f(), casts it to AppComponent and copies providers from its
 * applicationComponent into activity fields. An index that does not match the activity's real
 * class fails only at that moment, with a ClassCastException.
 */
package app.subscription;

import app.di.AppComponent;
import app.di.ApplicationComponent;
import app.listeners.LegalDocumentsBaseActivity;
import app.listeners.LegalDocumentsInjector;
import app.listeners.MainBaseActivity;
import app.listeners.MainInjector;
import app.listeners.RetrieveCustomerDataBaseActivity;
import app.listeners.RetrieveCustomerDataInjector;
import app.listeners.SettingsBaseActivity;
import app.listeners.SettingsInjector;
import app.listeners.SplashScreenBaseActivity;
import app.listeners.SplashScreenInjector;
import app.plan.PlanActivityInjector;
import app.promotion.web.AdService;
import app.ui2.StringResolver;

import billing.ConditionResult;

import checks.Preconditions;

import onboarding.BaseBoardingActivity;
import onboarding.BaseOnboardingActivity;
import app.features.FeatureFlags;
import onboarding.OnAppUpdateInjector;
import onboarding.OnBoardingInjector;

import subscription.confirmation.SubscriptionConfirmationInjector;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.thermal.iap.SubscriptionDetailsActivity;
import com.bosch.ptmt.thermal.iap.plan.Hilt_PlanActivity;
import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.Hilt_SubscriptionConfirmationActivity;
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationActivity;
import com.bosch.ptmt.thermal.ui.activity.LegalDocumentsActivity;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import com.bosch.ptmt.thermal.ui.activity.SplashScreenActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnBoardingActivity;

/**
 * Injects the dependencies of an activity once its context becomes available; the index selects the activity type.
 */
public final class ActivityInjector implements OnContextAvailableListener {
   /**
    * Chooses the branch in onContextAvailable, so it must agree with the class of activity.
    */
   public final int index;
   /**
    * Cast to a different base type in each branch; only the branch chosen by index has to match.
    */
   public final AppCompatActivity activity;

   public ActivityInjector(AppCompatActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      // Mapping: 0 subscription details, 1 plan, 2 subscription confirmation, 3 legal documents, 4
      // main, 5 retrieve customer data, 6 settings, 7 splash screen, 8 app-update onboarding. Any
      // other value is treated as the onboarding activity.
      switch (this.index) {
         case 0:
            {
               InjectableActivity base = (InjectableActivity)this.activity;
               // The flag is set before any lookup, so repeated context callbacks on the same
               // activity run the lookups at most once.
               if (!base.injected) {
                  base.injected = true;
                  // The component from f() is cast to AppComponent to reach the
                  // application-level providers.
                  SubscriptionDetailsInjector injector = (SubscriptionDetailsInjector)base.f();
                  ((SubscriptionDetailsActivity)base).preferenceStore = (ConditionResult)((AppComponent)injector).applicationComponent.subscriptionProvider.get();
               }
               return;
            }
         case 1:
            {
               Hilt_PlanActivity base = (Hilt_PlanActivity)this.activity;
               if (!base.injected) {
                  base.injected = true;
                  // Plan and subscription confirmation take no provider; they read the application
                  // context from the core module of the application component instead.
                  PlanActivityInjector injector = (PlanActivityInjector)base.f();
                  PlanActivity planActivity = (PlanActivity)base;
                  AppComponent component = (AppComponent)injector;
                  Context appContext = component.applicationComponent.coreModule.applicationContext;
                  // The application context goes through Preconditions.require before a
                  // StringResolver is built on it; branch 2 repeats the same steps.
                  Preconditions.require(appContext);
                  new StringResolver(appContext);
               }
               return;
            }
         case 2:
            {
               Hilt_SubscriptionConfirmationActivity base = (Hilt_SubscriptionConfirmationActivity)this.activity;
               if (!base.injected) {
                  base.injected = true;
                  SubscriptionConfirmationInjector injector = (SubscriptionConfirmationInjector)base.f();
                  SubscriptionConfirmationActivity confirmationActivity = (SubscriptionConfirmationActivity)base;
                  AppComponent component = (AppComponent)injector;
                  Context appContext = component.applicationComponent.coreModule.applicationContext;
                  Preconditions.require(appContext);
                  new StringResolver(appContext);
               }
               return;
            }
         case 3:
            {
               LegalDocumentsBaseActivity base = (LegalDocumentsBaseActivity)this.activity;
               if (!base.injected) {
                  base.injected = true;
                  // Legal documents, retrieve customer data, splash screen and onboarding all
                  // receive the subscription provider's value, each in its own field.
                  LegalDocumentsInjector injector = (LegalDocumentsInjector)base.f();
                  ((LegalDocumentsActivity)base).documentLoader = (ConditionResult)((AppComponent)injector).applicationComponent.subscriptionProvider.get();
               }
               return;
            }
         case 4:
            {
               MainBaseActivity base = (MainBaseActivity)this.activity;
               if (!base.injected) {
                  base.injected = true;
                  MainInjector injector = (MainInjector)base.f();
                  MainActivity mainActivity = (MainActivity)base;
                  // Both lookups go through the same application component: subscriptionProvider
                  // fills proPlanChecker and useCaseProvider fills adService, each cast to the
                  // field's type.
                  ApplicationComponent component = ((AppComponent)injector).applicationComponent;
                  mainActivity.proPlanChecker = (ConditionResult)component.subscriptionProvider.get();
                  mainActivity.adService = (AdService)component.useCaseProvider.get();
               }
               return;
            }
         case 5:
            {
               RetrieveCustomerDataBaseActivity base = (RetrieveCustomerDataBaseActivity)this.activity;
               if (!base.injected) {
                  base.injected = true;
                  RetrieveCustomerDataInjector injector = (RetrieveCustomerDataInjector)base.f();
                  ((RetrieveCustomerData)base).detailHolder = (ConditionResult)((AppComponent)injector).applicationComponent.subscriptionProvider.get();
               }
               return;
            }
         case 6:
            {
               SettingsBaseActivity base = (SettingsBaseActivity)this.activity;
               if (!base.injected) {
                  base.injected = true;
                  SettingsInjector injector = (SettingsInjector)base.f();
                  SettingsActivity settingsActivity = (SettingsActivity)base;
                  ApplicationComponent component = ((AppComponent)injector).applicationComponent;
                  // The session provider is read before the subscription provider; only the
                  // latter's value is stored on the activity.
                  FeatureFlags flags = (FeatureFlags)component.sessionProvider.get();
                  settingsActivity.subscriptionManager = (ConditionResult)component.subscriptionProvider.get();
               }
               return;
            }
         case 7:
            {
               SplashScreenBaseActivity base = (SplashScreenBaseActivity)this.activity;
               if (!base.injected) {
                  base.injected = true;
                  SplashScreenInjector injector = (SplashScreenInjector)base.f();
                  ((SplashScreenActivity)base).subscriptionManager = (ConditionResult)((AppComponent)injector).applicationComponent.subscriptionProvider.get();
               }
               return;
            }
         case 8:
            {
               BaseBoardingActivity base = (BaseBoardingActivity)this.activity;
               if (!base.injected) {
                  base.injected = true;
                  OnAppUpdateInjector injector = (OnAppUpdateInjector)base.f();
                  OnAppUpdateActivity updateActivity = (OnAppUpdateActivity)base;
                  ConditionResult result = (ConditionResult)((AppComponent)injector).applicationComponent.subscriptionProvider.get();
               }
               return;
            }
         default:
            {
               // Reached for index 9 and every value outside 0 to 8, negatives included.
               BaseOnboardingActivity base = (BaseOnboardingActivity)this.activity;
               if (!base.injected) {
                  base.injected = true;
                  OnBoardingInjector injector = (OnBoardingInjector)base.f();
                  ((OnBoardingActivity)base).store = (ConditionResult)((AppComponent)injector).applicationComponent.subscriptionProvider.get();
               }
               return;
            }
      }
   }
}
