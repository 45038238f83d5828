package callbacks;

import photo.PhotoNote;

/**
 * Receives what the user picked in the menus and delete dialogs of the notes: the note actions of
 * {@link app.notes.NoteActions} (e.g. "edit", "rename", "delete"), the same for photo notes, and the
 * deletion of the audio note being shown.
 */
public interface NoteActions extends app.notes.NoteActions {
    /** A photo note action, e.g. "delete" or "dismiss". */
    void onPhotoAction(PhotoNote note, String action);

    /** A photo note menu action: "viewphoto", "rename" or "view_details". */
    void handleAction(PhotoNote item, String action);

    /** Deletes the audio note the delete dialog was opened for. */
    void deleteAudioNote();
}
