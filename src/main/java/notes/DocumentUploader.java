package notes;

import android.app.Activity;
import android.app.AlertDialog;

import app.thermal.AnnotationType;

import com.bosch.ptmt.thermal.model.BasePictureModel;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.na.thermal.R;

/**
 * Finds and creates the attachment notes (text note, to-do list) of a picture or spot
 * measurement. Each image keeps at most one note of a type, so the attachment menu opens the one
 * it finds or creates it.
 */
public final class DocumentUploader {

    private DocumentUploader() {
    }

    /**
     * The first note of the image with the given type, or null when the image has none (or is
     * null).
     */
    public static NoteModel findNote(BasePictureModel model, AnnotationType type) {
        if (model == null || model.getAllNotes() == null) {
            return null;
        }
        for (NoteModel note : model.getAllNotes()) {
            if (note != null && note.getNoteType() == type) {
                return note;
            }
        }
        return null;
    }

    /**
     * Creates a note of the given type named after the picture, at the picture origin, and adds it
     * to the picture (through its undo manager).
     */
    public static NoteModel createNote(PictureModel picture, AnnotationType type) {
        NoteModel note = picture.createNoteAtPosition(picture.getName(), new CGPoint(), type);
        picture.addNote(note);
        return note;
    }

    /**
     * Shows the outcome of a document upload: title is the result, message the text to read, with
     * an OK button that closes the alert. Nothing is shown once the activity is destroyed.
     */
    public static void showAlert(Activity activity, String title, String message) {
        if (activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
