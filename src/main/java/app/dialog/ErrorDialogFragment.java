/*
 * Dialog fragment on the framework fragment classes that shows a preset dialog when one was set,
 * and otherwise a lazily created empty AlertDialog. It passes cancel events to an optional
 * listener. The public fields must be assigned before the fragment builds its dialog for the
 * preset to take effect.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public final class ErrorDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    public ErrorDialogFragment() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // When no listener was set, cancellation is simply ignored.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // A preset dialog wins. Otherwise showsDialog is turned off, and one empty AlertDialog is
        // created on first use and reused on later calls.
        Dialog dialog2 = this.dialog;
        if (dialog2 == null) {
            this.setShowsDialog(false);
            if (this.alertDialog == null) {
                Activity activity = this.getActivity();
                // Throws when the fragment is not attached to an activity.
                Preconditions.checkNotNull(activity);
                this.alertDialog = new AlertDialog.Builder(activity).create();
            }
            dialog2 = this.alertDialog;
        }
        return dialog2;
    }

    public ErrorDialogFragment(int i) {
    }
}
