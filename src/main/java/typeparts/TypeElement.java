package typeparts;

/**
 * Any type the type system handles: simple, flexible, captured or an error type.
 */
public interface TypeElement {
}
