/*
 * Stand-in for the Play Billing library's purchases-updated listener.
 */
package purchases;

import billing.BillingOutcome;

import java.util.List;

public interface PurchasesListener {
    void onUpdated(BillingOutcome outcome, List purchases);
}
