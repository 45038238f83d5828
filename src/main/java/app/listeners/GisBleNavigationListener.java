/*
 * Click handler shared by several controls of GISBLEConnectionActivity, with each instance bound
 * to one action by its mode. Modes 0 and 1 open GISSupportActivity with the GIS_SUPPORT extra set
 * to true or false. Mode 2 closes the screen, mode 3 opens the system location settings, and any
 * other mode delegates to the activity's openSettings.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.GISBLEConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISSupportActivity;

public final class GisBleNavigationListener implements View.OnClickListener {

    /**
     * Fixed at construction; every value above 3 reaches the default branch.
     */
    public final int mode;
    public final GISBLEConnectionActivity activity;

    public GisBleNavigationListener(GISBLEConnectionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = GISBLEConnectionActivity.DEFAULT_STATE;
                Intent supportIntent = new Intent(activity, GISSupportActivity.class);
                // This boolean extra is the only difference between modes 0 and 1.
                supportIntent.putExtra("GIS_SUPPORT", true);
                activity.startActivity(supportIntent);
                // The transition override is applied right after startActivity so that it affects
                // this transition.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case 1:
                i = GISBLEConnectionActivity.DEFAULT_STATE;
                Intent nonSupportIntent = new Intent(activity, GISSupportActivity.class);
                nonSupportIntent.putExtra("GIS_SUPPORT", false);
                activity.startActivity(nonSupportIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case 2:
                i = GISBLEConnectionActivity.DEFAULT_STATE;
                // Finishing returns the user to the previous screen on the back stack.
                activity.finish();
                break;
            case 3:
                i = GISBLEConnectionActivity.DEFAULT_STATE;
                // Implicit intent for the system location settings action; this screen stays open
                // beneath it.
                activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                break;
            default:
                i = GISBLEConnectionActivity.DEFAULT_STATE;
                activity.openSettings();
                break;
        }
    }
}
