/*
 * Stand-in for an R8-renamed Google Play Billing Library internal: the consumer that receives the
 * purchases of a purchases update or query. Only the member the app's callbacks implement.
 */
package app.purchases;

import java.util.List;

public interface PurchasesUpdateListener {

    /** Receives the purchases (may be empty). */
    void accept(List purchases);
}
