package app.thermal.view;

/**
 * Opens the attachment editors (text note, to-do list, photo note, audio note) for the image the
 * thermal drawing view shows.
 */
public interface DrawingImageTarget {
    void openTextNote();

    void openTodoNote();

    void openPhotoNotes();

    void openAudioNotes();
}
