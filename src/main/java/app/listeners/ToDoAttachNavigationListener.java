package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.ToDoAttachActivity;

public final class ToDoAttachNavigationListener implements View.OnClickListener {

    /**
     * Fixed per instance; only 0 is special, and every other value reaches the settings branch.
     */
    public final int mode;
    public final ToDoAttachActivity activity;

    public ToDoAttachNavigationListener(ToDoAttachActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                int i = ToDoAttachActivity.DEFAULT_ZERO;
                activity.finish();
                break;
            default:
                i = ToDoAttachActivity.DEFAULT_ZERO;
                activity.openSettings();
                break;

        }
    }
}
