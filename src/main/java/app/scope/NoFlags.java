package app.scope;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindExclude;

/**
 * Singleton provider with no flag bits set.
 */
public final class NoFlags extends DescriptorKindExclude {

    public static final NoFlags INSTANCE = new NoFlags();

    /**
     * Retrieves the flags associated with this object.
     *
     * @return Always 0.
     */
    @Override
    public final int getFullyExcludedDescriptorKinds() {
        return 0;
    }
}
