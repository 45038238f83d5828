/*
 * Handles a dialog dismissal by kind. Kind 0 reports a dismissed highlighter to ThermoActivity,
 * kind 1 reports a dismissed photo note to NoteActions, and any other kind settles a picture note
 * in PictureActivity. target and value are cast per kind, so they must match it.
 */
package app.ui2;

import android.content.DialogInterface;

import callbacks.NoteActions;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import app.project.ProjectManager;
import photo.PhotoNote;

/**
 * Dismiss listener shared by the highlighter, photo note and picture note dialogs.
 * The {@code kind} tag selects which host is notified.
 */
public final class ModelDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object target;
    public final Object value;

    public ModelDismissListener(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        Object value = this.value;
        Object target = this.target;
        switch (kind) {
            case 0: ((ThermoActivity) target).onHighlighterAction((HighlighterModel) value, "dismiss"); break;
            case 1: ((NoteActions) target).onPhotoAction((PhotoNote) value, "dismiss"); break;
            default: {
                PictureModel currentPicture = PictureActivity.currentPicture;
                PictureActivity activity = (PictureActivity) target;
                NoteModel note = (NoteModel) value;
                // A linked note is saved by looking up the note with the activity's intent note id
                // in the project, not the dismissed note itself. An unlinked note is removed from
                // the project and the activity finishes.
                if (note.linkNote) {
                    ThermalApp.getDataManager(activity);
                    ProjectModel project = activity.project;
                    NoteModel linkedNote = project.getNoteById(activity.intentNoteId);
                    ProjectManager.saveNote(linkedNote, project);
                } else {
                    activity.project.removeNote(note);
                    activity.finish();
                }
                break;
            }
        }
    }
}
