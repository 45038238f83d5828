/*
 * Click handler for the legal documents screen. Mode 0 first stores both the EULA checkbox flag
 * and the agreement flag as true in the default SharedPreferences. Any other mode skips those
 * writes. Both paths then call openSettingsIfNotAccepted with the activity's openDocument and
 * finish the screen.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import dortario.ui.databinding.OrientationHelper;

import com.bosch.ptmt.thermal.ui.activity.LegalDocumentsActivity;

public final class LegalDocumentsClickListener implements View.OnClickListener {

    public final int mode;
    public final LegalDocumentsActivity activity;

    public LegalDocumentsClickListener(LegalDocumentsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor;
        switch (mode) {
            case 0:
                int i = LegalDocumentsActivity.DEFAULT_VALUE;
                OrientationHelper.getInstance();
                // Each flag gets its own editor and apply(); apply writes to disk later, but the
                // in-memory value is visible at once, so the call below already sees it.
                editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("EULA_CHECKBOX_STATUS", true);
                editor.apply();
                OrientationHelper.getInstance();
                editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("EULA_AGREE_STATUS", true);
                editor.apply();
                // Runs after both writes, so in mode 0 the agreement is already stored when it
                // runs.
                activity.openSettingsIfNotAccepted(activity.openDocument);
                activity.finish();
                break;
            default:
                // Same exit as mode 0, but the stored flags are left untouched.
                activity.openSettingsIfNotAccepted(activity.openDocument);
                activity.finish();
                break;
        }
    }
}
