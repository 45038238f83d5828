/*
 * Opens ExportGlobalSettingsActivity from the export options chooser when its view is clicked.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.ExportGlobalSettingsActivity;
import com.bosch.ptmt.thermal.ui.activity.ProjectExportOptionsChooserActivity;

/**
 * Listener per il pulsante impostazioni.
 * Lancia l'activity di configurazione export globale.
 */
public final class ExportSettingsClickListener implements View.OnClickListener {

    private final ProjectExportOptionsChooserActivity activity;

    public ExportSettingsClickListener(ProjectExportOptionsChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The chooser serves as the Context, so the settings screen starts in the chooser's task.
        activity.startActivity(new Intent(activity, ExportGlobalSettingsActivity.class));
    }
}
