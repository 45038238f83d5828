package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.NoteAttachActivity;

/**
 * Shared click listener for the back and settings buttons in NoteAttachActivity.
 * Mode 0: Back button (finish activity)
 * Other modes: settings button (opens the settings screen)
 */
public final class NoteAttachClickListener implements View.OnClickListener {

    private final int mode;
    private final NoteAttachActivity activity;

    public NoteAttachClickListener(NoteAttachActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Arrow cases do not fall through: mode 0 only finishes, and every other mode opens the settings.
        switch (mode) {
            case 0 -> { // Back button
                // Once the activity is destroyed, a late back click does nothing.
                if (!activity.isDestroyed()) {
                    activity.finish();
                }
            }
            default -> // Settings button
                    activity.openSettings();
        }
    }
}
