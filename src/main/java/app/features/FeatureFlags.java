package app.features;

import billing.ConditionResult;

/**
 * Whether the Pro features are gated by the Pro plan, for screens that have no subscription store
 * of their own. Creating an instance installs the app's subscription store (the application
 * component creates one; some screens create one again with their injected store).
 */
public final class FeatureFlags {
    /** The installed subscription store, or null before one was installed. */
    public static volatile ConditionResult result;
    /** The same store, under the name the project screens read the plan status from. */
    public static volatile ConditionResult planStatus;

    public FeatureFlags(ConditionResult store) {
        result = store;
        planStatus = store;
    }

    /** True when a store is installed and the Pro plan is sold, so Pro features need it. */
    public static boolean isEnabled() {
        ConditionResult store = result;
        return store != null && store.isEnabled();
    }

    public static boolean isProEnabled() {
        return isEnabled();
    }

    /** Whether Pro features need the plan (the short form some screens call). */
    public static boolean a() {
        return isEnabled();
    }
}
