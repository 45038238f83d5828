package app.subscription;

import app.billing.BillingClientImpl;
import app.billing.BillingResponses;
import app.billing.ProductDetails;
import app.billing.ReceiverRegistration;
import app.billing.ServiceConnectionImpl;
import app.billing.BillingResult;
import app.client.BleScanHandler;
import billing.ConditionResult;
import app.thermal.handlers.ResultHandler;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.Purchase;
import com.bosch.ptmt.thermal.exception.InAppPurchaseException;
import com.google.android.gms.internal.play_billing.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * Controls the purchase flow of the activity.
 */
public final class PurchaseController implements BillingCallbacks, LifecycleObserver {
    /**
     * Lifecycle owner, result registrar, and receiver of every forwarded billing callback.
     */
    public final AppCompatActivity activity;
    public final ConditionResult listener;
    /**
     * Filled by onProductDetailsUpdated. Later updates for the same key replace earlier ones.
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
     * Builds the controller and ties it to the activity lifecycle so ON_DESTROY releases billing.
     */
    public static PurchaseController create(AppCompatActivity activity, ConditionResult listener) {
        PurchaseController controller = new PurchaseController(
                activity,
                listener
        );

        Lifecycle lifecycle = controller.activity.getLifecycle();
        lifecycle.addObserver(controller);

        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // so create must be called early.
        controller.purchaseLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ResultHandler(
                        controller,
                        2
                )
        );

        // The only product queried. requireNonNull fails fast if the id is ever null.
        Object[] iap = {
                "com.bosch.ptmt.thermal.pro.export",
        };
        ArrayList arrayList = new ArrayList(1);

        Object key = iap[0];
        Objects.requireNonNull(key);

        arrayList.add(key);
        // Read-only, single-entry list handed to BillingManager.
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
        // Dropped silently unless the activity implements BillingCallbacks.
        if (this.activity instanceof BillingCallbacks) {
            ((BillingCallbacks) this.activity).onResponseCode(responseCode);
        }
    }

    public final void launchPurchase(String product, List details, Boolean condition) {

        HashMap productCache = this.skuDetailsCache;

        try {
            if (false) {
                throw (InAppPurchaseException) null;
            }
            // Returns without launching until product details have arrived.
            if (productCache.isEmpty()) {
                return;
            }
            // The product is looked up by id in the cache.
            ProductDetails productDetail = (ProductDetails) productCache.get(product);
            this.billingManager.launchFlow(this.activity, productDetail, details, condition);
        } catch (InAppPurchaseException exception) {
         }
    }

    /**
     * Teardown order: stop observing, release the launcher, then end the billing connection.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearPurchaseConnection() {

        this.activity.getLifecycle().removeObserver(this);
        this.purchaseLauncher.unregister();

        BillingManager compressed = this.billingManager;

        if (compressed != null) {
            BillingClientImpl client = (BillingClientImpl) compressed.client;

            // Connection teardown runs only for a ready client. The callback below is cleared in
            // either case.
            if (client.isReady()) {

                client.setState(BillingResponses.resultOf(12));

                try {

                    if (client.serviceInfo != null) {
                        BleScanHandler scanHandler = client.serviceInfo;

                        ReceiverRegistration receiverRegistration = (ReceiverRegistration) scanHandler.receiver;
                        Context context = (Context) scanHandler.context;

                        receiverRegistration.register(context);
                        ((ReceiverRegistration) scanHandler.owner).register(context);

                    }

                    if (client.connection != null) {
                        ServiceConnectionImpl serviceConnection = client.connection;
                        Object lock = serviceConnection.lock;

                        // Service and connected flag are written under the connection lock so
                        // readers see both together.
                        synchronized (lock) {
                            serviceConnection.service = null;
                            serviceConnection.connected = true;
                        }

                    }
                    // Unbinding happens only when a connection and a bound service both exist. The
                    // connection is then dropped so this cannot repeat.
                    if (client.connection != null && client.service != null) {
                        o.d("BillingClient", "Unbinding from service.");
                        client.context.unbindService(client.connection);
                        client.connection = null;
                    }
                    client.service = null;
                    ExecutorService executor = client.executor;
                    if (executor != null) {
                        // shutdownNow interrupts running billing tasks and drops queued ones.
                        executor.shutdownNow();
                        client.executor = null;
                    }
                } catch (Exception exception) {
                    o.f("BillingClient", "There was an exception while ending connection!", exception);
                } finally {
                    // State becomes 3 even when teardown throws.
                    client.state = 3;
                }
            }

            // No further billing callbacks reach this controller.
            this.billingManager.callback = null;
        }
    }

    @Override
    public final void onAcknowledged(BillingResult result, Purchase purchase) {
        if (this.activity instanceof BillingCallbacks) {
            ((BillingCallbacks) this.activity).onAcknowledged(result, purchase);

            // The listener completes only for purchases that do not include the export product.
            List sku = purchase.a();
            if (!sku.contains("com.bosch.ptmt.thermal.pro.export")) {
                this.listener.complete();
            }

        }
    }

    @Override
    public final void onPurchasesUpdated(List products) {

        // A null or empty list completes the listener. The list, null included, is still forwarded
        // below.
        if (products == null || products.isEmpty()) {
            this.listener.complete();
        } else {
            for (Purchase purchaseItem : (List<Purchase>) products) {
            }
        }
        AppCompatActivity compressed = this.activity;
        if (compressed instanceof BillingCallbacks) {
            ((BillingCallbacks) compressed).onPurchasesUpdated(products);
        }
    }

    @Override
    public final void onProductDetailsUpdated(Map products) {

        this.skuDetailsCache.putAll(products);

        AppCompatActivity activity = this.activity;
        if (activity instanceof BillingCallbacks) {
            ((BillingCallbacks) this.activity).onProductDetailsUpdated(products);
        }
    }

}
