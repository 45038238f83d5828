/*
 * Screen where the user picks one of two device types, the spot thermometer (GIS radio button) or
 * the thermal camera (GTC radio button). onCreate binds the views and hands every tappable view
 * and both radio buttons to shared listener classes, each built with this activity and an integer
 * tag. It then restores the last choice from the "selected_device" preference.
 * selectSpotThermometer and selectThermalCamera are the two opposite styling paths, each checking
 * one radio button and unchecking the other. A Bluetooth ACL receiver is registered in onResume
 * and unregistered in onDestroy.
 */
package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.listeners.DeviceEventReceiver;

import app.ui.handlers.ConnectToolCheckedListener;
import app.ui.handlers.ConnectToolClickListener;

import app.ui2.ThermalUtils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import platform.compat.Platform;

import dortario.ui.databinding.OrientationHelper;

/**
 * Class for Selecting between GTC and GIS Device options
 */
public class ConnectToolActivity extends AbstractBaseActivity {

    /**
     * Value of the "selected_device" preference that preselects the spot thermometer; the value 1
     * preselects the thermal camera instead.
     */
    public static final int DEFAULT_SELECTION = 0;

    /**
     * Receives the Bluetooth connect and disconnect broadcasts registered in onResume; it is built
     * with this activity and the integer 4.
     */
    public final DeviceEventReceiver connectionReceiver = new DeviceEventReceiver(this, 4);

    public ConstraintLayout spotThermometerLayout;

    public ConstraintLayout thermalCameraLayout;

    public AppCompatRadioButton gtcRadioButton;

    public AppCompatRadioButton gisRadioButton;

    public RelativeLayout spotThermometerBackground;

    public RelativeLayout thermalCameraBackground;

