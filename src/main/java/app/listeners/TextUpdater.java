/*
 * Writes a message into a TextView; both mode branches do the same thing.
 */
package app.listeners;

import android.widget.TextView;

import com.bosch.ptmt.thermal.ui.activity.GISBLEConnectionActivity;

import java.text.MessageFormat;

public final class TextUpdater {
    public final int mode;
    public final TextView view;

    public TextUpdater(TextView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    public final void update(String message) {
        switch (mode) {
            case 0:
                int i3 = GISBLEConnectionActivity.DEFAULT_STATE;
                // A null message shows as the text "null", and braces or quotes in the message
                // appear as written because arguments are not parsed as patterns.
                view.setText(MessageFormat.format("{0}{1}", "", message));
                break;
            default:
                 i3 = GISBLEConnectionActivity.DEFAULT_STATE;
                view.setText(MessageFormat.format("{0}{1}", "", message));
                break;
        }
    }
}
