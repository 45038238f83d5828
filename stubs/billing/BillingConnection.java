/*
 * Stand-in for the Play Billing library's client (not on Maven Central). The app's purchases
 * go through billing.ConditionResult; this only keeps the purchases-update listener of its
 * broadcast manager and writes the usage-log records of failed calls to the Android log.
 */
package billing;

import android.util.Log;

import com.google.android.gms.internal.play_billing.J0_2;

public class BillingConnection {
    /** Where purchase updates are delivered; listener is null until one is set. */
    public static final class BroadcastManager {
        public Object listener;
    }

    public final BroadcastManager broadcastManager = new BroadcastManager();

    /** Writes a usage-log record. */
    public void log(J0_2 record) {
        Log.d("BillingClient", String.valueOf(record));
    }
}
