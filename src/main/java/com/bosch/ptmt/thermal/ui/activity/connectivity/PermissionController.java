package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.ui2.ThermalUtils;

import app.settings.DialogActionListener;

import app.listeners.WifiCapabilitiesCallback;

import app.ui.handlers.ActivityResultCallback;
import app.dialog2.CancelClickListener;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.na.thermal.R;

import platform.compat.Platform;

import dortario.ui.databinding.OrientationHelper;

/**
 * Handles permissions and rationale for Location and Bluetooth.
 * Manages the process of requesting permissions, handling user responses, and providing appropriate
 * guidance to the user.
 */

public class PermissionController extends AppCompatActivity {

    /**
     * Unused in this class.
     */
    public static final int DEFAULT_FLAG = 0;
    public boolean bluetoothRationaleShown, locationRationaleShown;
    public NetworkRequest networkRequest = null;
    public WifiInfo wifiInfo;
    public WifiManager wifiManager = null;
    public ConnectivityManager connectivityManager = null;
    public WifiCapabilitiesCallback networkCallback = null;
    public boolean networkRequested;

    /**
     * The launchers are created as field initializers because AndroidX requires
     * registerForActivityResult before the activity is started. Each launcher passes its own
     * number (0 to 3) to its callback.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback(this, 0)
    );
    public final ActivityResultLauncher<String[]> locationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback(this, 1)
    );
    public final ActivityResultLauncher<String[]> nearbyPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback(this, 2)
    );

    public final ActivityResultLauncher<String[]> bluetoothPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback(this, 3)
    );

    /**
     * Requests Bluetooth permissions if they are not granted and no rationale should be shown.
     * This method checks if Bluetooth permissions (`BLUETOOTH_SCAN` and `BLUETOOTH_CONNECT`) are required,
     * records that the rationale flag was set and then launches the permission request.
     */

    public final void requestBluetoothPermissions() {

        // A request is made only when at least one of the two Bluetooth permissions is missing.
        if (checkSelfPermission(
                Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            // The system reports no rationale both before the first request and after a permanent
            // denial. In the latter case the launcher returns a denial without showing a dialog.
            // If either permission wants a rationale, this method does nothing and returns
            // silently.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN) && !shouldShowRequestPermissionRationale(
                    Manifest.permission.BLUETOOTH_CONNECT)) {
                OrientationHelper.getInstance();
                // The flag is stored as the string "true" in the private "MY_DATA" file, so
                // readers must compare strings. apply() writes asynchronously.
                SharedPreferences.Editor editor = getSharedPreferences("MY_DATA", 0).edit();
                editor.putString("bluetooth_rationale", "true");
                editor.apply();
                bluetoothPermissionLauncher.launch(new String[]{
                        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
                });

            }

        }
    }

    /**
     * Checks whether Bluetooth permissions (`BLUETOOTH_SCAN` and `BLUETOOTH_CONNECT`) are granted.
     * This method verifies if both Bluetooth permissions are granted to the application.
     *
     * @return true if both `BLUETOOTH_SCAN` and `BLUETOOTH_CONNECT` permissions are granted, false otherwise.
     */

    public final boolean hasBluetoothPermissions() {
        return checkSelfPermission(
                Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * The base context is wrapped here, before any resources are read, so every string and layout
     * in the activity resolves in the app's chosen locale.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(Platform.localizedContext(base));
    }

    /**
     * Verifies whether the appropriate location permissions are granted and requests them if necessary.
     *
     * This method checks for the necessary location permissions based on the Android version:
     * - For Android 10 (API level 29) and above, it requires `ACCESS_FINE_LOCATION`.
     * - For earlier versions, it requires `ACCESS_COARSE_LOCATION`.
     *
     * If the required location permission is not granted, it requests the permission.
     * If the location services are not enabled, it prompts the user to enable location services.
     */

    public final void checkLocationPermissions() {

        // Android 10 and above needs fine location for this flow; older versions accept coarse.
        // The same split must stay in sync with hasLocationPermission().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
                return;
            }
        } else {
            if (checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
                return;
            }
        }

        // This is reached only once the required permission is granted. The dialog cannot be
        // cancelled, so the user must pick yes or no. The message differs below Android 12 and
        // from Android 12 on.
        if (!ThermalUtils.isLocationEnabled(this)) {
            android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(
                            android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? R.string.WiFi_option : R.string.precise_location)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new DialogActionListener(this, 2))
                    .setNegativeButton(getString(R.string.no), new CancelClickListener());
            android.app.AlertDialog alert = dialog.create();
            alert.show();
        }
    }

    /**
     * Checks if the necessary location permissions are granted and if location services are enabled.
     *
     * This method verifies the appropriate location permissions based on the Android version:
     * - For Android 10 (API level 29) and above, it checks if `ACCESS_FINE_LOCATION` is granted.
     * - For earlier versions, it checks if `ACCESS_COARSE_LOCATION` is granted.
     *
     * Additionally, it checks whether location services are enabled on the device.
     *
     * @return `true` if the required location permissions are granted and location services are enabled,
     *         `false` otherwise.
     */

    public final boolean hasLocationPermission() {
        // A missing permission returns false without checking whether location services are on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return ThermalUtils.isLocationEnabled(this);
            }
        } else {
            if (checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return ThermalUtils.isLocationEnabled(this);
            }
        }
        return false;
    }

    /**
     * Requests access to a Wi-Fi network using the {@link ConnectivityManager} and
     * {@link WifiCapabilitiesCallback}.
     *
     * This method registers a network callback to receive updates about changes in the network
     * capabilities of a Wi-Fi network.
     *
     * If an exception occurs during this process, an error will be logged.
     */

    public final void requestWifiNetwork() {
        // connectivityManager and networkRequest start as null. Any exception, including one from
        // an unset field, is caught and only logged.
        try {
            networkCallback = new WifiCapabilitiesCallback(this, 3);
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        }
        catch (Exception e){
            Log.e("PermissionController","Unable to get Network Information");
        }
    }

    /**
     * Opens the application settings screen for the current app.
     *
     * This method creates an intent to navigate to the app's settings screen in the system settings.
     */

    public final void openAppSettings() {
        // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:" URI to open this app's own
        // settings page.
        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri appPackage = Uri.parse("package:" + getPackageName());
        settingsIntent.setData(appPackage);
        settingsLauncher.launch(settingsIntent);
    }

    /**
     * Requests fine and coarse location permissions unless a rationale should be shown,
     * recording that the location rationale flag was set.
     */

    public final void requestLocationPermission() {
        // Only the fine permission is checked for a rationale. Coarse is requested alongside it
        // because Android 12 and later reject a fine request made without coarse.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            OrientationHelper.getInstance();
            SharedPreferences.Editor editor = getSharedPreferences("MY_DATA", 0).edit();
            editor.putString("location_rationale", "true");
            editor.apply();
            String[] right = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            locationPermissionLauncher.launch(right);
        }
    }
}
