package com.bosch.ptmt.thermal.ui.activity;

import app.subscription.BillingCallbacks;
import app.subscription.PurchaseController;

import app.ui2.ThermalUtils;

import billing.ConditionResult;

import app.listeners.SplashScreenBaseActivity;

import app.thermal.handlers.UiRunnable;

import data.KeyValue;

import helpers.StoreHelper;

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

import billing.BillingResponse;
import billing.PricingPhase;
import billing.SubscriptionOffer;
import billing.ProductDetails;

import java.util.List;
import java.util.Map;

public class SplashScreenActivity extends SplashScreenBaseActivity implements BillingCallbacks {
    public boolean backPressed = false;
    public boolean launchedFromOldApp = false;
    public ConditionResult subscriptionManager;

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else {
            // In portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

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
        List<SubscriptionOffer> subscriptionOfferList;
        ProductDetails subsProductDetails = productDetailsMap.get("com.bosch.ptmt.thermal.pro.export");
        if (subsProductDetails != null) {
            subscriptionOfferList = subsProductDetails.subscriptionOfferDetails;
            String monthlyPrice = ((PricingPhase) subscriptionOfferList.get(0).pricingPhases.pricingPhaseList.get(0)).formattedPrice;
            String yearlyPrice = ((PricingPhase) subscriptionOfferList.get(1).pricingPhases.pricingPhaseList.get(0)).formattedPrice;
            subscriptionManager.setMonthlyPrice(monthlyPrice);
            subscriptionManager.setYearlyPrice(yearlyPrice);
        }
        Boolean isPurchaseCountry = subsProductDetails != null;
        StoreHelper.put(subscriptionManager.store, new KeyValue("IS_IN_APP_PURCHASE_COUNTRY", isPurchaseCountry));
    }

    @Override
    public void onPurchasesUpdated(@NonNull List<Purchase> purchaseList) {

    }

    @Override
    public void onResponseCode(int responseCode) {

    }

    @Override
    public void onAcknowledged(@NonNull BillingResponse billingResult, @Nullable Purchase purchase) {

    }
}
