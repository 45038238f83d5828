/*
 * Shows the splash layout, then three seconds after each onStart posts a UiRunnable with code 8 on
 * the main thread. onCreate fixes the orientation, reads whether the launch came from an older
 * app, and starts the purchase controller. The product details callback records the monthly and
 * yearly prices and whether the in-app product is offered; the other billing callbacks do nothing.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.subscription.BillingCallbacks;
import app.subscription.PurchaseController;

import app.ui2.ThermalUtils;

import billing.ConditionResult;

import app.listeners.SplashScreenBaseActivity;

import app.thermal.handlers.UiRunnable;

import kotlin.Pair;

import app.billing.BillingDataManager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.bosch.ptmt.na.thermal.R;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import com.android.billingclient.api.ProductDetails;

import java.util.List;
import java.util.Map;

public class SplashScreenActivity extends SplashScreenBaseActivity implements BillingCallbacks {
    /**
     * Set when the user presses back, before the base handling runs.
     */
    public boolean backPressed = false;
    /**
     * Taken from the LAUNCH_FROM_OLD_APP intent extra, false when the extra or the intent is
     * absent.
     */
    public boolean launchedFromOldApp = false;
    public ConditionResult subscriptionManager;

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps whichever orientation the device is in, while still following the sensor between
        // its two sides.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else {
            // In portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Phones are then always forced into fixed portrait, replacing the sensor setting chosen
        // above.
        if (!ThermalUtils.isTablet(this)) {
            // If device is phone only then lock it in portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            launchedFromOldApp = intent.getBooleanExtra("LAUNCH_FROM_OLD_APP", false);
        }
        setContentView(R.layout.activity_updated_splash);
        TextView appTitle = (TextView) findViewById(R.id.txtbosch);
        PurchaseController.create(this, subscriptionManager);
    }

    @Override
    public void onStart() {
        // Display splash screen for 3 secs
        new Handler().postDelayed(new UiRunnable(this, 8), 3000);
        super.onStart();
    }

    @Override
    public void onProductDetailsUpdated(@NonNull Map<String, ProductDetails> productDetailsMap) {
        List<SubscriptionOfferDetails> subscriptionOfferList;
        ProductDetails subsProductDetails = productDetailsMap.get("com.bosch.ptmt.thermal.pro.export");
        if (subsProductDetails != null) {
            subscriptionOfferList = subsProductDetails.getSubscriptionOfferDetails();
            // Relies on the first offer being the monthly plan and the second the yearly one, each
            // priced from its first pricing phase.
            String monthlyPrice = ((PricingPhase) subscriptionOfferList.get(0).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
            String yearlyPrice = ((PricingPhase) subscriptionOfferList.get(1).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
            subscriptionManager.setMonthlyPrice(monthlyPrice);
            subscriptionManager.setYearlyPrice(yearlyPrice);
        }
        // False when this product is missing from the map, and that value is stored too.
        Boolean isPurchaseCountry = subsProductDetails != null;
        BillingDataManager.putEntry(subscriptionManager.store, new Pair<>("IS_IN_APP_PURCHASE_COUNTRY", isPurchaseCountry));
    }

    @Override
    public void onPurchasesUpdated(@NonNull List<Purchase> purchaseList) {

    }

    @Override
    public void onResponseCode(int responseCode) {

    }

    @Override
    public void onAcknowledged(@NonNull BillingResult billingResult, @Nullable Purchase purchase) {

    }
}
