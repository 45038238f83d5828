package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.ThermalPrivacyActivity;

import dortario.ui.databinding.OrientationHelper;

/**
 * Buttons of ThermalPrivacyActivity: mode 0 is the acknowledge button, which records the
 * agreement and closes the screen; any other mode is the close button, which leaves like back.
 */
public final class ClickHandler implements View.OnClickListener {
    private final ThermalPrivacyActivity activity;
    private final int mode;

    public ClickHandler(ThermalPrivacyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Stored as PRIVACY_AGREE_STATUS, which the screen reads to show its agree bar.
                OrientationHelper.getInstance().savePrivacyAccepted(activity);
                activity.openSettingsIfNeeded(activity.opened, activity.openFromUsageStats);
                activity.finish();
                break;
            default:
                activity.onBackPressed();
                break;
        }
    }
}
