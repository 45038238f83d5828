/*
 * Stand-in for the Play Billing library's response listeners that the dispatcher answers on a
 * timeout: a list query (products) and a single-result call (acknowledge).
 */
package store;

import billing.BillingOutcome;

import java.util.ArrayList;

public interface StoreListener {
    void onListResult(BillingOutcome outcome, ArrayList list);

    void onResult(BillingOutcome outcome);
}
