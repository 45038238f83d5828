package app.listeners;

import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;

/**
 * Steps ThermalActivity posts after it starts loading a thermal image: mode 0 closes the loading
 * dialog, any other mode redraws the picture and its markups with the loaded data.
 */
public final class DelayedAction implements Runnable {
    private final ThermalActivity activity;
    private final int mode;

    public DelayedAction(ThermalActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The screen may have been left during the delay; its views are gone then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        switch (mode) {
            case 0:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                break;
            default:
                if (activity.drawView != null) {
                    activity.drawView.invalidate();
                }
                if (activity.drawingView != null) {
                    activity.drawingView.invalidate();
                }
                break;
        }
    }
}
