/*
 * Stand-in for the Tealium library's consent manager (com.tealium.library.ConsentManager): keeps
 * the user's consent status and categories; the status starts as "unknown". With the application
 * it was created for, both are kept in the app's private storage, so they last across launches.
 */
package com.tealium.library;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentManager {
    private final SharedPreferences store;
    private String userConsentStatus = "unknown";
    private String[] userConsentCategories = new String[0];

    ConsentManager(Context context) {
        store = context == null ? null : context.getSharedPreferences("tealium.consent", Context.MODE_PRIVATE);
        if (store != null) {
            userConsentStatus = store.getString("status", userConsentStatus);
            String categories = store.getString("categories", "");
            userConsentCategories = categories.isEmpty() ? new String[0] : categories.split(",");
        }
    }

    public synchronized String getUserConsentStatus() {
        return userConsentStatus;
    }

    public synchronized void setUserConsentStatus(String status) {
        setUserConsentStatusWithCategories(status, userConsentCategories);
    }

    public synchronized void setUserConsentStatusWithCategories(String status, String[] categories) {
        userConsentStatus = status;
        userConsentCategories = categories == null ? new String[0] : categories.clone();
        if (store != null) {
            store.edit().putString("status", status)
                    .putString("categories", String.join(",", userConsentCategories)).apply();
        }
    }

    public synchronized String[] getUserConsentCategories() {
        return userConsentCategories.clone();
    }
}
