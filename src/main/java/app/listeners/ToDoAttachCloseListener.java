package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.ToDoAttachActivity;

/**
 * Closes the attach screen on any click, whichever view was clicked.
 */
public final class ToDoAttachCloseListener implements View.OnClickListener{
    public final ToDoAttachActivity activity;

    public ToDoAttachCloseListener(ToDoAttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}
