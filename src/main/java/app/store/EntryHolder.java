/*
 * An s_2 subtype that carries one class descriptor, fixed at construction, in its final entry
 * field.
 */
package app.store;

public final class EntryHolder extends com.tealium.library.s_2 {
    public final descriptors.ClassDescriptor entry;

    public EntryHolder(descriptors.ClassDescriptor entry) {
        this.entry = entry;
    }
}
