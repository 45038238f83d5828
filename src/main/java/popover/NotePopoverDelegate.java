package popover;

/**
 * Delegate of the note title popover; the popup layer that shows it implements it.
 */
public interface NotePopoverDelegate {
}
