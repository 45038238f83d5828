/*
 * Connects one activity to a BillingManager for a single in-app product. create() registers the
 * controller as a lifecycle observer, registers an activity-result launcher, and builds the
 * manager with a one-item product list; ON_DESTROY undoes all three. Product details arriving
 * through onProductDetailsUpdated fill the cache that launchPurchase reads. Each billing callback
 * is passed on to the activity when it implements BillingCallbacks, and some outcomes also call
 * listener.complete().
 */
package app.subscription;

import billing.ConditionResult;
import app.thermal.handlers.ResultHandler;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import com.android.billingclient.api.Purchase;
import com.bosch.ptmt.thermal.exception.InAppPurchaseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Controls the purchase flow of the activity.
 */
public final class PurchaseController implements BillingCallbacks, LifecycleObserver {
    public final AppCompatActivity activity;
    public final ConditionResult listener;
    /**
     * Maps product id to ProductDetails, merged from every onProductDetailsUpdated call; it is
     * empty until the first one arrives.
     */
    public final HashMap skuDetailsCache = new HashMap();
    public BillingManager billingManager;
    public ActivityResultLauncher purchaseLauncher;

    public PurchaseController(
            AppCompatActivity activity,
            ConditionResult listener
    ) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * AndroidX requires registerForActivityResult before the activity reaches STARTED, so create()
     * has to be called early in the activity's setup.
     */
    public static PurchaseController create(AppCompatActivity activity, ConditionResult listener) {
        PurchaseController controller = new PurchaseController(
                activity,
                listener
        );

        Lifecycle lifecycle = controller.activity.getLifecycle();
        lifecycle.addObserver(controller);

        controller.purchaseLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ResultHandler(
                        controller,
                        2
                )
        );

        Object[] iap = {
                "com.bosch.ptmt.thermal.pro.export",
        };
        // Builds an unmodifiable one-element list holding the export product id, which is the only
        // product the manager is given.
        ArrayList arrayList = new ArrayList(1);

        Object key = iap[0];
        Objects.requireNonNull(key);

        arrayList.add(key);
        List skuList = Collections.unmodifiableList(arrayList);

        controller.billingManager = new BillingManager(
                activity,
                controller,
                skuList
        );

        return controller;
    }


    @Override
    public final void onResponseCode(int responseCode) {
        if (this.activity instanceof BillingCallbacks) {
            ((BillingCallbacks) this.activity).onResponseCode(responseCode);
        }
    }

    /**
     * Returns silently while no product details have arrived. If the cache has entries but not
     * this product, null details are passed on to launchFlow. An InAppPurchaseException from
     * launchFlow ends the call with no callback.
     */
    public final void launchPurchase(String product, List details, Boolean condition) {

        HashMap productCache = this.skuDetailsCache;

        try {
            if (false) {
                throw (InAppPurchaseException) null;
            }
            if (productCache.isEmpty()) {
                return;
            }
            ProductDetails productDetail = (ProductDetails) productCache.get(product);
            this.billingManager.launchFlow(this.activity, productDetail, details, condition);
        } catch (InAppPurchaseException exception) {
         }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearPurchaseConnection() {

        // The observer is removed and the launcher unregistered, so ON_DESTROY runs this at most
        // once per registration.
        this.activity.getLifecycle().removeObserver(this);
        this.purchaseLauncher.unregister();

        // Ends the billing connection; no further billing callbacks reach this controller.
        if (this.billingManager != null) {
            this.billingManager.release();
        }
    }

    /**
     * The listener is notified only when the activity handles billing callbacks and the
     * acknowledged purchase does not contain the export product.
     */
    @Override
    public final void onAcknowledged(BillingResult result, Purchase purchase) {
        if (this.activity instanceof BillingCallbacks) {
            ((BillingCallbacks) this.activity).onAcknowledged(result, purchase);

            List sku = purchase.getProducts();
            if (!sku.contains("com.bosch.ptmt.thermal.pro.export")) {
                this.listener.complete();
            }

        }
    }

    @Override
    public final void onPurchasesUpdated(List<Purchase> products) {

        // A null or empty update completes the listener; a non-empty one does not, and either way
        // the list is still forwarded to the activity below.
        if (products == null || products.isEmpty()) {
            this.listener.complete();
        } else {
            for (Purchase purchaseItem : products) {
            }
        }
        AppCompatActivity compressed = this.activity;
        if (compressed instanceof BillingCallbacks) {
            ((BillingCallbacks) compressed).onPurchasesUpdated(products);
        }
    }

    @Override
    public final void onProductDetailsUpdated(Map<String, ProductDetails> products) {

        // Entries with the same id replace earlier ones, so the cache always holds the latest
        // details per product.
        this.skuDetailsCache.putAll(products);

        AppCompatActivity activity = this.activity;
        if (activity instanceof BillingCallbacks) {
            ((BillingCallbacks) this.activity).onProductDetailsUpdated(products);
        }
    }

}
