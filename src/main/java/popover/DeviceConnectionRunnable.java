package popover;

import com.bosch.ptmt.thermal.ui.popover.MenuValueView;

/**
 * Posted to the UI thread when a measuring device connects (kind 0) or disconnects (kind 1):
 * refreshes the state of the popover's remote icon.
 */
public final class DeviceConnectionRunnable implements Runnable {
    public final MenuValueView view;
    public final int kind;

    public DeviceConnectionRunnable(MenuValueView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Both kinds refresh the icon; updateRemoteIconState reads the current connection.
        view.updateRemoteIconState(view.getContext());
    }
}
