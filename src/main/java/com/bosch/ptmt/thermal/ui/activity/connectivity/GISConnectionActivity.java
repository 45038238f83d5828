/*
 * Permission and Bluetooth gate in front of the GIS thermometer screen. onResume chooses one of
 * three states. The first is a permission explanation: location below Android 12, nearby devices
 * from Android 12. The second is a denied warning, with the link text pointing to app settings and
 * confirm disabled. The third is the Bluetooth prompt with confirm enabled. When permission is
 * granted and the Bluetooth manager is already scanning, it skips straight to
 * GISThermometerActivity. Click listeners tagged 0 to 3 handle the close, link, confirm and
 * settings views. tryConnect and onActivityResult are the other routes into openThermometerScreen,
 * which always finishes this screen.
 */
package com.bosch.ptmt.thermal.ui.activity.connectivity;

import app.ui.handlers.GISConnectionClickListener;

import app.ui2.ThermalUtils;

import app.bluetooth.BluetoothManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.badoualy.stepperindicator.StepperIndicator;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;

import dortario.ui.databinding.OrientationHelper;

/**
 * GIS Connection Activity
 */
public class GISConnectionActivity extends PermissionController {

    public static final int DEFAULT_VALUE = 0;
    public ImageView connectIcon;
    public TextView descriptionText;
    public AppCompatButton confirmButton;
    public TextView connectNavText;
    /**
     * Fetched again in onResume and tryConnect; onResume treats a null manager the same as one
     * that is not scanning.
     */
    public BluetoothManager connectionManager;
    /**
     * Set only on Android 11 and below, from hasLocationPermission() on each resume.
     */
    public boolean hasLocationPermission;
    /**
     * Set only on Android 12 and above, from hasBluetoothPermissions() on each resume.
     */
    public boolean hasNearbyDevicesPermission;

