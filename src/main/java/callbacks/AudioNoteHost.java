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
 * in the recorder changed.
 */
public interface AudioNoteHost {
    /** Deletes the picture (thermal image) confirmed in the delete sheet. */
    void deleteImage(PictureModel picture);

    /** Deletes the project at this position of the host's list. */
    void deleteProject(int position);

    void deleteThermo(ThermoModel thermo);

    void deletePhotoNote(PhotoNote photoNote);

    void deleteAudioNote(AudioNote audioNote);

    /** Deletes a text or to-do note. */
    void deleteNote(NoteModel note);

    /**
     * Opens or marks the note picked in the select sheet.
     *
     * @param topLevel true for a note of the project itself, false for one attached to an item
     */
    void selectNote(NoteModel note, boolean topLevel);

    void selectProject(ProjectModel project);

    void selectPicture(PictureModel picture);

    void selectThermo(ThermoModel thermo);

    /** The audio note shown in the recorder was recorded, renamed or otherwise changed. */
    void onAudioNoteChanged(AudioNote audioNote);
}
