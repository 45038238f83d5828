package app.callbacks;

import photo.PhotoNote;

/**
 * Host of the to-do list adapter ({@link app.thermal.ui.ToDoListAdapter}): the to-do list, which
 * gets the note actions of {@link callbacks.NoteActions}. A photo-note action reaches it as
 * {@link #onSnackbarAction(PhotoNote, String)} and the audio-note deletion as
 * {@link #onLoadComplete()} (the to-do list holds no audio notes, so nothing else is done).
 */
public interface NoteActionListener extends callbacks.NoteActions {
    /** A photo note action, e.g. "delete", "dismiss" or "viewphoto". */
    void onSnackbarAction(PhotoNote photoNote, String action);

    /** Called in place of the audio-note deletion. */
    void onLoadComplete();

    @Override
    default void onPhotoAction(PhotoNote note, String action) {
        onSnackbarAction(note, action);
    }

    @Override
    default void handleAction(PhotoNote item, String action) {
        onSnackbarAction(item, action);
    }

    @Override
    default void deleteAudioNote() {
        onLoadComplete();
    }
}
