/*
 * Screen that confirms a connected device by name and leads on to the thermal image import.
 * onCreate loads the selected project and shows a cleaned-up name from the "THERMAL_DEVICE_NAME"
 * extra. It also sets up the Wi-Fi manager, network request and connectivity manager, which are
 * fields of the PermissionController base class. Each onResume refreshes the Wi-Fi state, by
 * network request on Android 12 and above or by getConnectionInfo below, then posts a
 * DownloadImagesRunnable. onPause drops the network callback again. openImportScreen reports the
 * SSID to analytics, launches the import screen and finishes this one.
 */
package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.thermal.handlers.ResultHandler;

import app.listeners.WifiStateObserver;

import app.ui.handlers.DownloadImagesClickListener;
import app.ui.handlers.DownloadImagesRunnable;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;
import com.tealium.library.Tealium;

import java.util.HashMap;
import java.util.Map;

/**
 * Importing and Downloading images from GTC device.
 */
public class DownloadImagesActivity extends PermissionController {

    /**
     * Delay in milliseconds for the runnable posted in onResume; 0 runs it on a later pass of the
     * main message queue, after onResume has returned.
     */
    public static final int DEFAULT_VALUE = 0;
    public boolean fromGtcConnectOverview;
    public boolean fromConnectProjectOverview;
    public ProjectModel projectModel;

    /**
     * Wi-Fi state observer built with this activity and the integer 1.
     */
    public final WifiStateObserver wifiReceiver = new WifiStateObserver(this, 1);

    /******************* INTENT LAUNCHERS *******************/
    public final ActivityResultLauncher<Intent> importLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ResultHandler(this, 13)
    );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThermalUtils.lockOrientation(this);
        setContentView(R.layout.activity_download_images);

        Bundle bundle = getIntent().getExtras();
        try {
            // Loads the project currently selected app-wide; any exception is printed and the
            // screen is asked to finish.
            projectModel = ThermalApp.getHelper(this).findProject(ThermalApp.getSelectedProject());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        String name = bundle.getString("THERMAL_DEVICE_NAME");
        fromGtcConnectOverview = bundle.getBoolean("from_gtc_connect_overview");
        fromConnectProjectOverview = bundle.getBoolean("from_connect_project_overview");


        Button finishButton = findViewById(R.id.btn_finish);
        Button downloadButton = findViewById(R.id.download_gtc_images);

        TextView nameEditText = findViewById(R.id.tv_success_icon);

        // Example: a raw name "\"GTC_400\"" loses its quotes and gets spaces for underscores,
        // giving "GTC 400". Every occurrence of one fixed prefix word plus its trailing space is
        // then removed.
        String deviceName = name.replace("\"", "");
        deviceName = deviceName.replace("_", " ");
        deviceName =  deviceName.replace("Acme ", "");
        // The localized message holds a "%@" placeholder, which is filled with the cleaned name by
        // plain string replacement.
        nameEditText.setText(getResources().getString(R.string.notification_connected_successfully).replace("%@", deviceName));

        finishButton.setOnClickListener(new DownloadImagesClickListener(this, 0));

        downloadButton.setOnClickListener(new DownloadImagesClickListener(this, 1));

        // These three base-class fields are set here, before onResume relies on them for the
        // network request or the connection info.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        connectivityManager = getApplicationContext().getSystemService(ConnectivityManager.class);

        ImageView settingsNavigator = this.findViewById(R.id.settings_navigator);

        settingsNavigator.setOnClickListener(new DownloadImagesClickListener(this, 2));

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Android 12 and above go through the base class's requestWifiNetwork; older versions read
        // the current WifiInfo directly into the inherited field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestWifiNetwork();
        } else {
            wifiInfo =  wifiManager.getConnectionInfo();
        }

        try {
            Handler handler = new Handler();
            // Posting rather than calling directly defers the runnable until after this onResume
            // completes; any exception from creating or posting the handler is ignored.
            handler.postDelayed(new DownloadImagesRunnable(this, 0), DEFAULT_VALUE);
        } catch (Exception e) {
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Matches the version check in onResume, which only takes the network-request path on
        // Android 12 and above; a failed unregister is logged, not rethrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                Log.e("PermissionController", "Unable to unregister network");
            }
        }
    }

    /**
     * The SSID is sent as the "Device name" parameter of an analytics event. The import screen is
     * then launched with the two origin flags and a marker that it came from this screen, and this
     * activity finishes right after the launch.
     */
    public final void openImportScreen(WifiInfo wifiInfo) {
        Map<String, String> trackEventParams = new HashMap<>(1);
        trackEventParams.put("Device name", wifiInfo.getSSID());
        Tealium.getInstance("main").trackEvent("Device name", trackEventParams);
        // open ThermalImportScreen
        Intent intent = new Intent(DownloadImagesActivity.this, ThermalImagesImportActivity.class);
        intent.putExtra("from_download_connect_overview", fromGtcConnectOverview);
        intent.putExtra("from_download_project_overview", fromConnectProjectOverview);
        intent.putExtra("isFromDownloadImagesActivity", true);
        importLauncher.launch(intent);
        finish();
    }

}
