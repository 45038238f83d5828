/*
 * Closes a NoteAttachActivity when the view is clicked, unless the activity is already destroyed.
 */
package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.NoteAttachActivity;

/**
 * Listener for finish button clicks.
 */
public final class FinishClickListener implements View.OnClickListener {

    private final NoteAttachActivity activity;

    public FinishClickListener(NoteAttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Because of this check, clicks that arrive after teardown do nothing.
        if (!activity.isDestroyed()) {
            activity.finish();
        }
    }
}
