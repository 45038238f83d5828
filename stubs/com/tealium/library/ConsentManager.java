/*
 * Stand-in for the Tealium library's consent manager (com.tealium.library.ConsentManager): keeps
 * the user's consent status and categories; the status starts as "unknown".
 */
package com.tealium.library;

public final class ConsentManager {
    private String userConsentStatus = "unknown";
    private String[] userConsentCategories = new String[0];

    public synchronized String getUserConsentStatus() {
        return userConsentStatus;
    }

    public synchronized void setUserConsentStatus(String status) {
        userConsentStatus = status;
    }

    public synchronized void setUserConsentStatusWithCategories(String status, String[] categories) {
        userConsentStatus = status;
        userConsentCategories = categories == null ? new String[0] : categories.clone();
    }

    public synchronized String[] getUserConsentCategories() {
        return userConsentCategories.clone();
    }
}
