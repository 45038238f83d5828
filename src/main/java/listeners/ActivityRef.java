package listeners;

/**
 * An activity registered with a picture drawing view; the view notifies every registered activity
 * of selection, drag and scale changes.
 */
public interface ActivityRef {
}
