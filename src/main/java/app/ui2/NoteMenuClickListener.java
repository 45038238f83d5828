/*
 * Handles a bottom-sheet menu item for a note: sends an action name to NoteActions.onNoteAction
 * and then dismisses the sheet. variant picks the name: 0 and 1 send "edit", 2 and 4 send
 * "rename", and 3 and every other value send "view_details". The action is always sent before the
 * dismiss, so the presenter runs while the sheet is still showing.
 */
package app.ui2;

import android.view.View;

import com.bosch.ptmt.thermal.model.NoteModel;

import app.notes.NoteActions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class NoteMenuClickListener implements View.OnClickListener {
	public final NoteActions presenter;
	public final NoteModel note;
	public final BottomSheetDialog dialog;
	public final int variant;

	public NoteMenuClickListener(NoteActions presenter, NoteModel note, BottomSheetDialog dialog, int variant) {
		this.variant = variant;
		this.presenter = presenter;
		this.note = note;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (this.variant) {
		case 0:
			this.presenter.onNoteAction(this.note, "edit");
			this.dialog.dismiss();
	        return;
		case 1:
			this.presenter.onNoteAction(this.note, "edit");
			this.dialog.dismiss();
	        return;
		case 3:
			this.presenter.onNoteAction(this.note, "view_details");
			this.dialog.dismiss();
	        return;
		case 2:
			this.presenter.onNoteAction(this.note, "rename");
			this.dialog.dismiss();
	        return;
		case 4:
			this.presenter.onNoteAction(this.note, "rename");
			this.dialog.dismiss();
	        return;
		default:
			this.presenter.onNoteAction(this.note, "view_details");
			this.dialog.dismiss();
	        return;
		}
	}
}
