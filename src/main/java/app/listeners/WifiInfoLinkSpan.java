package app.listeners;

import android.text.style.ClickableSpan;
import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.WifiInfoActivity;

/**
 * Clickable text that returns RESULT_OK to the caller and closes the screen.
 */
public final class WifiInfoLinkSpan extends ClickableSpan {
    public final WifiInfoActivity activity;

    /**
     * Clicking the span returns RESULT_OK and then closes the screen.
     */
    public WifiInfoLinkSpan(WifiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View textView) {
        // -1 is Activity.RESULT_OK. The incoming intent is handed back as the result data.
        activity.setResult(-1, activity.getIntent());
        activity.finish();
    }
}
