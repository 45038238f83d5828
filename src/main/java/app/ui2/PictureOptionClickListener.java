/*
 * Dispatches a sheet button by kind. Kind 0 runs confirm and then closes the sheet if it is still
 * showing. Kind 1 and any other kind close the sheet first and then run the first or second option
 * callback.
 */
package app.ui2;

import android.view.View;

import callbacks.DialogController;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Listener for a button inside a sheet dialog. The {@code kind} tag selects
 * which controller callback runs and whether the sheet is dismissed before it.
 */
public final class PictureOptionClickListener implements View.OnClickListener {

    public final int kind;
    public final BottomSheetDialog dialog;
    public final DialogController controller;

    public PictureOptionClickListener(BottomSheetDialog dialog, DialogController controller, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.controller = controller;
    }

    /**
     * The two-argument constructor always yields kind 0, the confirm button.
     */
    public PictureOptionClickListener(DialogController controller, BottomSheetDialog dialog) {
        this.kind = 0;
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                this.controller.confirm();
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                break;
            case 1:
                // The sheet is closed before the callback, so the callback runs with it already
                // dismissed.
                this.dialog.dismiss();
                this.controller.chooseFirstOption();
                break;
            default:
                this.dialog.dismiss();
                this.controller.chooseSecondOption();
                break;
        }
    }
}
