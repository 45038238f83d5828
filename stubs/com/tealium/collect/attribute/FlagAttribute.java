/*
 * Stand-in for the Tealium collect module's flag attribute (com.tealium.collect.attribute), which no package
 * registry serves: a visitor attribute with a key and a boolean value, compared by both.
 */
package com.tealium.collect.attribute;

import java.util.Objects;

public final class FlagAttribute {
    public final String key;
    public final Boolean value;

    public FlagAttribute(String key, Boolean value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FlagAttribute)) {
            return false;
        }
        FlagAttribute attribute = (FlagAttribute) other;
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
