/*
 * Handles clicks on the GTC connection screen. Code 0 routes by the current navigation label, code
 * 1 goes back, code 2 opens settings, and the default is the confirm action that advances a
 * stepper. The stepper's steps depend on the API level. On 33 and above they are location,
 * Bluetooth, Wi-Fi prompt and Wi-Fi settings. On 29 to 32 they are location, Wi-Fi prompt and
 * Wi-Fi settings. Below 29 they are location, storage permission, Wi-Fi prompt and Wi-Fi settings.
 * Only the Wi-Fi prompt step changes the step number here.
 */
package app.ui.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCSupportActivity;

import dortario.ui.databinding.OrientationHelper;

public final class GTCConnectionClickListener implements View.OnClickListener {
    // Selects which of the screen's click actions this listener performs
    public final int action;
    public final GTCConnectionActivity activity;

    public GTCConnectionClickListener(GTCConnectionActivity gTCConnectionActivity, int i) {
        this.action = i;
        this.activity = gTCConnectionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                GTCConnectionActivity host = activity;
                TextView textView = host.navigationView;
                // A null navigationView, or a label that matches none of the three localized
                // strings, makes the click do nothing. The comparison is against the text
                // currently shown, so the host's last setText decides the route.
                if (textView != null) {
                    if (textView.getText().equals(host.getResources().getString(R.string.app_settings))) {
                        host.openAppSettings();
                        return;
                    }
                    if (host.navigationView.getText().equals(host.getResources().getString(R.string.gtc_connect_tool_nav))) {
                        Intent intent = new Intent(host, GTCSupportActivity.class);
                        // GTC_SUPPORT is true when the label is the connect-tool text and false
                        // for the select-tool text; otherwise both open the same support screen.
                        intent.putExtra("GTC_SUPPORT", true);
                        host.startActivity(intent);
                        host.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        return;
                    }
                    if (host.navigationView.getText().equals(host.getResources().getString(R.string.gtc_select_tool_nav))) {
                        Intent intent2 = new Intent(host, GTCSupportActivity.class);
                        intent2.putExtra("GTC_SUPPORT", false);
                        host.startActivity(intent2);
                        host.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                GTCConnectionActivity host = activity;
                int i = GTCConnectionActivity.defaultCode;
                host.onBackPressed();
                return;
            }
            case 2: {
                GTCConnectionActivity host = activity;
                int i2 = GTCConnectionActivity.defaultCode;
                host.startActivity(new Intent(host.getApplicationContext(), SettingsActivity.class));
                return;
            }
            default: {
                GTCConnectionActivity host = activity;
                if (Build.VERSION.SDK_INT >= 33) {
                    // API 33 and above: step 0 asks for location, step 1 for Bluetooth, and step 2
                    // shows the Wi-Fi prompt.
                    if (host.stepperIndicator.getCurrentStep() == 0) {
                        host.checkLocationPermissions();
                        return;
                    }
                    if (host.stepperIndicator.getCurrentStep() == 1) {
                        // On step 1 with Bluetooth already granted, the click returns without
                        // changing the step.
                        if (host.hasBluetoothPermissions()) {
                            return;
                        }
                        host.requestBluetoothPermissions();
                        return;
                    } else if (host.stepperIndicator.getCurrentStep() == 2) {
                        // Step 2 moves to 3 before showWifiConnect, so the next confirm finds step
                        // 3 and opens Wi-Fi settings.
                        host.stepperIndicator.setCurrentStep(3);
                        host.showWifiConnect();
                        return;
                    } else {
                        if (host.stepperIndicator.getCurrentStep() == 3) {
                            host.openWifiSettings();
                            return;
                        }
                        return;
                    }
                }
                // On API 29 to 32 there is no Bluetooth or storage step, so the prompt sits at
                // step 1. For example, step 1 becomes 2, and the next click opens Wi-Fi settings.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (host.stepperIndicator.getCurrentStep() == 0) {
                        host.checkLocationPermissions();
                        return;
                    }
                    if (host.stepperIndicator.getCurrentStep() == 1) {
                        host.stepperIndicator.setCurrentStep(2);
                        host.showWifiConnect();
                        return;
                    } else {
                        if (host.stepperIndicator.getCurrentStep() == 2) {
                            host.openWifiSettings();
                            return;
                        }
                        return;
                    }
                }
                // Below API 29, step 1 handles storage permission before the prompt at step 2.
                if (host.stepperIndicator.getCurrentStep() == 0) {
                    host.checkLocationPermissions();
                    return;
                }
                if (host.stepperIndicator.getCurrentStep() == 1) {
                    int checkSelfPermission = host.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
                    int checkSelfPermission2 = host.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                    // checkSelfPermission returns 0 when a permission is granted; if both storage
                    // permissions are already granted, this step does nothing on click.
                    if (checkSelfPermission != 0 || checkSelfPermission2 != 0) {
                        // If the platform says a rationale should be shown for either permission,
                        // no request is made on this click.
                        if (host.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE") || host.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            return;
                        }
                        OrientationHelper.getInstance();
                        SharedPreferences.Editor edit = host.getSharedPreferences("MY_DATA", 0).edit();
                        // storage_rationale is stored as the string "true" in MY_DATA before the
                        // request starts.
                        edit.putString("storage_rationale", "true");
                        edit.apply();
                        // Both permissions are requested together through the host's launcher; the
                        // result arrives in that launcher's registered callback, not here.
                        host.storagePermissionLauncher.launch(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
                        return;
                    }
                    return;
                }
                if (host.stepperIndicator.getCurrentStep() == 2) {
                    host.stepperIndicator.setCurrentStep(3);
                    host.showWifiConnect();
                    return;
                } else {
                    if (host.stepperIndicator.getCurrentStep() == 3) {
                        host.openWifiSettings();
                        return;
                    }
                    return;
                }
            }
        }
    }
}
