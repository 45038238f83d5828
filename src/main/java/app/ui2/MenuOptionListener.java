/*
 * Forwards a tap on a photo-note menu entry to the NoteActions presenter as an action string, then
 * closes the sheet. Action 0 sends viewphoto, 1 sends rename and any other value sends
 * view_details. In every branch the presenter is called before dismiss.
 */
package app.ui2;

import android.view.View;

import callbacks.NoteActions;
import photo.PhotoNote;

public final class MenuOptionListener implements View.OnClickListener {
    public final NoteActions presenter;
    public final PhotoNote item;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final int action;

    public MenuOptionListener(
            NoteActions presenter,
            PhotoNote item,
            com.google.android.material.bottomsheet.BottomSheetDialog dialog,
            int action) {
        this.action = action;
        this.presenter = presenter;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (action) {
            case 0:
                presenter.handleAction(item, "viewphoto");
                dialog.dismiss();
                break;
            case 1:
                presenter.handleAction(item, "rename");
                dialog.dismiss();
                break;
            // Covers every code except 0 and 1, so an unexpected value still asks for the details
            // view.
            default:
                presenter.handleAction(item, "view_details");
                dialog.dismiss();
                break;
        }
    }
}
