package app.thermal.view;

import app.ui2.AppFlags;

import com.bosch.ptmt.thermal.ui.view.ThermoBaseView;

/**
 * Runnable that redraws a {@link ThermoBaseView}. Mode 0 additionally toggles the view's fade state
 * and shifts the grid offset before redrawing.
 */
public final class ThermoBlinkRunnable implements Runnable {

    public final ThermoBaseView view;

    public final int mode;

    public ThermoBlinkRunnable(final ThermoBaseView view, final int mode) {
        super();

        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
        case 0: {
            this.view.fadeIn = !this.view.fadeIn;
            // move the offset up by 30 when it is -15, otherwise down by 30
            if (AppFlags.gridOffset == -15) {
                AppFlags.gridOffset += 30;
            } else {
                AppFlags.gridOffset -= 30;
            }
            // Pending redrawRunnable posts are dropped before this redraw.
            this.view.handler.removeCallbacks(this.view.redrawRunnable);
            this.view.invalidate();
            break;
        }
        default: {
            this.view.invalidate();
            break;
        }
        }
    }
}
