/*
 * On click, clears the note's newlyCreated flag and then hands the note to LinkListener.onEdited,
 * so the listener already sees it as no longer new. Both switch branches run the same steps,
 * whatever the variant.
 */
package app.ui2;

import android.view.View;

import com.bosch.ptmt.thermal.model.NoteModel;

import app.notes.LinkListener;

public final class NoteEditClickListener implements View.OnClickListener {
	public final NoteModel note;

	public final LinkListener presenter;

	public final int variant;

	public NoteEditClickListener(int index, NoteModel note, LinkListener ll) {
		this.variant = index;
		this.note = note;
		this.presenter = ll;
	}

	@Override
	public final void onClick(View view) {
		switch (this.variant) {
		case 0:
			NoteModel noteModel = this.note;
			noteModel.newlyCreated = false;
			this.presenter.onEdited(noteModel);
			return;
		default:
			NoteModel noteModel2 = this.note;
	        noteModel2.newlyCreated = false;
	        this.presenter.onEdited(noteModel2);
			return;
		}
	}
}
