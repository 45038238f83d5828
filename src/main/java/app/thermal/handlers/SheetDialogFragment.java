/*
 * Dialog fragment whose dialog is a Material bottom sheet, built from the fragment's context and
 * theme. Both dismiss paths read the sheet behaviour's hideable flag when the dialog is a bottom
 * sheet, then hand off to the superclass dismissal.
 */
package app.thermal.handlers;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SheetDialogFragment extends AppCompatDialogFragment {
    @Override // androidx.fragment.app.DialogFragment
    public final void dismiss() {
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            boolean dismissFlag = ((BottomSheetDialog) dialog).getBehavior().isHideable();
        }
        // The superclass dismissal runs whether or not the dialog is a bottom sheet, and also when
        // getDialog() returns null.
        super.dismiss();
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void dismissAllowingStateLoss() {
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            boolean dismissFlag = ((BottomSheetDialog) dialog).getBehavior().isHideable();
        }
        super.dismissAllowingStateLoss();
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        // getTheme() is the fragment's dialog theme; when it is zero, BottomSheetDialog resolves
        // its own default bottom sheet theme.
        return new BottomSheetDialog(getContext(), getTheme());
    }
}
