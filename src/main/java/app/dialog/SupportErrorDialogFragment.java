/*
 * AndroidX counterpart of ErrorDialogFragment. It returns a preset dialog when one is set, and
 * otherwise a single lazily built empty AlertDialog. It forwards cancellation to an optional
 * listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.internal.Preconditions;

public class SupportErrorDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog2 = this.dialog;
        if (dialog2 == null) {
            // Without a preset dialog, showsDialog is turned off, and the fallback AlertDialog is
            // built once and cached for later calls.
            this.setShowsDialog(false);
            if (this.alertDialog == null) {
                Context context = this.getContext();
                // Throws when the fragment has no context, that is, when it is not attached.
                Preconditions.checkNotNull(context);
                this.alertDialog = new AlertDialog.Builder(context).create();
            }
            dialog2 = this.alertDialog;
        }
        return dialog2;
    }
}
