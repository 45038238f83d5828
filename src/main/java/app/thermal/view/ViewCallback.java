package app.thermal.view;

import photo.PhotoNote;

/**
 * The picture editor's form of {@link callbacks.NoteActions}: the note sheets reach the activity
 * under the names it gives the same events (a photo note action as {@link #onActionEvent}, the
 * audio-note deletion, which the picture editor has nothing for, as {@link #onDrawingChanged()}).
 */
public interface ViewCallback extends callbacks.NoteActions {
    void onDrawingChanged();

    void onActionEvent(PhotoNote photoNote, String action);

    @Override
    default void onPhotoAction(PhotoNote note, String action) {
        onActionEvent(note, action);
    }

    @Override
    default void handleAction(PhotoNote item, String action) {
        onActionEvent(item, action);
    }

    @Override
    default void deleteAudioNote() {
        onDrawingChanged();
    }
}
