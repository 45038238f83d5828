package typeparts;

/**
 * The head of a type: the class or type parameter it is built from.
 */
public interface TypeHead {
}
