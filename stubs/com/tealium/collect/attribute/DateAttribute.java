/*
 * Stand-in for the Tealium collect module's date attribute (com.tealium.collect.attribute), which no package
 * registry serves: a visitor attribute with a key and a time value (milliseconds since the epoch), compared by both.
 */
package com.tealium.collect.attribute;

import java.util.Objects;

public final class DateAttribute {
    public final String key;
    public final Long value;

    public DateAttribute(String key, Long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DateAttribute)) {
            return false;
        }
        DateAttribute attribute = (DateAttribute) other;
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
