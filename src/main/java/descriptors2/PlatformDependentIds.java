/*
 * Holds one shared FqName for kotlin.internal.PlatformDependent, built once in a static
 * initializer.
 */
package descriptors2;

import names.FqName;

public abstract class PlatformDependentIds {
    public static final FqName platformDependentClassId;

    static {
        FqName fqName = new FqName("kotlin.internal.PlatformDependent");
        platformDependentClassId = fqName;
    }
}
