/*
 * Forwards a confirm sheet's positive click to a ConfirmTarget, passing a flag fixed at
 * construction and the current value of a shared AtomicBoolean, then closes the sheet.
 */
package app.ui2;

import android.view.View;

import callbacks.ConfirmTarget;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Positive button of a confirm sheet: passes the choice to the target and
 * closes the sheet.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    public final ConfirmTarget viewModel;
    public final boolean includeExtras;
    public final AtomicBoolean extras;
    public final BottomSheetDialog dialog;

    public ConfirmClickListener(ConfirmTarget viewModel, boolean includeExtras,
                                AtomicBoolean extras, BottomSheetDialog dialog) {
        this.viewModel = viewModel;
        this.includeExtras = includeExtras;
        this.extras = extras;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The AtomicBoolean is read at click time, not at construction, so any toggle made while
        // the sheet is open is what gets reported.
        this.viewModel.onConfirm(this.includeExtras, this.extras.get());
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
