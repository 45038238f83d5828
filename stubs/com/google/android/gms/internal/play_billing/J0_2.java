/*
 * Stand-in for the Play Billing library's usage-log record (not on Maven Central): which
 * operation failed, why, and the outcome it answered.
 */
package com.google.android.gms.internal.play_billing;

import billing.BillingOutcome;

public final class J0_2 {
    public final int reason;
    public final int operation;
    public final BillingOutcome outcome;

    public J0_2(int reason, int operation, BillingOutcome outcome) {
        this.reason = reason;
        this.operation = operation;
        this.outcome = outcome;
    }

    @Override
    public String toString() {
        return "failure reason " + reason + ", operation " + operation + ": " + outcome;
    }
}
