/*
 * Handler that, on message 1, checks whether Google Play services is available at the client's
 * required version. For certain failure codes it posts a system notification that carries a
 * resolution PendingIntent when one exists. Any other message is logged as unknown.
 */
package app.dialog;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

public final class GoogleApiHandler extends Handler {
    public final GoogleApiAvailability apiAvailability;
    public final Context appContext;

    public GoogleApiHandler(GoogleApiAvailability availability, Context context) {
        // Uses the calling thread's looper when it has one and the main looper otherwise, so
        // construction also works on threads without a looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.apiAvailability = availability;
        // Stores the application context, so the handler does not retain the context passed in,
        // such as an activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int status = 0;
        PendingIntent pendingIntent = null;
        final int what = message.what;
        final Context appContext;
        final GoogleApiAvailability apiAvailability;
        if (what == 1) {
            final int requiredVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            apiAvailability = this.apiAvailability;
            appContext = this.appContext;
            status = apiAvailability.isGooglePlayServicesAvailable(appContext, requiredVersion);
            final int apkVersion = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            // Only statuses 1, 2, 3 and 9 lead to a notification; every other result returns
            // without one.
            if (status != 1 && status != 2 && status != 3 && status != 9) {
                return;
            }
            final Intent resolutionIntent = apiAvailability.getErrorResolutionIntent(appContext, status, "n");
            // Without a resolution intent, the ConnectionResult carries a null PendingIntent.
            if (resolutionIntent == null) {
                pendingIntent = null;
            } else {
                // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
                pendingIntent = PendingIntent.getActivity(appContext, 0, resolutionIntent, 201326592);
            }
            apiAvailability.showErrorNotification(appContext, new ConnectionResult(status, pendingIntent));
        } else {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
        }
    }
}
