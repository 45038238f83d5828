package helpers;

/**
 * Opens the attachments of the spot measurement shown on screen from its menu: the text note,
 * the to-do list, the audio notes and the photo notes.
 */
public interface HighlighterMenuListener {
    void addTextNote();

    void addTodoNote();

    /** Opens the audio notes. */
    void showAudioNotes();

    /** Opens the photo notes. */
    void showPhotoNotes();
}
