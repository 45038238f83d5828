package modules;

import android.content.Context;

import app.ui2.StringResolver;
import billing.ConditionResult;
import app.features.FeatureFlags;

/**
 * Module of the app's own singletons: the Pro subscription store, the string resolver of the
 * subscription screens and the feature flags built on the store.
 */
public final class AppModule {
    public ConditionResult provideSubscriptionStore(Context context) {
        return new ConditionResult(context);
    }

    public StringResolver provideStringResolver(Context context) {
        return new StringResolver(context);
    }

    public FeatureFlags provideFeatureFlags(ConditionResult store) {
        return new FeatureFlags(store);
    }
}
