/*
 * Orders class descriptors lexicographically by the string form of their fully qualified names,
 * using compareValues. Both arguments are cast to ClassDescriptor, so any other type throws
 * ClassCastException.
 */
package app.store;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(
                DescriptorUtilsKt.getFqNameSafe((ClassDescriptor) first).asString(),
                DescriptorUtilsKt.getFqNameSafe((ClassDescriptor) second).asString());
    }
}
