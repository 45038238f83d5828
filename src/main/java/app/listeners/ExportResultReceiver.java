/*
 * Reacts to export broadcasts for the export options chooser, with one of two behaviours chosen by
 * the constructor's mode. Mode 0 handles PDF export results. It closes the chooser when its
 * progress bar is showing, increments per-kind export counters and sends a Tealium "Export" event.
 * For a finished project PDF it also opens the file in a PDF viewer or falls back to sharing it.
 * Any other mode handles a document upload result: it shows that result in an alert and finishes
 * the activity. Both paths read static state on ProjectExportOptionsChooserActivity, mainly
 * exportLevel, and mode 0 also writes pendingPdfPath.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;


import app.thermal.handlers.UiRunnable;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.ProjectExportOptionsChooserActivity;
import com.tealium.library.Tealium;
import notes.DocumentUploader;
import dortario.ui.databinding.OrientationHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * BroadcastReceiver for export results in ProjectExportOptionsChooserActivity.
 * Handles PDF export progress, completion, and Procore uploads.
 */
public final class ExportResultReceiver extends BroadcastReceiver {

    /**
     * Fixed at construction: 0 selects the PDF export path, and every other value selects the
     * upload-result path.
     */
    private final int mode;
    /**
     * Activity whose views, project, preferences and settings each branch reads and updates.
     */
    public final ProjectExportOptionsChooserActivity activity;

