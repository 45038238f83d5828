package crypto.factory;

/**
 * Makes keys of one key type, named by its number.
 */
public final class ParamFactory {
    public final int keyType;

    public ParamFactory(int keyType) {
        this.keyType = keyType;
    }
}
