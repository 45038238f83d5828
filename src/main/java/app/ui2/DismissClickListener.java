/*
 * Closes bottom sheets on click, with the action code choosing which ones. Action 0 closes the
 * shared ImportHelper.deleteDialog, the held sheet and ImportHelper.currentSheet. Actions 1 and 2
 * close the held sheet only when it is showing, and any other code closes it unconditionally.
 */
package app.ui2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final int action;

    public DismissClickListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (action) {
            case 0:
                ImportHelper.deleteDialog.dismiss();
                dialog.dismiss();
                ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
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
