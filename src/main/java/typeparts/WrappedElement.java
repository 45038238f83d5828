package typeparts;

/**
 * A type wrapped by the checker, such as a captured type or a projection.
 */
public interface WrappedElement {
}
