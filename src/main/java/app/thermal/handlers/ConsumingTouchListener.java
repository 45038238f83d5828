/*
 * Touch listener whose onTouch returns true for every kind value, so each touch event reaching the
 * view is reported as handled.
 */
package app.thermal.handlers;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {
    public final int kind;

    public ConsumingTouchListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
