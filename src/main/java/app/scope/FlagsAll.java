package app.scope;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindExclude;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;

/**
 * Singleton provider whose mask is ALL_KINDS_MASK with the function and variable bits cleared.
 */
public final class FlagsAll extends DescriptorKindExclude {

    public static final FlagsAll INSTANCE = new FlagsAll();
    public static final int ALL_FLAGS;

    static {
        DescriptorKindFilter.Companion companionObject = DescriptorKindFilter.Companion;
        companionObject.getClass();
        int allBits = companionObject.getALL_KINDS_MASK();
        companionObject.getClass();
        int flagOne = companionObject.getFUNCTIONS_MASK();
        companionObject.getClass();
        // Both bits are cleared by inverting their union once, in the static initializer.
        int flagTwoOrFlagThree = companionObject.getVARIABLES_MASK() | flagOne;
        int flagsMask = ~flagTwoOrFlagThree;
        int allFlags = allBits & flagsMask;
        ALL_FLAGS = allFlags;
    }

    /**
     * Returns all kind bits except the function and variable bits.
     *
     * @return The flag mask.
     */
    @Override
    public final int getFullyExcludedDescriptorKinds() {
        return ALL_FLAGS;
    }
}
