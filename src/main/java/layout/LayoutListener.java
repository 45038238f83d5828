package layout;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;

/**
 * Waits for the first layout pass of the thermal screen's scale strip (kind 1) and then places the
 * minimum and maximum temperature labels on the strip: the minimum at its left end, the maximum at
 * its right end, both centred on its height. It unregisters itself after that first pass.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ThermalActivity activity;
    public final int kind;

    public LayoutListener(ThermalActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        View strip = activity.scaleOverlayView;
        if (strip == null || strip.getHeight() == 0) {
            // Not laid out yet: wait for the next pass.
            return;
        }
        strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (kind == 1) {
            float centreY = strip.getY() + strip.getHeight() / 2f;
            if (activity.minTempText != null) {
                activity.minTempText.setX(strip.getX());
                activity.minTempText.setY(centreY - activity.minTempText.getHeight() / 2f);
            }
            if (activity.maxTempText != null) {
                activity.maxTempText.setX(strip.getX() + strip.getWidth() - activity.maxTempText.getWidth());
                activity.maxTempText.setY(centreY - activity.maxTempText.getHeight() / 2f);
            }
        }
    }
}
