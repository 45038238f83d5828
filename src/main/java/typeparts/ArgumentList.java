package typeparts;

/**
 * The argument list of a type: the types applied to its head, by position.
 */
public interface ArgumentList {
}
