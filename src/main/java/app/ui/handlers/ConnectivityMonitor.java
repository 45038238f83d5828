package app.ui.handlers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Watches Wi-Fi networks and reports their availability to NetworkMonitor. The owner registers
 * it with connectivityManager for networkRequest; start reports the state at that moment.
 */
public final class ConnectivityMonitor extends ConnectivityManager.NetworkCallback {

    public final ConnectivityManager connectivityManager;
    public final NetworkRequest networkRequest;

    public ConnectivityMonitor(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
    }

    /**
     * Reports whether the active network is Wi-Fi right now.
     */
    public void start() {
        boolean wifi = false;
        if (connectivityManager != null) {
            Network active = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = active == null ? null : connectivityManager.getNetworkCapabilities(active);
            wifi = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
        NetworkMonitor.post(wifi);
    }

    @Override
    public void onAvailable(Network network) {
        NetworkMonitor.post(true);
    }

    @Override
    public void onLost(Network network) {
        NetworkMonitor.post(false);
    }

    @Override
    public void onUnavailable() {
        NetworkMonitor.post(false);
    }
}
