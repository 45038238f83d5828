package callbacks;

import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

import photo.PhotoNote;
import util.ordering.AudioNote;

/**
 * Host of the item sheets (share, select and delete sheets of ImportHelper): carries out what the
 * user confirmed there for the model the sheet was opened for, and hears when the audio note shown
 * in the recorder changed. The sheets call the delete and select methods; a host that names
 * these events otherwise (the thermal image list) gets them through the defaults, which hand each
 * one to the matching change or selection method.
 */
public interface AudioNoteHost {
    /** The project changed. */
    void onProjectChanged(ProjectModel project);

    /** A note changed; topLevel is true for a note of the project itself. */
    void onNoteChanged(NoteModel note, boolean topLevel);

    /** A text or to-do note was picked or removed. */
    void onNoteSelected(NoteModel note);

    /** A photo note was picked or removed. */
    void onNoteSelected(PhotoNote note);

    void onThermoChanged(ThermoModel thermo);

    void onThermoSelected(ThermoModel thermo);

    void onPictureChanged(PictureModel picture);

    void onPictureSelected(PictureModel picture);

    /** The item at this position of the host's list was removed. */
    void onIndexChanged(int listIndex);

    /** Rename was chosen in the sheet of the item at this position of the host's list. */
    void onCountUpdated(int count);

    /** The audio note shown in the recorder was recorded, renamed, deleted or otherwise changed. */
    void onAudioNoteChanged(AudioNote audioNote);

    /** Deletes the picture (thermal image) confirmed in the delete sheet. */
    default void deleteImage(PictureModel picture) {
        onPictureChanged(picture);
    }

    /** Deletes the project at this position of the host's list. */
    default void deleteProject(int position) {
        onIndexChanged(position);
    }

    default void deleteThermo(ThermoModel thermo) {
        onThermoChanged(thermo);
    }

    default void deletePhotoNote(PhotoNote photoNote) {
        onNoteSelected(photoNote);
    }

    default void deleteAudioNote(AudioNote audioNote) {
        onAudioNoteChanged(audioNote);
    }

    /** Deletes a text or to-do note. */
    default void deleteNote(NoteModel note) {
        onNoteSelected(note);
    }

    /**
     * Opens or marks the note picked in the select sheet.
     *
     * @param topLevel true for a note of the project itself, false for one attached to an item
     */
    default void selectNote(NoteModel note, boolean topLevel) {
        onNoteChanged(note, topLevel);
    }

    default void selectProject(ProjectModel project) {
        onProjectChanged(project);
    }

    default void selectPicture(PictureModel picture) {
        onPictureSelected(picture);
    }

    default void selectThermo(ThermoModel thermo) {
        onThermoSelected(thermo);
    }
}
