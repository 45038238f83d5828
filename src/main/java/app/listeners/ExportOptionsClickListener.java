package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.ProjectExportOptionsChooserActivity;

/**
 * Shared click listener for the cancel and settings buttons in ProjectExportOptionsChooserActivity.
 * Mode 0: Cancel button (finish activity)
 * Other modes: settings button (opens the settings screen)
 */
public final class ExportOptionsClickListener implements View.OnClickListener {

    private final int mode;
    private final ProjectExportOptionsChooserActivity activity;

    public ExportOptionsClickListener(ProjectExportOptionsChooserActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Arrow cases do not fall through: mode 0 closes without saving, and every other mode
        // opens the settings.
        switch (mode) {
            case 0 -> { // Cancel button
                String flag = ProjectExportOptionsChooserActivity.exportLevel;
                activity.finish();
            }
            default -> { // Settings button
                String flag = ProjectExportOptionsChooserActivity.exportLevel;
                activity.openSettings();
            }
        }
    }
}
