package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bosch.ptmt.thermal.ui.activity.NoteActivity;

/**
 * Shared navigation listener for the buttons in NoteActivity.
 * Mode 0: Back button (also hides the soft keyboard)
 * Other modes: settings button (opens the settings screen)
 */
public final class NoteNavigationListener implements View.OnClickListener {

    private final int mode;
    private final NoteActivity activity;

    public NoteNavigationListener(NoteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Arrow cases do not fall through, so mode 0 only goes back. Every other mode opens the
        // settings.
        switch (mode) {
            case 0 -> { // Back button
                activity.onBackPressed();
                // The keyboard is hidden through the clicked view's window token, so it is skipped
                // when there is no view or no InputMethodManager.
                if (view != null) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) activity.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
            default -> // Settings button
                    activity.openSettings();
        }
    }
}
