/*
 * Wraps one BillingClient whose setup, query and purchase answers all go to a single
 * BillingCallbacks field. The constructor starts the connection, and a successful setup runs the
 * product-details and purchase queries. The result of launchFlow arrives later through
 * onPurchasesUpdated. Both purchase paths pass through handlePurchases, which acknowledges new
 * purchases and reports the list, while non-OK response codes go through report. release clears
 * callbacks first, so answers still in flight are dropped instead of reaching a released screen.
 */
package app.subscription;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to Google Play Billing for one screen: connects, fetches the product details of the given
 * subscription ids and the user's purchases, launches the purchase flow and acknowledges new
 * purchases. Every answer goes to {@link #callbacks}; without a store (tests) the connection fails
 * and nothing is reported as bought.
 */
public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Built in the constructor with this object as both the purchases listener and the connection
     * listener.
     */
    public final BillingClient client;
    /** Receiver of the billing answers; null once the screen released billing. */
    public BillingCallbacks callbacks;
    public final List<String> productIds;

    public BillingManager(AppCompatActivity activity, BillingCallbacks callbacks, List productIds) {
        this.callbacks = callbacks;
        // Copied, so a later change to the caller's list cannot change which products are queried.
        // The raw list must hold only strings, otherwise the loop in queryProductDetails fails
        // with a ClassCastException.
        this.productIds = Collections.unmodifiableList(new ArrayList<String>(productIds));
        // Uses the application context so the client does not hold on to the screen itself; the
        // builder also needs pending purchases enabled for one-time products.
        this.client = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Started last, after every field is set, because the setup callback reads productIds and
        // callbacks.
        client.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult result) {
        // Only a working connection runs the two queries; any other setup code, such as no store
        // being present, reaches the callbacks as a bare response code.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryProductDetails();
            queryPurchases();
        } else {
            report(result.getResponseCode());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Nothing reconnects here; the next queryPurchases call starts the connection again.
        Log.d("BillingManager", "Billing service disconnected");
    }

    /** Asks for the details (offers, prices) of {@link #productIds}. */
    public void queryProductDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        // A failed details query is dropped without a report, so the screen keeps whatever details
        // it had before.
        client.queryProductDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }
            // Keyed by product id; an id that Play returns no details for is simply absent, so
            // callers must handle a missing key.
            Map<String, ProductDetails> byId = new HashMap<>();
            for (ProductDetails productDetails : details.getProductDetailsList()) {
                byId.put(productDetails.getProductId(), productDetails);
            }
            // The field is read once into a local so the null check and the call see the same
            // value even if release runs in between.
            BillingCallbacks target = callbacks;
            if (target != null) {
                target.onProductDetailsUpdated(byId);
            }
        });
    }

    /** Asks for the user's subscriptions (also the restore of a purchase); reported as an update. */
    public void queryPurchases() {
        // When the client is not ready, the query becomes a reconnect; a successful setup then
        // runs queryPurchases again from onBillingSetupFinished, so the answer still arrives, only
        // later.
        if (!client.isReady()) {
            client.startConnection(this);
            return;
        }
        client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        handlePurchases(purchases);
                    } else {
                        report(result.getResponseCode());
                    }
                });
    }

    /**
     * Starts the Play purchase of productDetails: the monthly ("P1M") offer when monthly is true,
     * else the yearly ("P1Y") one, else its first offer. Missing details launch nothing.
     */
    public void launchFlow(Activity activity, ProductDetails productDetails, List details, Boolean monthly) {
        // Null details or an empty offer list are reported as ITEM_UNAVAILABLE, so the screen
        // hears why nothing opened.
        if (productDetails == null || productDetails.getSubscriptionOfferDetails() == null
                || productDetails.getSubscriptionOfferDetails().isEmpty()) {
            report(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        // A null monthly counts as yearly.
        String period = Boolean.TRUE.equals(monthly) ? "P1M" : "P1Y";
        // The first offer is the fallback when no offer's period matches.
        ProductDetails.SubscriptionOfferDetails chosen = productDetails.getSubscriptionOfferDetails().get(0);
        for (ProductDetails.SubscriptionOfferDetails offer : productDetails.getSubscriptionOfferDetails()) {
            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
            // The last pricing phase is the recurring one, after any trial or intro phase, so its
            // billing period identifies the offer. Example: with monthly true and offers [base
            // with phase P1Y, trial with phases P1W then P1M], the second offer is chosen; with
            // monthly false, the first offer matches and the loop stops there.
            if (!phases.isEmpty() && period.equals(phases.get(phases.size() - 1).getBillingPeriod())) {
                chosen = offer;
                break;
            }
        }
        BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(chosen.getOfferToken())
                .build();
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productParams))
                .build();
        // An OK result only means the Play screen opened; the outcome comes later through
        // onPurchasesUpdated, so only a failure to launch is reported here.
        BillingResult result = client.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            report(result.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
        // A user cancel, any error, and an OK with no purchase list are all reported as the bare
        // response code.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else {
            report(result.getResponseCode());
        }
    }

    /** Acknowledges the completed purchases not acknowledged yet and reports the list. */
    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped until a later update shows them purchased, and
            // purchases already acknowledged are not acknowledged again.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // This callback runs whatever the acknowledgement's result code is; the result is
                // passed on with the purchase for the screen to judge.
                client.acknowledgePurchase(params, result -> {
                    Log.d("purchase", "Purchase Acknowledged");
                    BillingCallbacks target = callbacks;
                    if (target != null) {
                        target.onAcknowledged(result, purchase);
                    }
                });
            }
        }
        // The list is reported at once, before any acknowledgement answers, so it may hold
        // purchases whose acknowledgement is still pending.
        BillingCallbacks target = callbacks;
        if (target != null) {
            target.onPurchasesUpdated(purchases);
        }
    }

    private void report(int responseCode) {
        BillingCallbacks target = callbacks;
        if (target != null) {
            target.onResponseCode(responseCode);
        }
    }

    /** Ends the connection; no further answers are reported. */
    public void release() {
        // Cleared before the connection ends so answers already queued find null and report
        // nothing.
        callbacks = null;
        client.endConnection();
    }
}
