/*
 * Click handler for MainActivity's controls, with each instance bound to one action by its mode.
 * Mode 0 shows a new CreateProjectDialog, and modes 1 to 3 all call openGtcConnection. Mode 4
 * hides the pro plan banner. Mode 5 also hides it, logs an analytics event and opens PlanActivity
 * only when the network is up. Any other mode opens SettingsActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.di.Analytics;
import app.rename.CreateProjectDialog;
import app.ui2.ThermalUtils;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (mode) {
            case 0:
                int i = MainActivity.DEFAULT_FLAG;
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                CreateProjectDialog projectDialog = new CreateProjectDialog();
                // The field is set directly before show(), while the dialog is not yet attached.
                projectDialog.textCleared = false;
                // show with a transaction commits that transaction itself; the tag identifies the
                // dialog in the fragment manager.
                projectDialog.show(ft, "projectDialog");
                break;
            case 1:
               i = MainActivity.DEFAULT_FLAG;
                // Modes 1, 2 and 3 share this action, so several controls lead to the same
                // connection flow.
                activity.openGtcConnection();
                break;
            case 2:
                i = MainActivity.DEFAULT_FLAG;
                activity.openGtcConnection();
                break;
            case 3:
                i = MainActivity.DEFAULT_FLAG;
                activity.openGtcConnection();
                break;
            case 4:
                // Only hides the layout; nothing else happens.
                activity.proPlanLayout.setVisibility(View.GONE);
                break;
            case 5:
                activity.proPlanLayout.setVisibility(View.GONE);
                // The event is logged before the network check, so it is recorded even when
                // offline.
                Analytics.trackEvent2("Pro label", "Export", "Project export");
                // When offline, a short toast replaces the navigation and the user stays on this
                // screen.
                if (ThermalUtils.isNetworkConnected(activity)) {
                    intent = new Intent(activity, PlanActivity.class);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
               i = MainActivity.DEFAULT_FLAG;
                // The intent uses the application context, but the activity starts it, so no
                // new-task flag is needed.
                intent = new Intent(activity.getApplicationContext(), SettingsActivity.class);
                activity.startActivity(intent);
                break;
        }

    }
}
