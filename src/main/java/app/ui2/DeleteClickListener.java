package app.ui2;

import android.content.Context;
import android.view.View;

import callbacks.AudioNoteHost;
import photo.PhotoNote;

/**
 * The delete row of a photo note's action sheet: it makes the note the sheet's current selection
 * and opens the delete confirmation for it, which hands the confirmed deletion to the host.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final Context context;
    public final PhotoNote note;
    public final AudioNoteHost host;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final int kind;

    public DeleteClickListener(Context context, PhotoNote note, AudioNoteHost host,
                               com.google.android.material.bottomsheet.BottomSheetDialog dialog, int kind) {
        this.context = context;
        this.note = note;
        this.host = host;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // The confirmation deletes ImportHelper.currentSelection, so it is set to this row first.
        ImportHelper.currentSelection = note;
        new DeleteOptionListener(context, note.name, "Photo Note Model", host, 0, dialog).onClick(v);
    }
}
