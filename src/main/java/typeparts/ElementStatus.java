package typeparts;

/**
 * The capture status of a wrapped element: whether its projection was captured.
 */
public interface ElementStatus {
}
