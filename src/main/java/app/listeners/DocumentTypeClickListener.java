/*
 * Click handler for DocumentTypeActivity whose behaviour is fixed by the action code passed at
 * construction: 0 finishes the activity, and any other value starts SettingsActivity above it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.DocumentTypeActivity;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;

public final class DocumentTypeClickListener implements View.OnClickListener {
    /**
     * Chosen once per instance; only 0 is told apart, so every other value opens the settings.
     */
    public final int action;
    public final DocumentTypeActivity activity;

    public DocumentTypeClickListener(DocumentTypeActivity activity, int actionType) {
        this.action = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DocumentTypeActivity activity = this.activity;
        switch (action) {
            case 0:
                int defaultInt = DocumentTypeActivity.DEFAULT_INT;

                activity.finish();
                return;
            default:
                int defaultInt2 = DocumentTypeActivity.DEFAULT_INT;

                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
        }
    }
}
