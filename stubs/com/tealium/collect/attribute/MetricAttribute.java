/*
 * Stand-in for the Tealium collect module's metric attribute (com.tealium.collect.attribute), which no package
 * registry serves: a visitor attribute with a key and a numeric value, compared by both.
 */
package com.tealium.collect.attribute;

import java.util.Objects;

public final class MetricAttribute {
    public final String key;
    public final Double value;

    public MetricAttribute(String key, Double value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MetricAttribute)) {
            return false;
        }
        MetricAttribute attribute = (MetricAttribute) other;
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
