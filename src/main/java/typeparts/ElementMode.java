package typeparts;

/**
 * The variance of a type argument or type parameter.
 */
public enum ElementMode {
    INV,
    IN,
    OUT
}