    public ExportResultReceiver(ProjectExportOptionsChooserActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    /**
     * The arrow switch runs exactly one branch, so the mode 0 path never reaches the finish() call
     * at the end of the upload branch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ProjectExportOptionsChooserActivity activity = this.activity;
        switch (mode) {
            case 0 -> {
                // Handle PDF export results and progress updates
                ImportHelper.isRenameHidden = Boolean.FALSE;
                // A missing IS_PROJECT_LEVEL_EXPORT extra defaults to false, so on a tablet a
                // broadcast without it counts as a single-level export. On a non-tablet every
                // broadcast takes the else branch and is counted as a project export.
                if (ThermalUtils.isTablet(context) && !intent.getBooleanExtra("IS_PROJECT_LEVEL_EXPORT", false)) {
                    // Tablet-specific single level export
                    if (activity.progressBar != null && activity.progressBar.isShown()) {
                        activity.closeActivity();
                    }

                    // The choice between the thermal and spot counters depends on exportLevel
                    // exactly matching the localized single_level_thermal_export string. Any other
                    // value falls to the spot counter.
                    if (ProjectExportOptionsChooserActivity.exportLevel.equals(activity.getString(R.string.single_level_thermal_export))) {
                        // Single level thermal export
                        OrientationHelper helper = OrientationHelper.getInstance();
                        helper.getClass();
                        // Read, increment and write back on the thermal counter: a stored 4
                        // becomes 5.
                        int thermalCount = OrientationHelper.getThermalExportCount(activity);
                        int newThermalCount = thermalCount + 1;
                        OrientationHelper helper2 = OrientationHelper.getInstance();
                        helper2.getClass();
                        OrientationHelper.setThermalExportCount(newThermalCount, activity);

                        Integer regularValue = 1;
                        Tealium instance2 = Tealium.getInstance("main");
                        HashMap hashMap2 = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("event_action", "Thermal Image - PDF"),
                                new kotlin.Pair<>("event_label", "Thermal Image - PDF"));
                        // event_value is added as a boxed Integer 1 after the map is built, so
                        // each export reports one unit in the Export event.
                        hashMap2.put("event_value", regularValue);
                        instance2.trackEvent("Export", hashMap2);
                    } else {
                        // Single level spot measurement export
                        OrientationHelper helper = OrientationHelper.getInstance();
                        helper.getClass();
                        // Same read, increment and write pattern as the thermal branch, but on the
                        // separate spot counter.
                        int spotCount = OrientationHelper.getSpotExportCount(activity);
                        int newSpotCount = spotCount + 1;
                        OrientationHelper helper2 = OrientationHelper.getInstance();
                        helper2.getClass();
                        OrientationHelper.setSpotExportCount(newSpotCount, activity);

                        Integer regularValue1 = 1;
                        Tealium instance3 = Tealium.getInstance("main");
                        HashMap hashMap3 = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("event_action", "Spot Measurement - PDF"),
                                new kotlin.Pair<>("event_label", "Spot Measurement - PDF"));
                        hashMap3.put("event_value", regularValue1);
                        instance3.trackEvent("Export", hashMap3);
                    }
                } else {
                    // Only a PROJECT_PDF_CREATED broadcast opens the PDF. Any other action skips
                    // to the project counter below, which is still incremented.
                    if ("PROJECT_PDF_CREATED".equals(intent.getAction())) {
                        // PDF creation completed
                        if (activity.progressBar != null && activity.progressBar.isShown()) {
                            // Progress is set to 100 before the delayed UiRunnable and the close
                            // below, so the bar shows completion while it is still on screen.
                            activity.progressBar.setProgress(100);
                        }

                        (new Handler()).postDelayed(new UiRunnable(this, 6), 1000L);
                        String level = ProjectExportOptionsChooserActivity.exportLevel;
                        // The name field is filled from the project before the activity may be
                        // closed in the next step.
                        activity.pdfNameText.setText(activity.project.getName());

                        if (activity.progressBar != null && activity.progressBar.isShown()) {
                            activity.closeActivity();
                        }

                        // Kept in a static field of the activity rather than a local, so other
                        // code in that class can read the path after this broadcast.
                        ProjectExportOptionsChooserActivity.pendingPdfPath = intent.getStringExtra("PDF_FILE_PATH");

                        try {
                            // A null path, or a file that does not exist, opens nothing and shows
                            // no message. The language restore and sticky removal below still run.
                            if (ProjectExportOptionsChooserActivity.pendingPdfPath != null) {
                                File pdfFile = new File(ProjectExportOptionsChooserActivity.pendingPdfPath);
                                if (pdfFile.exists()) {
                                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                                    viewIntent.setType("application/pdf");

                                    // The query uses the MIME type alone, before any data is
                                    // attached, to check that some installed activity can view
                                    // PDFs. An empty result shows a toast and shares the file
                                    // instead.
                                    if (activity.getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                                        Uri pdfUri = ThermalUtils.getFileUri(pdfFile);
                                        viewIntent.setFlags(1);
                                        // setDataAndType is used because calling setData after
                                        // setType would clear the type. The Uri comes from
                                        // ThermalUtils.getFileUri.
                                        viewIntent.setDataAndType(pdfUri, "application/pdf");
                                        activity.startActivityForResult(viewIntent, 10);
                                    } else {
                                        Toast.makeText(activity, R.string.pdf_preview_not_present, (Toast.LENGTH_LONG)).show();
                                        activity.shareHtmlFile(ProjectExportOptionsChooserActivity.pendingPdfPath, activity.project.getName());
                                    }
                                }
                            }

                            // Runs only after the open-or-share step and inside the same try, so
                            // an ActivityNotFoundException from the launch skips it. The default
                            // Locale and the resource configuration switch to languageOverride,
                            // while appSettings is set back to savedLanguage.
                            if (activity.savedLanguage != null) {
                                Configuration configuration = new Configuration();
                                Locale locale = new Locale(activity.languageOverride);
                                Locale.setDefault(locale);
                                configuration.locale = locale;
                                activity.appSettings.setLanguage(activity.savedLanguage);
                                activity.getResources().updateConfiguration(configuration, null);
                            }

                            // Removing the sticky broadcast stops it from being delivered again to
                            // receivers registered later, which would repeat the counting and
                            // opening.
                            activity.removeStickyBroadcast(intent);
                        } catch (ActivityNotFoundException e) {
                            // Ignore if no PDF viewer available
                        }
                    } else {
                        String level = ProjectExportOptionsChooserActivity.exportLevel;
                        activity.getClass();
                    }

                    // Track project-level export
                    OrientationHelper helper = OrientationHelper.getInstance();
                    helper.getClass();
                    // The project counter is stored in the MY_DATA preferences under
                    // project_tracking_data and reads as 0 when absent, so the first export stores
                    // 1.
                    int trackedCount = activity.getSharedPreferences("MY_DATA", 0).getInt("project_tracking_data", 0);
                    int newCount = trackedCount + 1;
                    OrientationHelper helper2 = OrientationHelper.getInstance();
                    helper2.getClass();
                    SharedPreferences.Editor edit = activity.getSharedPreferences("MY_DATA", 0).edit();
                    edit.putInt("project_tracking_data", newCount);
                    // apply() updates the in-memory value at once and writes to disk
                    // asynchronously.
                    edit.apply();

                    Integer regularValue2 = 1;
                    Tealium instance4 = Tealium.getInstance("main");
                    HashMap hashMap5 = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("event_action", "Project - PDF"),
                                new kotlin.Pair<>("event_label", "Project - PDF"));
                    hashMap5.put("event_value", regularValue2);
                    instance4.trackEvent("Export", hashMap5);
                }
            }
            // Upload-result path, taken for every mode other than 0.
            default -> {
                // Procore upload results
                if (activity.progressBar != null && activity.progressBar.isShown()) {
                    activity.closeActivity();
                }

                // The requested orientation is set to 4 on every broadcast in this branch, before
                // the action is checked.
                activity.setRequestedOrientation(4);

                // Only an upload-result action shows the alert. Other actions still close and
                // finish the activity.
                if ("PROCORE_UPLOAD_RESULT".equals(intent.getAction())) {
                    String result = intent.getStringExtra("PROCORE_UPLOAD_RESULT");
                    String message = intent.getStringExtra("PROCORE_UPLOAD_RESULT_MESSAGE");
                    // The message is built as document_titled, then the project name with spaces
                    // turned into underscores, then the result message. A project named "Roof
                    // Scan" contributes "Roof_Scan".
                    DocumentUploader.showAlert(activity, result, activity.getString(R.string.document_titled) + activity.project.getName().replace(' ', '_') + message);
                }

                // finish() runs for every broadcast in this mode, whether or not an alert was
                // shown.
                activity.finish();
            }
        }
    }
}
