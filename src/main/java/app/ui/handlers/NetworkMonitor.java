package app.ui.handlers;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Process-wide Wi-Fi network state for the connection screens: true while a Wi-Fi network is
 * available, false after it is lost. ConnectivityMonitor feeds it; screens observe it.
 */
public final class NetworkMonitor {

    /** The observed state; null until the first report. */
    public static final MutableLiveData<Boolean> connectivityStatus = new MutableLiveData<>();

    /** The same state as connectivityStatus, under the name the connection screen reads. */
    public static final MutableLiveData<Boolean> connectionStatus = connectivityStatus;

    private static NetworkMonitor instance;

    /** The same state, reached through the instance. */
    public final LiveData<Boolean> networkConnectivityStatus = connectivityStatus;

    private NetworkMonitor() {
    }

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    public LiveData<Boolean> getNetworkConnectivityStatus() {
        return networkConnectivityStatus;
    }

    /**
     * Reports a new state; may be called from any thread. On the main thread (the application's
     * start) it is set at once, from other threads it is posted to the main thread.
     */
    public static void post(boolean available) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            connectivityStatus.setValue(available);
        } else {
            connectivityStatus.postValue(available);
        }
    }
}
