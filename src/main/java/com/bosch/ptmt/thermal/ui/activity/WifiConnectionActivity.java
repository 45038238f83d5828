/*
 * Screen that helps the user join a Wi-Fi network and records the current network as the connected
 * device when its SSID contains "GTC". The settings button goes through a location-permission
 * check before opening the system Wi-Fi settings. The settings screen and the help screen both
 * come back through onActivityResult with request code 45. From Android 12 a Wi-Fi network
 * callback is registered on resume or on return from settings and removed on pause. Older versions
 * read the connection info directly. onResume also closes the screen when the active network is a
 * VPN.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.thermal.handlers.UiRunnable;

import app.ui2.ThermalUtils;

import app.ftp.FtpClientManager;

import app.settings.DialogActionListener;

import app.listeners.WifiCapabilitiesCallback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.device.WifiConnectedDevice;

public class WifiConnectionActivity extends AbstractBaseActivity implements View.OnClickListener {

    public static final int WIFI_DEFAULT = 0;

    /**
     * Opens the system Wi-Fi settings with request code 45, so the return lands in the settings
     * branch of onActivityResult; it is reached from requestLocationPermission once fine location
     * is granted.
     */
    @Override
    public final void openWifiSettings() {
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 45);
    }

    public void onActionBarItemClick(final View v) {
        /* Currently no actions are supported */
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Code 45 is shared by the Wi-Fi settings and the WifiInfoActivity launch, so both returns
        // take this branch; any other request code closes the screen.
        if (requestCode == 45) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The null check keeps this from registering a second callback when onResume
                // already registered one and onPause has not yet cleared it.
                if (mNetworkCallback == null) {
                    mNetworkCallback = new WifiCapabilitiesCallback(this, 2);
                    mConnectivityManager.requestNetwork(mNetworkRequest, mNetworkCallback);
                }
                // Posting with zero delay on the main looper runs the runnable after this callback
                // returns rather than inside it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new UiRunnable(this, 12), 0L);
            } else {
                // getSSID wraps the name in double quotes, which is why a substring test is used
                // rather than equality; a non-matching network leaves the screen open.
                wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo.getSSID().contains("GTC")) {
                    handleGTCConnection(wifiInfo);
                    finish();
                }
            }

        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The settings button never opens settings directly; requestLocationPermission decides
        // between settings, a dialog and the system prompt.
        if (id == R.id.btn_settings_wifi) {
            requestLocationPermission();
        } else if (id == R.id.close_wifi_screen) {
            onBackPressed();
        } else if (id == R.id.info_wifi) {
            // On tablets this screen finishes itself, and WifiInfoActivity relaunches it when the
            // user backs out.
            final Intent intent = new Intent(WifiConnectionActivity.this, WifiInfoActivity.class);
            startActivityForResult(intent, 45);
            if (ThermalUtils.isTablet(this)) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_wifi);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The request is limited to Wi-Fi transport and is the one passed to requestNetwork on
        // Android 12 and later.
        mNetworkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        mConnectivityManager = getApplicationContext().getSystemService(ConnectivityManager.class);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The device model is set up before the click listeners are attached, so it exists before
        // any tap can reach it.
        wifiDeviceModel = new WifiConnectedDevice();
        wifiDeviceModel.init(this);
        new FtpClientManager();

        final TextView settings = findViewById(R.id.btn_settings_wifi);
        final ImageView close = findViewById(R.id.close_wifi_screen);
        final ImageView info = findViewById(R.id.info_wifi);

        settings.setOnClickListener(this);
        close.setOnClickListener(this);
        info.setOnClickListener(this);
        ThermalUtils.lockOrientation(WifiConnectionActivity.this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // finish() does not return early, so the callback registration and GTC check below still
        // run on the VPN path.
        ConnectivityManager connectivityManager = getApplicationContext().getSystemService(ConnectivityManager.class);
        boolean isVpnTransport = false;
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null) {
                    isVpnTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        }
        if (isVpnTransport) {
            finish();
        }

        // Pairs with onPause, which unregisters and nulls the callback, so each resume registers
        // exactly one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && mNetworkCallback == null) {
            mNetworkCallback = new WifiCapabilitiesCallback(this, 2);
            this.mConnectivityManager.requestNetwork(mNetworkRequest, mNetworkCallback);
        }

        // wifiInfo is not refreshed here; the check uses whatever value the field last held.
        if (wifiInfo.getSSID().contains("GTC")) {
            handleGTCConnection(wifiInfo);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            // allow the callback to be registered again on the next resume
            mNetworkCallback = null;
        }

    }

    @Override
    public final void onDestroy() {
        // Clears the inherited popup flag before the base teardown runs.
        wifiPopupOpen = false;
        super.onDestroy();
    }

    /**
     * Records the GTC camera's Wi-Fi network as the connected device and reports the connection.
     */
    public final void handleGTCConnection(WifiInfo wifi) {
        registerWifiDevice(wifi);
        showConnectedSnackbar(this, true);
    }

    /**
     * Granted permission opens settings at once; otherwise the rationale state picks between the
     * app's own dialog and the system prompt.
     */
    @Override
    public final void requestLocationPermission() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openWifiSettings();
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The rationale flag is false both before the first request and after the user chose
            // not to be asked again, so both cases show the dialog.
            final boolean askAgain = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!askAgain) {
                // From Android 12 the dialog asks for precise location, since users there can
                // grant approximate location only.
                ThermalUtils.showConfirmDialog(this.getString((sdkVersion >= Build.VERSION_CODES.S ? R.string.precise_location : R.string.WiFi_option)), new DialogActionListener(this, 1), this, this.getString(R.string.ok), this.getString(R.string.cancel));
            } else {
                // The system prompt's result comes back to onRequestPermissionsResult with request
                // code 41.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 41);
            }
        }
    }
}
