/*
 * Builds the tool-connection screen: onCreate finds the views, starts two dot animations, wires
 * the navigation listeners, sets the first layout from the adapter state and any saved
 * visibilities, then calls startScan. onResume registers the two BluetoothStateReceiver fields,
 * one for adapter state and one for ACL connect and disconnect broadcasts, closes the screen when
 * scan permissions are missing, and subscribes the activity to the Bluetooth manager. onPause
 * stops the scan and unregisters the same receivers, so the two methods must stay paired. The
 * saved bundle holds one View visibility code per layout so a recreated activity shows the same
 * panels.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;

import tasks.DelayedAction;

import app.settings.SettingsProvider;

import app.listeners.ActivityUpdateTask;
import app.listeners.BluetoothStateReceiver;
import app.listeners.GisBleNavigationListener;
import app.listeners.TextUpdater;

import app.thermal.settings.ThermalSettings;

import timing.DelayedPoster;

import scanning.BluetoothScanner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;

public class GISBLEConnectionActivity extends AbstractBaseActivity {
    /** Not a compile-time constant, so the listeners that read it load this class first. */
    public static final int DEFAULT_STATE = app.util.Defaults.DEFAULT_VALUE;
    /**
     * Bundle keys under which onSaveInstanceState stores, and onCreate reads back, one visibility
     * code per layout.
     */
    private static final String DEVICE_LIST = "device_list";
    private static final String CONNECTED_DEV_LAYOUT = "connected_dev_layout";
    private static final String CONNECTED_LAYOUT = "connected_layout";
    private static final String WARNING_VISIBLE = "warning_visible";
    private static final String NO_BLUETOOTH = "no_bluetooth";
    private static final String AVAILABLE_LIST = "available_list";

    /**
     * The second argument selects the receiver's behaviour; stateReceiver is registered for
     * adapter state changes and aclReceiver for ACL connect and disconnect in onResume, and both
     * are unregistered in onPause.
     */
    public final BluetoothStateReceiver stateReceiver = new BluetoothStateReceiver(this, 0);
    public final BluetoothStateReceiver aclReceiver = new BluetoothStateReceiver(this, 1);


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_bluetooth_connection);
        ThermalUtils.lockOrientation(this);
        TextView dots = (TextView) findViewById(R.id.dots_search_tools);
        TextView dotsTwo = (TextView) findViewById(R.id.dots_no_search_tools);
        ImageView settingsLink = findViewById(R.id.settings_navigator);
        // Animate the trailing dots of both searching texts
        DelayedPoster dotsPoster = new DelayedPoster();
        TextUpdater dotsUpdater = new TextUpdater(dots, 0);
        // Each dots text gets its own poster and updater; the first step is posted after one
        // second, and the initial " .  " text is set at once so the view has content during that
        // wait.
        dotsPoster.handler.postDelayed(new DelayedAction(18, dotsPoster, dotsUpdater), 1000L);
        dotsUpdater.update(" .  ");
        DelayedPoster dotsTwoPoster = new DelayedPoster();
        TextUpdater dotsTwoUpdater = new TextUpdater(dotsTwo, 1);
        dotsTwoPoster.handler.postDelayed(new DelayedAction(18, dotsTwoPoster, dotsTwoUpdater), 1000L);
        dotsTwoUpdater.update(" .  ");
        deviceContainer = findViewById(R.id.device_list);
        connectedDeviceList = findViewById(R.id.connected_device_list);
        connectedLayout = findViewById(R.id.connected_layout);
        emptyLayout = findViewById(R.id.bluetoothOff);
        contentLayout = findViewById(R.id.bluetoothOn);
        TextView closeScreen = findViewById(R.id.close_bluetooth_screen);

        statusIcon = findViewById(R.id.img_device);

        scanSpinner = findViewById(R.id.circularProgressbar);
        connectedSpinner = findViewById(R.id.circularProgressbarSmall);
        connectedIcon = findViewById(R.id.img_connection);
        summaryText = findViewById(R.id.searching_text);
        locationLayout = findViewById(R.id.open_location_services_layout);
        View locationServicesButton = findViewById(R.id.open_location_services_button);
        alertLayout = findViewById(R.id.no_bosch_devices);

        // The cast assumes ThermalApp hands back a ThermalSettings; any other provider type throws
        // ClassCastException here.
        SettingsProvider settingsProvider = ThermalApp.getSettings(this);
        appSettings = ((ThermalSettings) settingsProvider).getBluetoothSettings();
        bluetoothManager = ThermalApp.getBluetoothManager(this);
        infoText = findViewById(R.id.txt_bt_instruction);

        bottomLayout = findViewById(R.id.rl_available_tool_list);

        TextView connectToolNavigation = findViewById(R.id.tv_connect_tool_nav);
        TextView noConnectToolNavigation = findViewById(R.id.no_tv_connect_tool_nav);


        // The integer given to GisBleNavigationListener picks the action a click runs; this screen
        // uses the values 0 to 4, one per view.
        connectToolNavigation.setOnClickListener(new GisBleNavigationListener(this, 0));

        noConnectToolNavigation.setOnClickListener(new GisBleNavigationListener(this, 1));

        locationLayout.setVisibility(View.GONE);
        ImageView brandImage = findViewById(R.id.brand_image);

        brandImage.setVisibility(View.VISIBLE);
        closeScreen.setOnClickListener(new GisBleNavigationListener(this, 2));
        // Marked open (bluetoothPopupOpen) before the first scan, so listener callbacks during onCreate are treated
        // as live.
        bluetoothPopupOpen = true;
        // With Bluetooth off, updateBluetoothState shows the off layout; when the connection state
        // is 2, the warning and empty layouts are hidden and the device list and bottom list
        // shown; otherwise the layout defaults stand.
        if (!AbstractBaseActivity.isBluetoothEnabled(this)) {
            updateBluetoothState(BluetoothAdapter.STATE_OFF);
        } else if (bluetoothManager.getConnectionState() == 2) {
            alertLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            deviceContainer.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Saved visibilities are applied after the live-state branch, so on recreation they
        // override the choice made just above.
        if (savedInstanceState != null) {
            alertLayout.setVisibility(savedInstanceState.getInt(WARNING_VISIBLE));
            emptyLayout.setVisibility(savedInstanceState.getInt(NO_BLUETOOTH));
            bottomLayout.setVisibility(savedInstanceState.getInt(AVAILABLE_LIST));
            deviceContainer.setVisibility(savedInstanceState.getInt(DEVICE_LIST));
            connectedDeviceList.setVisibility(savedInstanceState.getInt(CONNECTED_DEV_LAYOUT));
            connectedLayout.setVisibility(savedInstanceState.getInt(CONNECTED_LAYOUT));
        }

        locationServicesButton.setOnClickListener(new GisBleNavigationListener(this, 3));
        // startScan runs only after every view and listener is set, since it may queue a UI update
        // and refreshes the device list.
        startScan();
        settingsLink.setOnClickListener(new GisBleNavigationListener(this, 4));
    }

    @Override
    public final void onDestroy() {
        // Cleared so the flag set in onCreate and onResume does not stay true once the screen is
        // gone.
        bluetoothPopupOpen = false;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The null check guards only stopScan and updateConnectionUi; the receivers are
        // unregistered either way, which relies on onResume having registered them.
        if (bluetoothManager != null) {
            bluetoothManager.stopScan();
            updateConnectionUi();
        }
        unregisterReceiver(stateReceiver);
        unregisterReceiver(aclReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // RECEIVER_NOT_EXPORTED limits these registrations to broadcasts from the system and this
        // app.
        ContextCompat.registerReceiver(this, stateReceiver, stateFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter connectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        // The same aclReceiver instance is registered twice, once per ACL action, and a single
        // unregisterReceiver call in onPause removes both filters.
        BluetoothStateReceiver bluetoothStateReceiver = aclReceiver;
        ContextCompat.registerReceiver(this, bluetoothStateReceiver, connectFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, bluetoothStateReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Below Android 12 scanning needs fine location; from Android 12 it needs BLUETOOTH_SCAN
        // and BLUETOOTH_CONNECT. finish() only schedules closing, so the rest of onResume still
        // runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        } else {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
        bluetoothPopupOpen = true;
        if (bluetoothManager != null) {
            // When a scan is already running, the same ActivityUpdateTask that startScan posts
            // after enabling the adapter is queued on the UI thread.
            if (bluetoothManager.isScanning()) {
                ActivityUpdateTask uiUpdateTask = new ActivityUpdateTask(this, 10, (byte) 0);
                runOnUiThread(uiUpdateTask);
            }
            // The activity subscribes itself as a manager listener, release() follows, and then
            // the list and connection UI are refreshed from the current state.
            bluetoothManager.addListener(this);
            bluetoothManager.release();
        }
        updateDeviceList();
        updateConnectionUi();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isShown() is true only when the view and all its ancestors are visible, so a child of a
        // hidden parent is saved as 8 (View.GONE) even when its own visibility is 0
        // (View.VISIBLE).
        outState.putInt(WARNING_VISIBLE, alertLayout.isShown() ? 0 : 8);
        outState.putInt(NO_BLUETOOTH, emptyLayout.isShown() ? 0 : 8);
        outState.putInt(AVAILABLE_LIST, bottomLayout.isShown() ? 0 : 8);
        outState.putInt(DEVICE_LIST, deviceContainer.isShown() ? 0 : 8);
        outState.putInt(CONNECTED_DEV_LAYOUT, connectedDeviceList.isShown() ? 0 : 8);
        outState.putInt(CONNECTED_LAYOUT, connectedLayout.isShown() ? 0 : 8);
    }

    /**
     * If enable(this) returns true, a UI update is queued; a BluetoothNotSupportedException shows
     * its message as a short toast and the method carries on.
     */
    public final void startScan() {
        try {
            if (bluetoothManager.enable(this)) {
                ActivityUpdateTask uiUpdateTask = new ActivityUpdateTask(this, 10, (byte) 0);
                runOnUiThread(uiUpdateTask);
            }
        } catch (BluetoothNotSupportedException ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // The scanner starts and the device list is refreshed whether enabling succeeded, returned
        // false or threw.
        new BluetoothScanner(this, 1).start();
        updateDeviceList();
    }
}
