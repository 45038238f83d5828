/*
 * Immutable pair of an ApiKey and a Feature with value equality, so equal pairs can be used
 * interchangeably as map or set keys.
 */
package app.client;

import apimanager.ApiKey;
import app.dialog.Feature;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class FeatureKey {
    public final ApiKey key;
    public final Feature feature;

    public FeatureKey(ApiKey key, Feature feature) {
        this.key = key;
        this.feature = feature;
    }

    @Override
    public final boolean equals(Object o) {
        FeatureKey featureKey;
        // A null or foreign object is unequal before any cast. Otherwise both fields are compared
        // pairwise with Objects.equal.
        return  !(o == null || !(o instanceof FeatureKey)) && Objects.equal(this.key, (featureKey = (FeatureKey) o).key) && Objects.equal(this.feature, featureKey.feature);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields equals compares, keeping equal keys in the same bucket; null
        // fields hash as 0.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper builder = Objects.toStringHelper(this);
        builder.add("key", this.key);
        builder.add("feature", this.feature);
        return builder.toString();
    }
}
