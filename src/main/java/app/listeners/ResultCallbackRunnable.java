/*
 * Runnable that delivers a stored status code to a target whose type depends on the action code.
 * Action 0 treats the target as a ThermoActivity, 1 as a SideSheetBehavior, and any other value as
 * a ResourcesCompat.FontCallback.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class ResultCallbackRunnable implements Runnable {
    public final int action;
    /**
     * Cast in run according to action, so a target of the wrong type for its action throws
     * ClassCastException.
     */
    public final Object target;
    public final int code;

    public ResultCallbackRunnable(int statusCode, int actionType, Object obj) {
        this.action = actionType;
        this.target = obj;
        this.code = statusCode;
    }

    @Override
    public final void run() {
        int code = this.code;
        Object target = this.target;
        switch (action) {
            case 0:
                ThermoModel thermoModel = ThermoActivity.thermoModel;
                Context context = (ThermoActivity) target;

                // Only a code of -1 shows the picture transfer error; the toast duration 1 is
                // Toast.LENGTH_LONG.
                if (code == -1) {
                    Toast.makeText(context, context.getString(R.string.picture_transfer_error), 1).show();
                } else {
                    context.getClass();
                }
                return;
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                // Settles the sheet into the state code; the behavior waits for its view's layout
                // when the view is not laid out yet.
                sideSheetBehavior.setState(code);
                return;
            default:
                ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(code);
                return;
        }
    }
}
