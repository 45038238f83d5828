package typeparts;

/**
 * A simple (non-flexible) type: a head with its argument list and nullability.
 */
public interface TypeValue {
}
