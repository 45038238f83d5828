package com.tealium.installreferrer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for com.tealium:installreferrer (not served here). The real receiver keeps the Play
 * install referrer in the instance's persistent data; this one records that the referrer of the
 * instance is to be kept.
 */
public final class InstallReferrerReceiver {
    private static final String PREFERENCES = "tealium.installreferrer";

    private InstallReferrerReceiver() {
    }

    /** Keeps the install referrer of instanceName across launches. */
    public static void setReferrerPersistent(Context context, String instanceName) {
        preferences(context).edit().putBoolean(instanceName + ".persistent", true).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
