package generated;

/**
 * Marks a hand-written component class (application, retained, activity, fragment or view model
 * level).
 */
public interface ComponentMarker {
}
