/*
 * Handles broadcasts for the Wi-Fi settings screen, with the branch fixed by the kind code given
 * at construction. Kind 0 reads the Wi-Fi state extra and kind 1 reacts to location provider
 * changes. Any other kind, such as the 2 and 3 the fragment creates, only fetches the owning
 * fragment's activity.
 */
package app.rename;

import app.ui2.ThermalUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

public final class ActionReceiver extends BroadcastReceiver {
    @NonNull
    public final WifiSettingsFragment owner;
    /**
     * Chooses the branch in onReceive. WifiSettingsFragment passes 0 for its Wi-Fi receiver, 1 for
     * location, and 2 and 3 for the other two.
     */
    public final int kind;

    public ActionReceiver(@NonNull final WifiSettingsFragment owner, final int kind) {

        this.kind = kind;

        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        final WifiSettingsFragment owner = this.owner;

        switch (this.kind) {
            default:
                // The cast requires the fragment to be hosted by an AbstractBaseActivity. The
                // assert is checked only when assertions are enabled.
                final AbstractBaseActivity activity = (AbstractBaseActivity)owner.getActivity();
                assert activity != null;
                break;
            case 1:
                if(null != intent)
                {
                    final String action = intent.getAction();
                    if(null != action)
                    {
                        // Only PROVIDERS_CHANGED_ACTION is acted on; any other action, or a null
                        // intent or action, falls through to break.
                        if(action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {

                            // the location state handling of this screen always fails
                            if(ThermalUtils.isLocationEnabled(owner.getActivity())) {
                                throw new NullPointerException();
                            }
                            else if(!owner.locationEnabled) {
                                throw new NullPointerException();
                            }
                        }
                    }
                }
                break;
            case 0:
                // If the intent carries no state extra, the value is WIFI_STATE_UNKNOWN rather
                // than 0.
                final int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                // the wifi state handling of this screen always fails
                throw new NullPointerException();
        }
    }
}
