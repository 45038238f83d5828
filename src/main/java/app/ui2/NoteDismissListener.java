/*
 * When the dialog is dismissed, passes the stored note to LinkListener.onDismissed. Both switch
 * branches do the same thing, so the variant value never changes the outcome.
 */
package app.ui2;

import android.content.DialogInterface;

import com.bosch.ptmt.thermal.model.NoteModel;

import app.notes.LinkListener;

public final class NoteDismissListener implements DialogInterface.OnDismissListener {

	public final LinkListener presenter;

	public final NoteModel note;

	public final int variant;
	public NoteDismissListener(int index, NoteModel note, LinkListener ll) {
		this.variant = index;
		this.presenter = ll;
		this.note = note;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		switch (this.variant) {
		case 0:
			this.presenter.onDismissed(this.note);
	        return;
		default:
			this.presenter.onDismissed(this.note);
	         return;
		}
	}
}
