package app.client;

import app.dialog.Feature;
import platform.compat.DescriptionBuilder;
import platform.compat.PlanPeriod;

import java.util.Arrays;

/**
 * Pairs a listener key with a feature as one lookup key. Equality and hash both depend on exactly
 * these two fields, so they must stay consistent.
 */
public final class FeatureKey {
    public final AnimationEndListener key;
    public final Feature feature;

    public FeatureKey(AnimationEndListener key, Feature feature) {
        this.key = key;
        this.feature = feature;
    }

    @Override
    public final boolean equals(Object o) {
        FeatureKey featureKey;
        // A null or foreign object is unequal before any cast. Otherwise both fields are compared
        // pairwise with PlanPeriod.denominatorOf.
        return  !(o == null || !(o instanceof FeatureKey)) && PlanPeriod.denominatorOf(this.key, (featureKey = (FeatureKey) o).key) && PlanPeriod.denominatorOf(this.feature, featureKey.feature);
    }

    @Override
    public final int hashCode() {
        // The hash combines key then feature, and a null field contributes zero rather than
        // throwing.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        DescriptionBuilder builder = new DescriptionBuilder(this);
        builder.add(this.key, "key");
        builder.add(this.feature, "feature");
        return builder.toString();
    }
}
