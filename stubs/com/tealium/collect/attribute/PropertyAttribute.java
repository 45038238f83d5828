/*
 * Stand-in for the Tealium collect module's property attribute (com.tealium.collect.attribute), which no package
 * registry serves: a visitor attribute with a key and a text value, compared by both.
 */
package com.tealium.collect.attribute;

import java.util.Objects;

public final class PropertyAttribute {
    public final String key;
    public final String value;

    public PropertyAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PropertyAttribute)) {
            return false;
        }
        PropertyAttribute attribute = (PropertyAttribute) other;
        return Objects.equals(key, attribute.key) && Objects.equals(value, attribute.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
