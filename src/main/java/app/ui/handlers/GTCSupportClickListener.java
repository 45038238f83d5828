/*
 * Handles the two clicks on the GTC support screen, chosen by the action code fixed at
 * construction. Code 0 delegates to the host's back handling, and any other value opens
 * SettingsActivity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCSupportActivity;

public final class GTCSupportClickListener implements View.OnClickListener {
    // Selects which of the screen's click actions this listener performs
    public final int action;
    public final GTCSupportActivity activity;

    public GTCSupportClickListener(GTCSupportActivity gTCSupportActivity, int i) {
        this.action = i;
        this.activity = gTCSupportActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                GTCSupportActivity host = this.activity;
                int i = GTCSupportActivity.initialValue;
                host.onBackPressed();
                return;
            }
            default: {
                GTCSupportActivity host = this.activity;
                int i2 = GTCSupportActivity.initialValue;
                // The application context only names the package for the explicit intent; the host
                // starts the settings screen itself.
                host.startActivity(new Intent(host.getApplicationContext(), SettingsActivity.class));
                return;
            }
        }
    }
}
