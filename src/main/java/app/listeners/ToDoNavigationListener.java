package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bosch.ptmt.thermal.ui.activity.ToDoActivity;

public final class ToDoNavigationListener implements View.OnClickListener {
    public final int mode;
    public final ToDoActivity activity;

    public ToDoNavigationListener(ToDoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                int i3 = ToDoActivity.DEFAULT_ZERO;
                // Hides the keyboard using the clicked view's window token before leaving; a null
                // view or a missing service skips only this step, and back navigation still runs.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

                activity.onBackPressed();
                break;
            default:
                i3 = ToDoActivity.DEFAULT_ZERO;
                activity.openSettings();
                break;
        }

    }
}
