package app.notes;

import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

import photo.PhotoNote;
import util.ordering.AudioNote;

/**
 * The photo list's form of {@link callbacks.AudioNoteHost}: the item sheets reach it under the
 * names it gives the same events (a photo note's deletion as {@link #deletePhotoNote(PhotoNote)},
 * a rename at a list position as {@link #onRenameRequested(int)}, ...).
 */
public interface AudioNoteHost extends callbacks.AudioNoteHost {
    void onNoteChanged(NoteModel note);

    void onNoteSaved(NoteModel note, boolean topLevel);

    void onThermoDeleted(ThermoModel thermo);

    void onPictureDeleted(PictureModel picture);

    void onRenameRequested(int position);

    void onItemClicked(int position);

    void onItemSelected(AudioNote audioNote);

    @Override
    void deletePhotoNote(PhotoNote photoNote);

    @Override
    default void onNoteChanged(NoteModel note, boolean topLevel) {
        onNoteSaved(note, topLevel);
    }

    @Override
    default void onNoteSelected(NoteModel note) {
        onNoteChanged(note);
    }

    @Override
    default void onNoteSelected(PhotoNote note) {
        deletePhotoNote(note);
    }

    @Override
    default void onThermoSelected(ThermoModel thermo) {
        onThermoDeleted(thermo);
    }

    @Override
    default void onPictureSelected(PictureModel picture) {
        onPictureDeleted(picture);
    }

    @Override
    default void onIndexChanged(int listIndex) {
        onItemClicked(listIndex);
    }

    /** The item sheet's rename reports the row position here. */
    @Override
    default void onCountUpdated(int position) {
        onRenameRequested(position);
    }

    @Override
    default void onAudioNoteChanged(AudioNote audioNote) {
        onItemSelected(audioNote);
    }
}
