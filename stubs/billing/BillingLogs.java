/*
 * Stand-in for the Play Billing library's usage-log record builder.
 */
package billing;

import com.google.android.gms.internal.play_billing.J0_2;

public final class BillingLogs {
    private BillingLogs() {
    }

    /** The record of a failed operation: the failure reason, the operation and its answer. */
    public static J0_2 failure(int reason, int operation, BillingOutcome outcome) {
        return new J0_2(reason, operation, outcome);
    }
}
