package app.ui2;

import android.view.View;

/**
 * Action 0 closes the whole delete flow. Actions 1 and 2 close the dialog only if it is showing.
 * Any other value dismisses it unconditionally.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final A1.r_2 dialog;
    public final int action;

    public DismissClickListener(A1.r_2 dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (action) {
            case 0:
                BottomSheets.deleteDialog.dismiss();
                dialog.dismiss();
                BottomSheets.dismissIfShowing(BottomSheets.currentSheet);
                break;
            case 1:
            case 2:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                dialog.dismiss();
        }
    }
}
