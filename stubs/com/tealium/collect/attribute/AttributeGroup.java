/*
 * Stand-in for the Tealium collect module's attribute group (com.tealium.collect.attribute), which
 * no package registry serves: an unmodifiable set of visitor attributes, compared by content.
 */
package com.tealium.collect.attribute;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AttributeGroup<T> {
    private final Set<T> attributes;

    public AttributeGroup(Collection<T> attributes) {
        this.attributes = attributes == null ? Collections.<T>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<T>(attributes));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AttributeGroup && attributes.equals(((AttributeGroup<?>) other).attributes);
    }

    @Override
    public int hashCode() {
        return attributes.hashCode();
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
