package app.interfaces;

import photo.PhotoNote;

/**
 * The notes tab's form of {@link callbacks.NoteActions}: a photo-note action reaches it as
 * {@link #onSearchResultSelected(PhotoNote, String)} and the audio-note deletion as
 * {@link #onViewStateRestored()} (the notes tab holds no audio notes, so nothing else is done).
 */
public interface NoteActions extends callbacks.NoteActions {
    /** A photo note action, e.g. "delete", "dismiss" or "viewphoto". */
    void onSearchResultSelected(PhotoNote photoNote, String action);

    /** Called in place of the audio-note deletion. */
    void onViewStateRestored();

    @Override
    default void onPhotoAction(PhotoNote note, String action) {
        onSearchResultSelected(note, action);
    }

    @Override
    default void handleAction(PhotoNote item, String action) {
        onSearchResultSelected(item, action);
    }

    @Override
    default void deleteAudioNote() {
        onViewStateRestored();
    }
}
