/*
 * Starts an export from the chooser: it marks the export as requested, clears two flags, rebuilds
 * the chooser items from the activity's lists and sets up the adapter.
 */
package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.ProjectExportOptionsChooserActivity;

/**
 * Listener per il pulsante "Start Export".
 * Contiene la logica di preparazione dell'export.
 */
public final class StartExportClickListener implements View.OnClickListener {

    private final ProjectExportOptionsChooserActivity activity;

    public StartExportClickListener(ProjectExportOptionsChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exportRequested = true;
        // The chained assignment sets exportFlagC, then exportFlagD, to the same Boolean.FALSE.
        activity.exportFlagD = activity.exportFlagC = Boolean.FALSE;
        // The items are rebuilt before setupChooserAdapter is called, with true passed between the
        // picture and note lists.
        activity.buildChooserItems(activity.thermoList, activity.pictureList, true, activity.noteList, activity.todoList);
        activity.setupChooserAdapter();
    }
}
