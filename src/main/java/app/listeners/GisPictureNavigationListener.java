/*
 * Click handler for GisPictureActivity whose mode chooses between closing the screen (mode 0) and
 * opening SettingsActivity (any other mode).
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.GisPictureActivity;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;

public final class GisPictureNavigationListener implements View.OnClickListener {

    public final int mode;
    public final GisPictureActivity activity;

    public GisPictureNavigationListener(GisPictureActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                int i = GisPictureActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            default:
                 i = GisPictureActivity.DEFAULT_VALUE;
                // The intent is built from the application context, but it is started by the
                // activity, and the picture screen stays on the back stack under settings.
                Intent settingsIntent = new Intent(activity.getApplicationContext(), SettingsActivity.class);
                activity.startActivity(settingsIntent);
                break;
        }
    }
}
