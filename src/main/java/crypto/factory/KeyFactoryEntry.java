package crypto.factory;

/**
 * Pairs a primitive type with the key type whose keys make it.
 */
public final class KeyFactoryEntry {
    public final Class<?> primitiveClass;
    public final int keyType;

    public KeyFactoryEntry(Class<?> primitiveClass, int keyType) {
        this.primitiveClass = primitiveClass;
        this.keyType = keyType;
    }
}
