/*
 * Handles the back key while the note editor dialog is open. When the dialog was opened for a new
 * note (noteId null), the placeholder note under emptyIdentifier is removed from the thermo or
 * picture model, but only if it is the note selected in that screen's draw view; the dialog then
 * closes through closeDialog.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.ui.activity.BasePictureActivity;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;

public final class NoteDialogKeyListener implements DialogInterface.OnKeyListener {
    public final NoteEditDialogFragment fragment;

    public NoteDialogKeyListener(NoteEditDialogFragment noteEditDialogFragment) {
        this.fragment = noteEditDialogFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 = KEYCODE_BACK
        if (keyCode != 4) {
            // Any other key returns false, so the dialog handles it normally.
            return false;
        }
        NoteEditDialogFragment noteEditDialogFragment = this.fragment;
        if (noteEditDialogFragment.noteId == null) {
            String name = noteEditDialogFragment.activityName;
            // Throws if activityName is null; a name other than THERMO_ACTIVITY and
            // PICTURE_ACTIVITY removes nothing and just closes.
            name.getClass();
            if (!name.equals("THERMO_ACTIVITY")) {
                if (name.equals("PICTURE_ACTIVITY")) {
                    BasePictureActivity basePictureActivity = (PictureActivity) noteEditDialogFragment.getActivity();
                    String identifier = noteEditDialogFragment.emptyIdentifier;
                    basePictureActivity.getClass();
                    NoteModel noteById = PictureActivity.currentPicture.getNoteById(identifier);
                    // Identity comparison: the note is removed only when the looked-up note is the
                    // same object as the selection, so a missing note (null) never matches a
                    // non-null selection.
                    if (basePictureActivity.drawView.getSelectedNote() != null && noteById == basePictureActivity.drawView.getSelectedNote()) {
                        PictureActivity.currentPicture.removeTextNote(basePictureActivity.drawView.getSelectedNote());
                        basePictureActivity.drawView.clearSelectedNote();
                    }
                }
            } else {
                ThermoActivity thermoActivity = (ThermoActivity) noteEditDialogFragment.getActivity();
                String identifier = noteEditDialogFragment.emptyIdentifier;
                thermoActivity.getClass();
                NoteModel noteById2 = ThermoActivity.thermoModel.getNoteById(identifier);
                if (thermoActivity.drawView2.getSelectedNote() != null && noteById2 == thermoActivity.drawView2.getSelectedNote()) {
                    ThermoActivity.thermoModel.removeTextNote(thermoActivity.drawView2.getSelectedNote());
                    thermoActivity.drawView2.clearSelectedNote();
                }
            }
        }
        noteEditDialogFragment.closeDialog();
        // Returning true consumes the back key, so the dialog's default back handling does not
        // also run.
        return true;
    }
}
