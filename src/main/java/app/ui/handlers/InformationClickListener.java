/*
 * Handles the two clicks on the information screen, chosen by the action code fixed at
 * construction. Code 0 delegates to the host's back handling, and any other value calls the host's
 * openSettings.
 */
package app.ui.handlers;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.connectivity.InformationActivity;

public final class InformationClickListener implements View.OnClickListener {
    // Selects which of the screen's click actions this listener performs
    public final int action;
    public final InformationActivity activity;

    public InformationClickListener(InformationActivity informationActivity, int i) {
        this.action = i;
        this.activity = informationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                InformationActivity host = this.activity;
                int i = InformationActivity.initialValue;
                host.onBackPressed();
                return;
            }
            default: {
                InformationActivity host = this.activity;
                int i2 = InformationActivity.initialValue;
                // Unlike the support screens, this calls the host's own openSettings instead of
                // building the settings intent here.
                host.openSettings();
                return;
            }
        }
    }
}
