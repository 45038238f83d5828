package host;

import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

import events.EventListener;
import events.ItemEventListener;
import photo.PhotoNote;
import util.ordering.AudioNote;

/**
 * The audio note list's form of {@link callbacks.AudioNoteHost}: the item sheets reach it under the
 * names it gives the same events (a rename at a list position as
 * {@link ItemEventListener#showRenameDialog(int)}, an audio note's deletion as
 * {@link #deleteAudioNote(AudioNote)}, ...).
 */
public interface AudioNoteHost extends callbacks.AudioNoteHost, ItemEventListener, EventListener {
    void onProjectModified(ProjectModel project);

    void onNoteSelected(NoteModel note, boolean topLevel);

    void onNoteModified(NoteModel note);

    void onEventReceived(PhotoNote photoNote);

    void onThermoModified(ThermoModel thermo);

    void onPictureModified(PictureModel picture);

    void onOptionSelected(int position);

    /** Sets the host activity's result, e.g. 0 when the recorder is closed without a change. */
    void setResult(int resultCode);

    @Override
    default void onProjectChanged(ProjectModel project) {
        onProjectModified(project);
    }

    @Override
    default void onNoteChanged(NoteModel note, boolean topLevel) {
        onNoteSelected(note, topLevel);
    }

    @Override
    default void onNoteSelected(NoteModel note) {
        onNoteModified(note);
    }

    @Override
    default void onNoteSelected(PhotoNote note) {
        onEventReceived(note);
    }

    @Override
    default void onThermoChanged(ThermoModel thermo) {
        onThermoModified(thermo);
    }

    @Override
    default void onPictureChanged(PictureModel picture) {
        onPictureModified(picture);
    }

    @Override
    default void onIndexChanged(int listIndex) {
        onOptionSelected(listIndex);
    }

    /** The item sheet's rename reports the row position here. */
    @Override
    default void onCountUpdated(int position) {
        showRenameDialog(position);
    }

    @Override
    void deleteAudioNote(AudioNote audioNote);

    @Override
    default void onAudioNoteChanged(AudioNote audioNote) {
        deleteAudioNote(audioNote);
    }
}
