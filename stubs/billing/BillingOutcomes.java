/*
 * Stand-in for the Play Billing library's shared billing results; SERVICE_TIMEOUT is -3.
 */
package billing;

public final class BillingOutcomes {
    public static final BillingOutcome timeout = new BillingOutcome(-3, "Timeout communicating with service.");

    private BillingOutcomes() {
    }
}