    public RelativeLayout warningLayout;
    public TextView warningText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gtc_gis_connection);
        ThermalUtils.lockOrientation(this);

        ImageView paginationIcon = findViewById(R.id.iv_connect_tool_pagination);
        connectIcon = findViewById(R.id.iv_connect_tool_icon);
        descriptionText = findViewById(R.id.tv_connection_desc);
        confirmButton = findViewById(R.id.btn_confirm);
        connectNavText = findViewById(R.id.tv_connect_tool_nav);

        warningLayout = findViewById(R.id.warning_message);
        warningText = findViewById(R.id.tv_warning_message);

        TextView closeButton = findViewById(R.id.toolbar_close);

        StepperIndicator stepperIndicator = findViewById(R.id.stepperIndicator);
        stepperIndicator.setVisibility(View.GONE);
        closeButton.setOnClickListener(new GISConnectionClickListener(this, 0));

        paginationIcon.setVisibility(View.GONE);

        connectNavText.setOnClickListener(new GISConnectionClickListener(this, 1));

        confirmButton.setOnClickListener(new GISConnectionClickListener(this, 2));

        ImageView settingsNavigator = this.findViewById(R.id.settings_navigator);

        settingsNavigator.setOnClickListener(new GISConnectionClickListener(this, 3));
    }

    @Override
    public final void onResume() {
        // Looked up on every resume; a null result is handled by the null checks further down.
        connectionManager = ThermalApp.getBluetoothManager(this);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            //Android 11 and below
            hasLocationPermission = hasLocationPermission();

            // Granted: store "true" and set the base-class flag that lets the else-if below move
            // on to the Bluetooth step. Not granted: show the location explanation with the
            // precise-location phrase in bold, and hide the link text.
            if(Boolean.TRUE.equals(hasLocationPermission)) {
                OrientationHelper.getInstance().saveLocationPermission(this,"true");
                locationRationaleShown = true;
            }else {
                connectIcon.setImageResource(R.drawable.ic_access_location_0_5x);
                String preciseLoc = getResources().getString(R.string.precise_loc);
                String statement = getResources().getString(R.string.thermal_location_permission_info).replace("%@", preciseLoc);
                descriptionText.setText(statement);
                // Example: if the statement reads "Allow X to connect", with X the
                // precise-location phrase, the span runs from X's first index to that index plus
                // X's length. Only the first occurrence is made bold.
                SpannableString ss = new SpannableString(descriptionText.getText());
                if (ss.toString().contains(preciseLoc)) {
                    int initialIndex = ss.toString().indexOf(preciseLoc);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), initialIndex, initialIndex + preciseLoc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                descriptionText.setText(ss);
                connectNavText.setVisibility(View.GONE);
            }

            //If permission already denied
            if(!OrientationHelper.getInstance().readLocationGranted(this).isEmpty() &&
                    OrientationHelper.getInstance().readLocationGranted(this).equals("false") ||
                    !Boolean.TRUE.equals(hasLocationPermission) &&
                            !OrientationHelper.getInstance().readLocationRequested(this).isEmpty() &&
                            OrientationHelper.getInstance().readLocationRequested(this).equals("true")){
                // Reached because && binds tighter than ||: either the saved grant flag is
                // "false", or permission is missing and the saved request flag is "true". Example:
                // on a first visit with nothing saved and permission missing, both reads are
                // empty, so this block is skipped and the explanation stays.
                connectIcon.setImageResource(R.drawable.ic_access_location_0_5x);
                descriptionText.setVisibility(View.GONE);
                warningLayout.setVisibility(View.VISIBLE);
                warningText.setText(getResources().getString(R.string.location_permission_bluetooth));
                connectNavText.setVisibility(View.VISIBLE);
                connectNavText.setText(getResources().getString(R.string.app_settings));
                // Disable confirm button based on permissions
                setConfirmEnabled(false);
            }else if (locationRationaleShown){
                // Reached only when the denied test fails and the flag is set, which includes any
                // resume with permission granted. A manager that is scanning goes straight to the
                // thermometer screen; otherwise the Bluetooth prompt is shown.
                if(connectionManager != null && connectionManager.isScanning()) {
                    openThermometerScreen();
                }else{
                    showBluetoothPrompt();
                }
            }

        } else {
            //Android 12+ Permissions
            hasNearbyDevicesPermission = hasBluetoothPermissions();
            // Granted: store "true" and set the base-class networkRequested flag, which the
            // else-if below uses to move on. Not granted: explain the nearby-devices permission
            // with that phrase in bold.
            if(Boolean.TRUE.equals(hasNearbyDevicesPermission)) {
                OrientationHelper.getInstance().saveBluetoothPermission(this,"true");
                networkRequested = true;
            }else {
                connectIcon.setImageResource(R.drawable.ic_ble_connection);
                String nearbyDevices = getResources().getString(R.string.nearby_devices);
                String statement = getResources().getString(R.string.bt_location_permission_below_12).replace("%@", nearbyDevices);
                descriptionText.setText(statement);
                SpannableString ss = new SpannableString(descriptionText.getText());
                if (ss.toString().contains(nearbyDevices)) {
                    int initialIndex = ss.toString().indexOf(nearbyDevices);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), initialIndex, initialIndex + nearbyDevices.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                descriptionText.setText(ss);
                connectNavText.setVisibility(View.GONE);
            }

            //If permission already denied
            if(!OrientationHelper.getInstance().readBluetoothGranted(this).isEmpty() &&
                    OrientationHelper.getInstance().readBluetoothGranted(this).equals("false") ||
                    !Boolean.TRUE.equals(hasNearbyDevicesPermission) &&
                            !OrientationHelper.getInstance().readBluetoothRequested(this).isEmpty() &&
                            OrientationHelper.getInstance().readBluetoothRequested(this).equals("true")){
                // Same denied test as the older branch, but using the Bluetooth grant and request
                // flags. The warning reuses the nearby-devices statement with the phrase in bold,
                // rather than a fixed warning string.
                connectIcon.setImageResource(R.drawable.ic_ble_connection);
                descriptionText.setVisibility(View.GONE);
                warningLayout.setVisibility(View.VISIBLE);
                String nearbyDevices = getResources().getString(R.string.nearby_devices);
                String statement = getResources().getString(R.string.bt_location_permission_below_12).replace("%@", nearbyDevices);
                warningText.setText(statement);
                SpannableString ss = new SpannableString(warningText.getText());
                if (ss.toString().contains(nearbyDevices)) {
                    int initialIndex0 = ss.toString().indexOf(nearbyDevices);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), initialIndex0, initialIndex0 + nearbyDevices.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                warningText.setText(ss);
                connectNavText.setVisibility(View.VISIBLE);
                connectNavText.setText(getResources().getString(R.string.app_settings));
                // Disable confirm button based on permissions
                setConfirmEnabled(false);
            }else if (networkRequested){
                connectionManager = ThermalApp.getBluetoothManager(this);
                if(connectionManager != null && connectionManager.isScanning()) {
                    openThermometerScreen();
                }else{
                    showBluetoothPrompt();
                }
            }
        }
        super.onResume();
    }

    /**
     * Bluetooth step: shows the description that the denied state hides, hides the warning,
     * relabels the link text and enables confirm. Together these undo every change the denied
     * branch makes.
     */
    public final void showBluetoothPrompt() {
        connectIcon.setImageResource(R.drawable.ic_ble_connection);
        descriptionText.setText(getResources().getString(R.string.gis_connect_tool_desc));
        connectNavText.setText(getResources().getString(R.string.gis_connect_tool_nav));
        connectNavText.setVisibility(View.VISIBLE);
        warningLayout.setVisibility(View.GONE);
        descriptionText.setVisibility(View.VISIBLE);
        setConfirmEnabled(true);
    }

    /**
     * The enabled state is shown by colour and clickability only. The boxed argument is tested
     * with Boolean.TRUE.equals, so null counts as disabled.
     */
    public final void setConfirmEnabled(Boolean isEnabled){
        if(Boolean.TRUE.equals(isEnabled)){
            confirmButton.setBackgroundColor(ContextCompat.getColor(GISConnectionActivity.this, R.color.grid_item_text_color));
            confirmButton.setClickable(true);
        }else{
            confirmButton.setBackgroundColor(ContextCompat.getColor(GISConnectionActivity.this, R.color.divider_color));
            confirmButton.setClickable(false);
        }
    }

    /**
     * Moves on only when enable reports true for this activity, and a false result leaves the
     * screen as it is. A device without Bluetooth support gets the exception message as a short
     * toast.
     */
    public final void tryConnect() {
        try {
            connectionManager = ThermalApp.getBluetoothManager(GISConnectionActivity.this);
            if (connectionManager.enable(GISConnectionActivity.this)) {
                openThermometerScreen();
            }
        } catch (BluetoothNotSupportedException e) {
            Toast.makeText(GISConnectionActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            openThermometerScreen();
        }
    }

    /**
     * Slides the thermometer screen in from the left and finishes this one, so going back from
     * there does not return here.
     */
    public final void openThermometerScreen() {

        Intent intent = new Intent(GISConnectionActivity.this, GISThermometerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        finish();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
