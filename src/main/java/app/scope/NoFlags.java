package app.scope;

/**
 * Singleton provider with no flag bits set.
 */
public final class NoFlags extends FlagsProvider {

    public static final NoFlags INSTANCE = new NoFlags();

    /**
     * Retrieves the flags associated with this object.
     *
     * @return Always 0.
     */
    @Override
    public final int getFlags() {
        return 0;
    }
}
