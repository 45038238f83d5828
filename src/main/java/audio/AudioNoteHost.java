package audio;

import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

import photo.PhotoNote;
import util.ordering.AudioNote;

/**
 * The main screen's form of {@link callbacks.AudioNoteHost}: the item sheets reach it under the
 * names it gives the same events (a project picked in a sheet as {@link #onProjectSelected}, a
 * changed note as {@link #onNoteChecked}, the list count as {@link #onCountChanged}, ...).
 */
public interface AudioNoteHost extends callbacks.AudioNoteHost {
    void onProjectSelected(ProjectModel project);

    void onNoteChecked(NoteModel note, boolean topLevel);

    void onPhotoNoteUpdate(PhotoNote note);

    void onThermoClicked(ThermoModel thermo);

    void onPictureChecked(PictureModel picture);

    void onStateChanged(int listIndex);

    void onCountChanged(int count);

    void onCallbackEvent(AudioNote audioNote);

    @Override
    default void onProjectChanged(ProjectModel project) {
        onProjectSelected(project);
    }

    @Override
    default void onNoteChanged(NoteModel note, boolean topLevel) {
        onNoteChecked(note, topLevel);
    }

    @Override
    default void onNoteSelected(PhotoNote note) {
        onPhotoNoteUpdate(note);
    }

    @Override
    default void onThermoChanged(ThermoModel thermo) {
        onThermoClicked(thermo);
    }

    @Override
    default void onPictureChanged(PictureModel picture) {
        onPictureChecked(picture);
    }

    @Override
    default void onIndexChanged(int listIndex) {
        onStateChanged(listIndex);
    }

    @Override
    default void onCountUpdated(int count) {
        onCountChanged(count);
    }

    @Override
    default void onAudioNoteChanged(AudioNote audioNote) {
        onCallbackEvent(audioNote);
    }
}
