package app.ui2;

import android.view.View;

import ui.tooltip.BottomSheet;

/**
 * Cancel listener: kind 0 dismisses the delete dialog, any other kind the
 * bottom sheet held by {@link ThermalUtils}.
 */
public final class DismissClickListener2 implements View.OnClickListener {

    public final int kind;

    public DismissClickListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 dismisses the static delete dialog without a showing check. Other kinds close
        // ThermalUtils.prefs only when it is set and showing.
        switch (kind) {
            case 0:
                ImportHelper.deleteDialog.dismiss();
                break;
            default: {
                BottomSheet sheet = ThermalUtils.prefs;
                if (sheet != null && sheet.isShowing()) {
                    sheet.dismiss();
                }
                break;
            }
        }
    }
}
