/*
 * Stand-in for the Play Billing library's purchases-updated broadcast receiver. The app has no
 * billing service behind it, so a broadcast it gets is not read as a purchase: the app stays
 * unpaid. It keeps whether it is registered and whether it is registered as exported.
 */
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class PurchasesReceiver extends BroadcastReceiver {
    /** Whether the receiver is registered as exported to other apps. */
    public boolean exported;
    /** Whether the receiver is registered. */
    public boolean registered;

    /** Registers the receiver for the filter once; a registered receiver is left as it is. */
    public synchronized void register(Context context, IntentFilter filter) {
        if (registered) {
            return;
        }
        ContextCompat.registerReceiver(context, this, filter,
                exported ? ContextCompat.RECEIVER_EXPORTED : ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("PurchasesReceiver", "No billing service: ignoring " + (intent == null ? null : intent.getAction()));
    }
}
