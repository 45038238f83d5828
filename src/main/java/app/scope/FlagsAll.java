package app.scope;

/**
 * Singleton provider whose mask is ALL_BITS with FLAG_ONE and FLAG_TWO cleared.
 */
public final class FlagsAll extends FlagsProvider {

    public static final FlagsAll INSTANCE = new FlagsAll();
    public static final int ALL_FLAGS;

    static {
        LookupMode companionObject = LookupFlags.MODE;
        companionObject.getClass();
        int allBits = LookupFlags.ALL_BITS;
        companionObject.getClass();
        int flagOne = LookupFlags.FLAG_ONE;
        companionObject.getClass();
        // Both bits are cleared by inverting their union once, in the static initializer.
        int flagTwoOrFlagThree = LookupFlags.FLAG_TWO | flagOne;
        int flagsMask = ~flagTwoOrFlagThree;
        int allFlags = allBits & flagsMask;
        ALL_FLAGS = allFlags;
    }

    /**
     * Returns all bits except FLAG_ONE and FLAG_TWO.
     *
     * @return The flag mask.
     */
    @Override
    public final int getFlags() {
        return ALL_FLAGS;
    }
}
