/*
 * Stand-in for an R8-renamed Material Components text-field internal (the dropdown end-icon
 * delegate whose popup is dismissed when the field loses focus). Only the members the app's
 * focus dispatcher uses; the concrete delegate supplies the behaviour.
 */
package d2;

public abstract class Dismissable {

    /** Whether the edit text has focus. */
    public boolean focused;

    /** Whether a show of the popup is waiting for the next layout. */
    public boolean showPending;

    /** Refreshes the end icon from focus and popup state. */
    public abstract void updateState();

    /** Shows or dismisses the popup. */
    public abstract void setShowing(boolean showing);
}
