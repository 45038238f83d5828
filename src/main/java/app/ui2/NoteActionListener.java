/*
 * Opens the delete confirmation sheet for one note through ImportHelper.showDeleteConfirm. It
 * passes the note's name, the controller, the note and the calling dialog, with the two remaining
 * item arguments null.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import callbacks.NoteActions;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Click listener that opens the delete confirmation sheet for a note.
 */
public final class NoteActionListener implements View.OnClickListener {

    public final int kind;
    public final NoteModel note;
    public final Context context;
    public final NoteActions controller;
    public final BottomSheetDialog dialog;

    public NoteActionListener(NoteModel model, Context context, NoteActions controller, BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.note = model;
        this.context = context;
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Every kind, including the default, makes the identical call, so kind has no effect on
        // the outcome.
        switch (kind) {
            case 0:
                ImportHelper.showDeleteConfirm(
                        this.context, this.note.getName(), this.controller, this.note, null, null, this.dialog);
                break;
            case 1:
                ImportHelper.showDeleteConfirm(
                        this.context, this.note.getName(), this.controller, this.note, null, null, this.dialog);
                break;
            case 2:
                ImportHelper.showDeleteConfirm(
                        this.context, this.note.getName(), this.controller, this.note, null, null, this.dialog);
                break;
            default:
                ImportHelper.showDeleteConfirm(
                        this.context, this.note.getName(), this.controller, this.note, null, null, this.dialog);
                break;
        }
    }
}
