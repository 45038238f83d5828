package events;

/**
 * The audio note list's item events: the rename picked for the note at a list position.
 */
public interface ItemEventListener {
    /** Opens the rename dialog for the audio note at this position. */
    void showRenameDialog(int position);
}
