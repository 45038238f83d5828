package helpers;

import com.bosch.ptmt.thermal.model.NoteModel;

import photo.PhotoNote;

/**
 * The spot measurement screen's form of {@link callbacks.NoteActions}: the note menus reach it
 * under the names it gives the same events (a note action as {@link #onNoteMenuAction}, a photo
 * note action as {@link #onPhotoNoteEvent}, the deletion confirmed in the delete dialog as
 * {@link #onEmptyEvent()}).
 */
public interface NoteMenuListener extends callbacks.NoteActions {
    void onNoteMenuAction(NoteModel note, String action);

    void onPhotoNoteEvent(PhotoNote photoNote, String action);

    void onEmptyEvent();

    @Override
    default void onNoteAction(NoteModel note, String action) {
        onNoteMenuAction(note, action);
    }

    @Override
    default void onPhotoAction(PhotoNote note, String action) {
        onPhotoNoteEvent(note, action);
    }

    @Override
    default void handleAction(PhotoNote item, String action) {
        onPhotoNoteEvent(item, action);
    }

    @Override
    default void deleteAudioNote() {
        onEmptyEvent();
    }
}
