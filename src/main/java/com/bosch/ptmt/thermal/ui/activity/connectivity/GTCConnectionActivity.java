/*
 * Walks the user through a stepper of runtime-permission steps and a Wi-Fi step, then opens
 * DownloadImagesActivity. onCreate binds the views, builds a Wi-Fi network request and sets the
 * step count by API level. onResume re-reads the permission state on every return and picks which
 * step, prompt or warning to show. It does this from inherited flags and from the "true"/"false"
 * strings saved through OrientationHelper. onPause records the current step so the next onResume
 * can restore it, and moves past the permission steps go through advanceStepDelayed with a 500 ms
 * delay.
 */
package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.thermal.handlers.ResultHandler;

import app.ui2.SwitchDispatcher;
import app.ui2.ThermalUtils;

import app.listeners.WifiStateObserver;

import app.ui.handlers.GTCConnectionClickListener;
import app.ui.handlers.GTCConnectionUpdateRunnable;
import app.ui.handlers.NetworkMonitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.badoualy.stepperindicator.StepperIndicator;
import com.bosch.ptmt.na.thermal.R;

import dortario.ui.databinding.OrientationHelper;

public class GTCConnectionActivity extends PermissionController {

    public static final int defaultCode = 0;

    /**
     * Launcher for the system Wi-Fi settings screen started by openWifiSettings; its result goes
     * to a SwitchDispatcher built with the value 11.
     */
    public final ActivityResultLauncher<Intent> wifiSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new SwitchDispatcher(11));

    /**
     * Origin flags read from the launch extras in onCreate and forwarded to DownloadImagesActivity
     * by openDownloadImages; both stay false when the intent has no extras.
     */
    public boolean fromGtcOverview;
    public boolean fromProjectOverview;
    public StepperIndicator stepperIndicator;
    public ImageView iconView;
    public TextView descriptionView;
    public TextView navigationView;
    public RelativeLayout warningLayout;
    public TextView warningMessageView;
    public AppCompatButton confirmButton;
    /**
     * Results of the latest permission checks; onResume recomputes locationGranted on every API
     * level, nearbyDevicesGranted only from Tiramisu on and storageGranted only below Q, and
     * storagePermissionLauncher also sets storageGranted.
     */
    public boolean locationGranted;
    public boolean nearbyDevicesGranted;
    public boolean storageGranted;
    /**
     * Step shown at the last pause and whether a pause has happened; onResume uses the pair to put
     * the stepper back on step 1 when the user left from that step.
     */
    public int savedStep;
    public boolean wasPaused;

    /**
     * Asks for the storage permissions of step 1 and records the answer ("true" or "false"), which
     * onResume reads to show the next step or the denial warning.
     */
    public final ActivityResultLauncher<String[]> storagePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // An empty result map counts as denied, as does any single false, so the step
                // passes only when every requested permission was granted.
                storageGranted = !result.isEmpty() && !result.containsValue(false);
                // Saved as the text "true" or "false" because the onResume checks compare stored
                // permission state as strings.
                OrientationHelper.getInstance().setStoragePermission(this, String.valueOf(storageGranted));
            });

    /**
     * Launcher used by openDownloadImages; its result goes to a ResultHandler built with this
     * activity and the value 14.
     */
    public final ActivityResultLauncher activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ResultHandler(this, 14));

    /**
     * Starts DownloadImagesActivity with the origin flags and the current SSID, then finishes this
     * screen at once with no transition animation. wifiInfo must already be set when this runs:
     * below Android S, onCreate and onResume assign it from getConnectionInfo, and this class
     * assigns it nowhere else.
     */
    public final void openDownloadImages() {
        Intent intent = new Intent(this, DownloadImagesActivity.class);
        intent.putExtra("from_gtc_connect_overview", fromGtcOverview);
        intent.putExtra("from_connect_project_overview", fromProjectOverview);
        intent.putExtra("THERMAL_DEVICE_NAME", wifiInfo.getSSID());
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of DownloadImagesActivity already in the task
        // is brought forward and the activities above it are cleared, rather than a second copy
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityResultLauncher.launch(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Observer registered on NetworkMonitor.connectionStatus in onCreate; built with this activity
     * and the value 2.
     */
    public final WifiStateObserver networkStatusObserver = new WifiStateObserver(this, 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gtc_gis_connection);
        ThermalUtils.lockOrientation(this);
        // Extras are optional here: without them both origin flags keep their default of false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromGtcOverview = extras.getBoolean("from_gtc_overview");
            fromProjectOverview = extras.getBoolean("from_gtc_project_overview");
        }
        ImageView pagination = findViewById(R.id.iv_connect_tool_pagination);
        iconView = findViewById(R.id.iv_connect_tool_icon);
        descriptionView = findViewById(R.id.tv_connection_desc);
        navigationView = findViewById(R.id.tv_connect_tool_nav);
        TextView toolbarClose = findViewById(R.id.toolbar_close);
        confirmButton = findViewById(R.id.btn_confirm);
        stepperIndicator = findViewById(R.id.stepperIndicator);

        warningLayout = findViewById(R.id.warning_message);
        warningMessageView = findViewById(R.id.tv_warning_message);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Matches only networks with Wi-Fi transport; the request, wifiManager and
        // connectivityManager are stored in inherited fields.
        networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
        connectivityManager = getApplicationContext().getSystemService(ConnectivityManager.class);

        // Each clickable view gets its own GTCConnectionClickListener, told apart by the index 0
        // to 3.
        navigationView.setOnClickListener(new GTCConnectionClickListener(this, 0));
        toolbarClose.setOnClickListener(new GTCConnectionClickListener(this, 1));
        ImageView ivNavWifiSettings = findViewById(R.id.settings_navigator);
        ivNavWifiSettings.setOnClickListener(new GTCConnectionClickListener(this, 2));

        pagination.setVisibility(View.GONE);

        // From Android 12 (S) on, the connection is resolved through requestWifiNetwork; older
        // versions read it straight from WifiManager.getConnectionInfo, which is deprecated from S
        // on.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.S) {
            requestWifiNetwork();
        } else {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        // Below Q and from Tiramisu on there is an extra permission step
        if (sdkVersion < Build.VERSION_CODES.Q) {
            // The counts fit the indices onResume uses: with four steps it ends in
            // advanceStepDelayed(2, 3), and with three steps, where only the location step comes
            // first, it ends in advanceStepDelayed(1, 2).
            stepperIndicator.setStepCount(4);
        } else if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            stepperIndicator.setStepCount(4);
        } else {
            stepperIndicator.setStepCount(3);
        }

        confirmButton.setOnClickListener(new GTCConnectionClickListener(this, 3));

        // Any exception while querying NetworkMonitor or registering the observer is dropped, so
        // the screen still opens but then gets no connection-status updates.
        try {
            NetworkMonitor.getInstance().getNetworkConnectivityStatus();
            NetworkMonitor.connectionStatus.observe(this, networkStatusObserver);
        } catch (Exception e) {

        }

    }

    @Override
    public final void onResume() {

        // Repeated on every resume because the network and permission state can change while the
        // user is away in Wi-Fi or app settings.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.S) {
            requestWifiNetwork();
        } else {
            wifiInfo = wifiManager.getConnectionInfo();
        }

        // Android 13 (Tiramisu) and later: step 0 is location and step 1 is the nearby-devices
        // permission.
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            locationGranted = hasLocationPermission();
            // A grant is saved as "true" through OrientationHelper and marks the location step
            // done in the inherited locationRationaleShown, which this class sets but never
            // clears.
            if (locationGranted) {
                OrientationHelper.getInstance().setLocationPermission(this, "true");
                locationRationaleShown = true;
                nearbyDevicesGranted = hasBluetoothPermissions();
                if (nearbyDevicesGranted) {
                    OrientationHelper.getInstance().setNearbyPermission(this, "true");
                    // networkRequested serves as the marker that the nearby-devices step is done;
                    // together with locationRationaleShown it lets the chain below advance to step
                    // 2.
                    networkRequested = true;
                } else {
                    stepperIndicator.setCurrentStep(1);
                    iconView.setImageResource(R.drawable.ic_wifi);
                    descriptionView.setText(getResources().getString(R.string.bt_location_permission_below_12));
                    String searchTerm = getResources().getString(R.string.nearby_devices);
                    descriptionView.setText(getResources().getString(R.string.bt_location_permission_below_12).replace("%@", searchTerm));
                    // The substituted name is bolded at its first occurrence. For example, if the
                    // text were "Allow Nearby devices access" and the term "Nearby devices", start
                    // is 6 and end is 20, so the span covers exactly those 14 characters.
                    Spannable spannableString = new SpannableString(descriptionView.getText());
                    if (spannableString.toString().contains(searchTerm)) {
                        int start = spannableString.toString().indexOf(searchTerm);
                        int end = start + searchTerm.length();
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    descriptionView.setText(spannableString);
                    navigationView.setVisibility(View.GONE);
                }
            } else {
                showLocationPermission();
            }

            // The order of this chain matters. A location denial comes first: either "false" is
            // stored, or a rationale was shown and there is still no grant. A nearby-devices
            // denial comes next, and only after both can the done flags advance or prompt.
            if (!OrientationHelper.getInstance().getLocationPermission(this).isEmpty() && OrientationHelper.getInstance().getLocationPermission(this).equals("false")) {
                showPermissionDenied();
            } else if (!locationGranted && !OrientationHelper.getInstance().getLocationRationale(this).isEmpty() && OrientationHelper.getInstance().getLocationRationale(this).equals("true")) {
                showPermissionDenied();
            } else if ((!OrientationHelper.getInstance().getNearbyPermission(this).isEmpty() && OrientationHelper.getInstance().getNearbyPermission(this).equals("false")) || (!nearbyDevicesGranted && !OrientationHelper.getInstance().getNearbyRationale(this).isEmpty() && OrientationHelper.getInstance().getNearbyRationale(this).equals("true"))) {
                iconView.setImageResource(R.drawable.ic_wifi);
                descriptionView.setVisibility(View.GONE);
                warningLayout.setVisibility(View.VISIBLE);
                warningMessageView.setText(getResources().getString(R.string.bt_location_permission_below_12));
                String searchTerm = getResources().getString(R.string.nearby_devices);
                warningMessageView.setText(getResources().getString(R.string.bt_location_permission_below_12).replace("%@", searchTerm));
                Spannable spannableString = new SpannableString(warningMessageView.getText());
                if (spannableString.toString().contains(searchTerm)) {
                    int start = spannableString.toString().indexOf(searchTerm);
                    int end = start + searchTerm.length();
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                warningMessageView.setText(spannableString);
                navigationView.setVisibility(View.VISIBLE);
                navigationView.setText(getResources().getString(R.string.app_settings));
                setConfirmEnabled(false);
            } else if (locationRationaleShown && networkRequested) {
                advanceStepDelayed(2, 3);
            } else if (locationRationaleShown) {
                iconView.setImageResource(R.drawable.ic_wifi);
                String searchTerm = getResources().getString(R.string.nearby_devices);
                descriptionView.setText(getResources().getString(R.string.bt_location_permission_below_12).replace("%@", searchTerm));
                Spannable spannableString = new SpannableString(descriptionView.getText());
                if (spannableString.toString().contains(searchTerm)) {
                    int start = spannableString.toString().indexOf(searchTerm);
                    int end = start + searchTerm.length();
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                descriptionView.setText(spannableString);
                navigationView.setVisibility(View.GONE);
                warningLayout.setVisibility(View.GONE);
                descriptionView.setVisibility(View.VISIBLE);
                setConfirmEnabled(true);
                // After a pause taken on step 1, the stepper is set back to step 1 and the bolded
                // prompt is rebuilt.
                if (wasPaused && savedStep == 1) {
                    stepperIndicator.setCurrentStep(1);
                    searchTerm = getResources().getString(R.string.nearby_devices);
                    descriptionView.setText(getResources().getString(R.string.bt_location_permission_below_12).replace("%@", searchTerm));
                    spannableString = new SpannableString(descriptionView.getText());
                    if (spannableString.toString().contains(searchTerm)) {
                        int start = spannableString.toString().indexOf(searchTerm);
                        int end = start + searchTerm.length();
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    descriptionView.setText(spannableString);
                    setConfirmEnabled(true);
                }
            }
        } else if (sdkVersion >= Build.VERSION_CODES.Q) {
            locationGranted = hasLocationPermission();
            if (locationGranted) {
                OrientationHelper.getInstance().setLocationPermission(this, "true");
                locationRationaleShown = true;
            } else {
                showLocationPermission();
            }
            if (!OrientationHelper.getInstance().getLocationPermission(this).isEmpty() && OrientationHelper.getInstance().getLocationPermission(this).equals("false")) {
                showPermissionDenied();
            } else if (!locationGranted && !OrientationHelper.getInstance().getLocationRationale(this).isEmpty() && OrientationHelper.getInstance().getLocationRationale(this).equals("true")) {
                showPermissionDenied();
            } else if (locationRationaleShown) {
                advanceStepDelayed(1, 2);
            }
        } else {
            // Below Android 10: step 0 is location and step 1 is storage.
            locationGranted = hasLocationPermission();
            if (locationGranted) {
                OrientationHelper.getInstance().setLocationPermission(this, "true");
                locationRationaleShown = true;
                // Storage counts as granted only when both the read and write external-storage
                // permissions are held.
                storageGranted = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (storageGranted) {
                    OrientationHelper.getInstance().setStoragePermission(this, "true");
                    // In this branch bluetoothRationaleShown marks the storage step as done.
                    bluetoothRationaleShown = true;
                } else {
                    stepperIndicator.setCurrentStep(1);
                    iconView.setImageResource(R.drawable.ic_access_devicestorage_0_5x);
                    descriptionView.setText(getResources().getString(R.string.request_storage_permission));
                    navigationView.setVisibility(View.GONE);
                }
            } else {
                showLocationPermission();
            }
            if (!OrientationHelper.getInstance().getLocationPermission(this).isEmpty() && OrientationHelper.getInstance().getLocationPermission(this).equals("false")) {
                showPermissionDenied();
            } else if (!locationGranted && !OrientationHelper.getInstance().getLocationRationale(this).isEmpty() && OrientationHelper.getInstance().getLocationRationale(this).equals("true")) {
                showPermissionDenied();
            } else if ((!getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getString("STORAGE_PERMISSION", "").isEmpty()
                    && getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getString("STORAGE_PERMISSION", "").equals("false"))
                    || (!storageGranted && !getSharedPreferences("MY_DATA", Context.MODE_PRIVATE)
                    .getString("storage_rationale", "").isEmpty()
                    && getSharedPreferences("MY_DATA", Context.MODE_PRIVATE).getString("storage_rationale", "").equals("true"))) {
                stepperIndicator.setCurrentStep(1);
                iconView.setImageResource(R.drawable.ic_access_devicestorage_0_5x);
                descriptionView.setVisibility(View.GONE);
                warningLayout.setVisibility(View.VISIBLE);
                warningMessageView.setText(getResources().getString(R.string.request_storage_permission));
                navigationView.setVisibility(View.VISIBLE);
                navigationView.setText(getResources().getString(R.string.app_settings));
                setConfirmEnabled(false);
            } else if (locationRationaleShown && bluetoothRationaleShown) {
                advanceStepDelayed(2, 3);
            } else if (locationRationaleShown) {
                iconView.setImageResource(R.drawable.ic_access_devicestorage_0_5x);
                descriptionView.setText(getResources().getString(R.string.request_storage_permission));
                navigationView.setVisibility(View.GONE);
                warningLayout.setVisibility(View.GONE);
                descriptionView.setVisibility(View.VISIBLE);
                setConfirmEnabled(true);
                if (wasPaused && savedStep == 1) {
                    stepperIndicator.setCurrentStep(1);
                    descriptionView.setText(getResources().getString(R.string.request_storage_permission));
                    setConfirmEnabled(true);
                }
            }
        }

        // super.onResume runs only after the step UI has been chosen.
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Captured at every pause so onResume can tell whether the user left while on step 1.
        savedStep = stepperIndicator.getCurrentStep();
        wasPaused = true;
        // On S and later the inherited networkCallback is unregistered. An exception, such as the
        // one unregisterNetworkCallback throws for a callback that is not registered, is only
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                Log.e(PermissionController.class.getSimpleName(), "Unable to unregister network");
            }
        }
    }

    /**
     * Posts a GTCConnectionUpdateRunnable holding this activity and both values to the main looper
     * 500 ms later. Each call uses a new Handler, and onPause does not cancel the post.
     */
    public final void advanceStepDelayed(int step, int iconRes) {
        new Handler(Looper.getMainLooper()).postDelayed(new GTCConnectionUpdateRunnable(this, step, iconRes), 500L);
    }

    /**
     * Boolean.TRUE.equals treats null as false, so a null argument disables the button. Disabling
     * only changes the colour and clickability; setEnabled is left untouched.
     */
    public final void setConfirmEnabled(Boolean enable) {
        if (Boolean.TRUE.equals(enable)) {
            confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.grid_item_text_color));
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_color));
            confirmButton.setClickable(false);
        }
    }

    /**
     * Location-denied screen: back to step 0, the warning replaces the description, an
     * app-settings link is shown and confirm is disabled.
     */
    public final void showPermissionDenied() {
        stepperIndicator.setCurrentStep(0);
        iconView.setImageResource(R.drawable.ic_location_access);
        descriptionView.setVisibility(View.GONE);
        warningLayout.setVisibility(View.VISIBLE);
        warningMessageView.setText(getResources().getString(R.string.location_permission_wifi));
        navigationView.setVisibility(View.VISIBLE);
        navigationView.setText(getResources().getString(R.string.app_settings));
        setConfirmEnabled(false);
    }

    /**
     * Wi-Fi connect prompt: fills "%@" in the same string with the tablet or smartphone word,
     * chosen by ThermalUtils.isTablet, and shows the navigation link with confirm enabled.
     */
    public final void showWifiConnect() {
        iconView.setImageResource(R.drawable.ic_wifi);
        if (ThermalUtils.isTablet(this)) {
            descriptionView.setText(getResources().getString(R.string.connect_gtc_desc_tablet).replace("%@", getResources().getString(R.string.tablet)));
        } else {
            descriptionView.setText(getResources().getString(R.string.connect_gtc_desc_tablet).replace("%@", getResources().getString(R.string.smartphone)));
        }
        navigationView.setText(getResources().getString(R.string.gtc_select_tool_nav));
        navigationView.setVisibility(View.VISIBLE);
        setConfirmEnabled(true);
    }

    /**
     * Location prompt at step 0 with the precise-location term bolded; it hides the navigation
     * link but leaves the warning visibility and confirm state as they were.
     */
    public final void showLocationPermission() {
        stepperIndicator.setCurrentStep(0);
        iconView.setImageResource(R.drawable.ic_location_access);

        String searchTerm = getResources().getString(R.string.precise_loc);
        descriptionView.setText(getResources().getString(R.string.thermal_location_permission_info).replace("%@", searchTerm));

        Spannable spannableString = new SpannableString(descriptionView.getText());
        if (spannableString.toString().contains(searchTerm)) {
            int start = spannableString.toString().indexOf(searchTerm);
            int end = start + searchTerm.length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        descriptionView.setText(spannableString);
        navigationView.setVisibility(View.GONE);

    }

    public final void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wifiSettingsLauncher.launch(intent);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
