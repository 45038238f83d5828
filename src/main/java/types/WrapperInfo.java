package types;

/**
 * Details of a wrapped element: its constructor and the projection it wraps.
 */
public interface WrapperInfo {
}
