/*
 * Dispatches every click on the connect-tool screen through one switch on the action code fixed at
 * construction. Codes 0 and 3 make the same selection the checked listener makes: spot thermometer
 * as 0 with gisSelected false, or thermal camera as 1 with gisSelected true. Codes 5 to 7 and the
 * default make that selection and then open the information screen. Code 1 closes the screen, 2
 * opens settings, and 4 moves on to the connection screen that matches gisSelected, so code 4 uses
 * whatever value the last selection left in the host.
 */
package app.ui.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.connectivity.ConnectToolActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.InformationActivity;

import dortario.ui.databinding.OrientationHelper;

public final class ConnectToolClickListener implements View.OnClickListener {
    // Selects which of the screen's click actions this listener performs
    public final int action;
    public final ConnectToolActivity activity;

    public ConnectToolClickListener(ConnectToolActivity connectToolActivity, int i) {
        this.action = i;
        this.activity = connectToolActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Code 0 repeats the checked listener's action 0, but it runs on every click rather
            // than only when a control becomes checked.
            case 0: {
                ConnectToolActivity host = activity;
                int i = ConnectToolActivity.DEFAULT_SELECTION;
                OrientationHelper.getInstance();
                SharedPreferences.Editor edit = host.getSharedPreferences("MY_DATA", 0).edit();
                edit.putInt("selected_device", 0);
                edit.apply();
                host.gisSelected = false;
                host.selectSpotThermometer();
                return;
            }
            case 1: {
                ConnectToolActivity host = activity;
                int i2 = ConnectToolActivity.DEFAULT_SELECTION;
                // Code 1 closes the screen without saving anything.
                host.finish();
                return;
            }
            case 2: {
                ConnectToolActivity host = activity;
                int i3 = ConnectToolActivity.DEFAULT_SELECTION;
                // Code 2 only delegates to the host; nothing is stored.
                host.openSettings();
                return;
            }
            // Code 3 is the click form of the thermal camera selection: it stores 1 and sets
            // gisSelected.
            case 3: {
                ConnectToolActivity host = activity;
                int i4 = ConnectToolActivity.DEFAULT_SELECTION;
                OrientationHelper.getInstance();
                SharedPreferences.Editor edit2 = host.getSharedPreferences("MY_DATA", 0).edit();
                edit2.putInt("selected_device", 1);
                edit2.apply();
                host.gisSelected = true;
                host.selectThermalCamera();
                return;
            }
            case 4: {
                Intent intent;
                ConnectToolActivity host = activity;
                // When gisSelected is true (set by codes 3, 6, 7 or the thermal camera toggle),
                // the GTC connection screen opens; otherwise the GIS connection screen opens, with
                // no extras.
                if (host.gisSelected) {
                    intent = new Intent(host, GTCConnectionActivity.class);
                    intent.putExtra("from_gtc_overview", false);
                    // from_gtc_overview is always false from this screen, while
                    // from_gtc_project_overview passes on the host's own value unchanged.
                    intent.putExtra("from_gtc_project_overview", host.fromGtcProjectOverview);
                } else {
                    intent = new Intent(host, GISConnectionActivity.class);
                }
                // FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(67108864);
                host.startActivity(intent);
                // The host finishes right after starting the connection screen, so this screen
                // does not stay in the back stack behind it.
                host.finish();
                return;
            }
            // Codes 5 to 7 and the default differ only in the tool they select before opening the
            // information screen: 5 and the default pick the spot thermometer, 6 and 7 the thermal
            // camera.
            case 5: {
                ConnectToolActivity host = activity;
                int i5 = ConnectToolActivity.DEFAULT_SELECTION;
                OrientationHelper.getInstance();
                SharedPreferences.Editor edit3 = host.getSharedPreferences("MY_DATA", 0).edit();
                edit3.putInt("selected_device", 0);
                edit3.apply();
                host.gisSelected = false;
                host.selectSpotThermometer();
                Intent intent = new Intent(host, InformationActivity.class);
                // THERMAL_TOOL carries the flag set just above, so it is false for code 5 and true
                // for codes 6 and 7.
                intent.putExtra("THERMAL_TOOL", host.gisSelected);
                host.startActivity(intent);
                // overridePendingTransition has to follow startActivity to apply the slide
                // animations to that transition.
                host.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return;
            }
            case 6: {
                ConnectToolActivity host = activity;
                int i6 = ConnectToolActivity.DEFAULT_SELECTION;
                OrientationHelper.getInstance();
                SharedPreferences.Editor edit4 = host.getSharedPreferences("MY_DATA", 0).edit();
                edit4.putInt("selected_device", 1);
                edit4.apply();
                host.gisSelected = true;
                host.selectThermalCamera();
                Intent intent = new Intent(host, InformationActivity.class);
                // Same extra as code 5, here always true because the flag was just set.
                intent.putExtra("THERMAL_TOOL", host.gisSelected);
                host.startActivity(intent);
                host.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return;
            }
            case 7: {
                ConnectToolActivity host = activity;
                int i7 = ConnectToolActivity.DEFAULT_SELECTION;
                OrientationHelper.getInstance();
                SharedPreferences.Editor edit5 = host.getSharedPreferences("MY_DATA", 0).edit();
                edit5.putInt("selected_device", 1);
                edit5.apply();
                host.gisSelected = true;
                host.selectThermalCamera();
                Intent intent = new Intent(host, InformationActivity.class);
                intent.putExtra("THERMAL_TOOL", host.gisSelected);
                host.startActivity(intent);
                host.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return;
            }
            default: {
                ConnectToolActivity host = activity;
                int i8 = ConnectToolActivity.DEFAULT_SELECTION;
                OrientationHelper.getInstance();
                SharedPreferences.Editor edit6 = host.getSharedPreferences("MY_DATA", 0).edit();
                edit6.putInt("selected_device", 0);
                edit6.apply();
                host.gisSelected = false;
                host.selectSpotThermometer();
                Intent intent = new Intent(host, InformationActivity.class);
                // The default branch repeats code 5 exactly, so any code above 7 behaves like 5.
                intent.putExtra("THERMAL_TOOL", host.gisSelected);
                host.startActivity(intent);
                host.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return;
            }
        }
    }
}
