/*
 * Receives billing client outcomes: raw response codes, acknowledged purchases with their result,
 * updated purchase lists, and product details keyed by product id.
 */
package app.subscription;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Map;

/**
 * Interface for handling Google Play Billing callbacks.
 */
public interface BillingCallbacks {

    void onResponseCode(int code);

    void onAcknowledged(BillingResult result, Purchase purchase);

    void onPurchasesUpdated(List<Purchase> purchases);

    void onProductDetailsUpdated(Map<String, ProductDetails> productDetails);
}
