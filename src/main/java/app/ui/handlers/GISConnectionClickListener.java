/*
 * Handles clicks on the GIS connection screen. Code 0 goes back, the default opens settings, code
 * 1 acts on the navigation label and code 2 connects. Code 1 compares the text now shown in
 * connectNavText with localized strings, so the label the host last set decides between opening
 * GISSupportActivity and opening app settings. Code 2 calls tryConnect only once the runtime
 * permission for the platform level is granted.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISSupportActivity;

public final class GISConnectionClickListener implements View.OnClickListener {
    // Selects which of the screen's click actions this listener performs
    public final int action;
    public final GISConnectionActivity activity;

    public GISConnectionClickListener(GISConnectionActivity gISConnectionActivity, int i) {
        this.action = i;
        this.activity = gISConnectionActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                GISConnectionActivity host = activity;
                int i = GISConnectionActivity.DEFAULT_VALUE;
                host.onBackPressed();
                return;
            }
            case 1: {
                GISConnectionActivity host = activity;
                TextView textView = host.connectNavText;
                // A null connectNavText, or a label that matches neither string, makes the click
                // do nothing.
                if (textView != null) {
                    if (textView.getText().equals(host.getResources().getString(R.string.gis_connect_tool_nav))) {
                        Intent intent = new Intent(host, GISSupportActivity.class);
                        // GIS_SUPPORT is set to true for the support screen to read.
                        intent.putExtra("GIS_SUPPORT", true);
                        host.startActivity(intent);
                        host.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        return;
                    }
                    if (host.connectNavText.getText().equals(host.getResources().getString(R.string.app_settings))) {
                        host.openAppSettings();
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                GISConnectionActivity host = activity;
                int i3 = GISConnectionActivity.DEFAULT_VALUE;
                // On API 31 and above the check is the Bluetooth permission set, and below it
                // location permission. If the permission is missing, the request method runs
                // instead, and tryConnect is not called on this click.
                if (Build.VERSION.SDK_INT >= 31) {
                    if (host.hasBluetoothPermissions()) {
                        host.tryConnect();
                        return;
                    } else {
                        host.requestBluetoothPermissions();
                        return;
                    }
                }
                if (host.hasLocationPermission()) {
                    host.tryConnect();
                    return;
                } else {
                    host.checkLocationPermissions();
                    return;
                }
            }
            default: {
                GISConnectionActivity host = activity;
                int i4 = GISConnectionActivity.DEFAULT_VALUE;
                host.startActivity(new Intent(host.getApplicationContext(), SettingsActivity.class));
                return;
            }
        }
    }
}
