/*
 * Stand-in for an R8-renamed Material Components text-field internal (the end-icon delegate that
 * shows or hides a clear/search icon from the field's state). Only the members the app's focus
 * dispatcher calls; the concrete delegate supplies the behaviour.
 */
package d2;

public abstract class SearchField {

    /** Whether the icon should be shown for the field's current text and focus. */
    public abstract boolean currentState();

    /** Shows (true) or hides (false) the icon. */
    public abstract void applyState(boolean visible);
}
