package crypto.primitive;

/**
 * Turns a set of keyed primitives into the one primitive callers use.
 */
public interface KeyManager {
    /** The primitive type this manager makes. */
    Class getPrimitiveClass();

    /** Wraps the keyset's primitives into one primitive of {@link #getPrimitiveClass()}. */
    Object createPrimitive(PrimitiveSet keyset) throws java.security.GeneralSecurityException;

    /** The primitive type of the keyset entries this manager takes. */
    Class getKeyClass();
}