    /**
     * Set from the stored selection in onCreate: false for a stored 0, true for a stored 1, and
     * left false for any other stored value.
     */
    public boolean gisSelected;
    /**
     * Read from the "from_gtc_project_overview" extra; a missing key reads as false.
     */
    public boolean fromGtcProjectOverview;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the incoming context with Platform.localizedContext before attaching it, so this
        // activity's resources resolve through the wrapped context.
        super.attachBaseContext(Platform.localizedContext(newBase));
    }

    /**
     * The lint suppression covers the repeated lookups below: ids such as forward_arrow exist
     * inside both device cards, so each one is looked up under its own card layout to get the
     * right instance.
     */
    @SuppressLint ("CutPasteId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_tool);

        //Get Value from Intent
        Bundle bundle = getIntent().getExtras();
        // Expects the starting intent to carry extras, since getExtras returns null for an intent
        // without any.
        fromGtcProjectOverview = bundle.getBoolean("from_gtc_project_overview");

        spotThermometerLayout = findViewById(R.id.connect_spot_thermometer_layout);
        thermalCameraLayout = findViewById(R.id.connect_thermal_camera_layout);

        AppCompatButton confirmButton = findViewById(R.id.btn_confirm);
        TextView spotThermometerInfo = findViewById(R.id.connect_spot_thermometer_layout).findViewById(R.id.tv_spot_thermometer_info);
        TextView thermalCameraInfo = findViewById(R.id.connect_thermal_camera_layout).findViewById(R.id.tv_thermal_camera_info);

        ImageView forwardArrowThermalCamera = findViewById(R.id.connect_thermal_camera_layout).findViewById(R.id.forward_arrow);
        ImageView forwardArrowSpotThermometer = findViewById(R.id.connect_spot_thermometer_layout).findViewById(R.id.forward_arrow);

        gisRadioButton = findViewById(R.id.connect_spot_thermometer_layout).findViewById(R.id.radio_button_gis);
        gtcRadioButton = findViewById(R.id.connect_thermal_camera_layout).findViewById(R.id.radio_button_gtc);

        spotThermometerBackground = findViewById(R.id.connect_spot_thermometer_layout).findViewById(R.id.rl_spot_thermometer_layout);
        thermalCameraBackground = findViewById(R.id.connect_thermal_camera_layout).findViewById(R.id.rl_thermal_camera_layout);

        TextView closeButton = findViewById(R.id.toolbar_close);
        ImageView settingsNavigator = findViewById(R.id.settings_navigator);

        // Every click listener is the same class, told apart only by the integer passed with this
        // activity; the tags 0 to 8 are each used exactly once in this method.
        spotThermometerLayout.setOnClickListener(new ConnectToolClickListener(this, 0));

        thermalCameraLayout.setOnClickListener(new ConnectToolClickListener(this, 3));

        confirmButton.setOnClickListener(new ConnectToolClickListener(this, 4));

        spotThermometerInfo.setOnClickListener(new ConnectToolClickListener(this, 5));

        thermalCameraInfo.setOnClickListener(new ConnectToolClickListener(this, 6));

        forwardArrowThermalCamera.setOnClickListener(new ConnectToolClickListener(this, 7));
        forwardArrowSpotThermometer.setOnClickListener(new ConnectToolClickListener(this, 8));

        // The checked-change listeners have their own tag range: 0 for the GIS button and 1 for
        // the GTC button.
        gisRadioButton.setOnCheckedChangeListener(new ConnectToolCheckedListener(this, 0));

        gtcRadioButton.setOnCheckedChangeListener(new ConnectToolCheckedListener(this, 1));

        closeButton.setOnClickListener(new ConnectToolClickListener(this, 1));

        settingsNavigator.setOnClickListener(new ConnectToolClickListener(this, 2));

        OrientationHelper.getInstance();
        // Trace: a stored 0 styles the spot-thermometer card and clears gisSelected, and a missing
        // key also reads as 0. A stored 1 styles the thermal-camera card and sets gisSelected. Any
        // other value leaves both cards in their layout defaults.
        if (getSharedPreferences("MY_DATA", MODE_PRIVATE).getInt("selected_device", 0) == DEFAULT_SELECTION) {
            selectSpotThermometer();
            gisSelected = false;
        } else {
            OrientationHelper.getInstance();
            if (getSharedPreferences("MY_DATA", MODE_PRIVATE).getInt("selected_device", 0) == 1) {
                selectThermalCamera();
                gisSelected = true;
            }
        }
        ThermalUtils.lockOrientation(this);
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onResume; the same receiver object covers both filters.
        unregisterReceiver(connectionReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Connect and disconnect are registered through two separate filters on the same receiver,
        // each time the activity resumes.
        IntentFilter connectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(connectionReceiver, connectFilter);
        IntentFilter disconnectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(connectionReceiver, disconnectFilter);
        super.onResume();
    }

    /**
     * Marks the spot-thermometer card as chosen: the selected border and blue background go on it,
     * and the deselected border and default background go on the camera card. The GIS radio is
     * checked with the active icon, while GTC is unchecked with the inactive one.
     */
    public final void selectSpotThermometer() {
        spotThermometerLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.border_selected));
        thermalCameraLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.border_deselected));
        spotThermometerBackground.setBackgroundColor(ContextCompat.getColor(ConnectToolActivity.this, R.color.background_blue));
        thermalCameraBackground.setBackgroundColor(ContextCompat.getColor(ConnectToolActivity.this, R.color.background_color));
        gisRadioButton.setChecked(true);
        gisRadioButton.setButtonDrawable(R.drawable.ic_radiobutton_active);
        gtcRadioButton.setChecked(false);
        gtcRadioButton.setButtonDrawable(R.drawable.ic_radiobutton_inactive);
    }

    /**
     * Mirror image of selectSpotThermometer for the thermal-camera card; change the two together
     * so that exactly one card looks selected after either call.
     */
    public final void selectThermalCamera() {
        thermalCameraLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.border_selected));
        spotThermometerLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.border_deselected));
        spotThermometerBackground.setBackgroundColor(ContextCompat.getColor(ConnectToolActivity.this, R.color.background_color));
        thermalCameraBackground.setBackgroundColor(ContextCompat.getColor(ConnectToolActivity.this, R.color.background_blue));
        gtcRadioButton.setChecked(true);
        gtcRadioButton.setButtonDrawable(R.drawable.ic_radiobutton_active);
        gisRadioButton.setChecked(false);
        gisRadioButton.setButtonDrawable(R.drawable.ic_radiobutton_inactive);
    }
}
