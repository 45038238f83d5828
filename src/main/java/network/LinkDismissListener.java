package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

/**
 * Follows whether the device has an internet connection. The application creates it, calls
 * {@link #init()} and registers it with {@link #connectivityManager} for {@link #networkRequest};
 * {@link #isConnected} then tells the state at any time.
 */
public final class LinkDismissListener extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public NetworkRequest networkRequest;
    /** Whether a network with internet access is available now. */
    public volatile boolean isConnected;

    public LinkDismissListener(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Builds the request for internet-capable networks and reads the current state. */
    public void init() {
        networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        Network active = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = active == null ? null : connectivityManager.getNetworkCapabilities(active);
        isConnected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        isConnected = true;
    }

    @Override
    public void onLost(@NonNull Network network) {
        Network active = connectivityManager.getActiveNetwork();
        isConnected = active != null && !active.equals(network);
    }
}
