/*
 * Captures four attribute groups (dates, flags, metrics, properties) plus a creation timestamp and
 * gives them value semantics. The constructor wraps each incoming collection in a new
 * AttributeGroup, and the getters hand those groups out. equals and hashCode both draw on exactly
 * these five fields, so equal snapshots always hash alike. hashCode computes its result once and
 * keeps it in hashCache.
 */
package analytics.attributes;

import com.tealium.collect.attribute.AttributeGroup;
import com.tealium.collect.attribute.DateAttribute;
import com.tealium.collect.attribute.FlagAttribute;
import com.tealium.collect.attribute.MetricAttribute;
import com.tealium.collect.attribute.PropertyAttribute;

import java.util.Collection;

public abstract class AttributeSnapshot {

    public final long creationTimestamp;
    public final AttributeGroup<FlagAttribute> flags;
    public final AttributeGroup<MetricAttribute> metrics;
    public final AttributeGroup<PropertyAttribute> properties;
    public final AttributeGroup<DateAttribute> dates;

    // Lazily computed hash, 0 means not yet computed
    public volatile int hashCache;

    /**
     * Parameters arrive as dates, flags, metrics, properties after the timestamp, an order that
     * differs from the field declarations.
     */
    public AttributeSnapshot(long creationTimestamp, 
                      Collection<DateAttribute> dates,
                      Collection<FlagAttribute> flags,
                      Collection<MetricAttribute> metrics,
                      Collection<PropertyAttribute> properties) {
                          
        this.creationTimestamp = creationTimestamp;                  
        this.flags = new AttributeGroup<>(flags);
        this.metrics = new AttributeGroup<>(metrics);
        this.properties = new AttributeGroup<>(properties);
        this.dates = new AttributeGroup<>(dates);
    }

    public final long getCreationTimestamp() {
        return creationTimestamp;
    }

    public AttributeGroup<DateAttribute> getDates() {
        return dates;
    }

    public AttributeGroup<FlagAttribute> getFlags() {
        return this.flags;
    }

    public AttributeGroup<MetricAttribute> getMetrics() {
        return this.metrics;
    }

    public AttributeGroup<PropertyAttribute> getProperties() {
        return this.properties;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, so a snapshot whose real hash is 0 is
        // recomputed on every call. The result is the same each time, so racing threads at worst
        // both compute it.
        int hash = hashCache;
        if (hash == 0) {
            hash = 17;
            // Folds the 64-bit timestamp into 32 bits by XORing its high half into its low half.
            hash = 31 * hash + (int) (creationTimestamp ^ (creationTimestamp >>> 32));
            hash = 31 * hash + dates.hashCode();
            hash = 31 * hash + flags.hashCode();
            hash = 31 * hash + metrics.hashCode();
            hash = 31 * hash + properties.hashCode();
            hashCache = hash;
        }
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        // Any AttributeSnapshot subclass instance is accepted, so instances of two different
        // subclasses with equal fields compare equal.
        if (o == null || !(o instanceof AttributeSnapshot)) {
            return false;
        }

        AttributeSnapshot other = (AttributeSnapshot) o;
        return (creationTimestamp == other.creationTimestamp) &&
            (flags.equals(other.flags)) &&
            (metrics.equals(other.metrics)) &&
            (properties.equals(other.properties)) &&
            (dates.equals(other.dates));
    }
}
