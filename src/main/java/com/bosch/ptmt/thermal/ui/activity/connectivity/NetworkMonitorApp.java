/*
 * Application class that, when the app process starts, starts a ConnectivityMonitor and registers
 * it as a network callback for its own request.
 */
package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.ui.handlers.ConnectivityMonitor;

import android.net.ConnectivityManager;

import com.bosch.ptmt.thermal.app.ThermalApp;

public class NetworkMonitorApp extends ThermalApp {
    /**
     * Kept as a field so the registered callback stays reachable for the life of the application.
     */
    public ConnectivityMonitor networkMonitor2;
    @Override
    public final void onCreate() {
        super.onCreate();
        networkMonitor2 = new ConnectivityMonitor(this.getApplicationContext());
        networkMonitor2.start();
        ConnectivityManager conn = networkMonitor2.connectivityManager;
        conn.registerNetworkCallback(networkMonitor2.networkRequest, networkMonitor2);
    }
}
