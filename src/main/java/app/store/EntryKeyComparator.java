package app.store;

import descriptors.ClassDescriptor;

import access.EntryAccess;

import java.util.Comparator;

import text.CharsetNames;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be ClassDescriptor, or the cast throws ClassCastException; ordering
        // uses each entry's key string.
        return CharsetNames.compare(
                EntryAccess.getKey((ClassDescriptor) first).asString(),
                EntryAccess.getKey((ClassDescriptor) second).asString());
    }
}
