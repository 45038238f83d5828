/*
 * Handles the two clicks on the GIS support screen, chosen by the action code fixed at
 * construction. Code 0 delegates to the host's back handling, and any other value opens
 * SettingsActivity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISSupportActivity;

public final class GISSupportClickListener implements View.OnClickListener {
    // Selects which of the screen's click actions this listener performs
    public final int action;
    public final GISSupportActivity activity;

    public GISSupportClickListener(GISSupportActivity gISSupportActivity, int i) {
        this.action = i;
        this.activity = gISSupportActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                GISSupportActivity host = activity;
                int i = GISSupportActivity.DEFAULT_VALUE;
                host.onBackPressed();
                return;
            }
            default: {
                GISSupportActivity host = activity;
                int i2 = GISSupportActivity.DEFAULT_VALUE;
                // The application context only supplies the package for the explicit intent;
                // host.startActivity launches the screen from the host itself.
                host.startActivity(new Intent(host.getApplicationContext(), SettingsActivity.class));
                return;
            }
        }
    }
}
