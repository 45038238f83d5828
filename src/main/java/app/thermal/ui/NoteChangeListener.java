/*
 * Callback that NoteTextWatcher calls after storing a note's changed text.
 */
package app.thermal.ui;

public interface NoteChangeListener {
    void onNoteChanged();
}
