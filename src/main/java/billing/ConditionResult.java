package billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The Pro subscription store: what the billing flow recorded about the user's plan, kept in the
 * app's "MY_DATA" preferences. It answers unpaid until a purchase was recorded (a purchase time
 * stored by the confirmation flow, or a purchase reported by the store); a recorded plan counts for
 * one month or one year from its purchase time. One instance is created by the application
 * component and injected into every screen that decides Pro.
 */
public final class ConditionResult {
    public static final String PREFERENCES_NAME = "MY_DATA";
    public static final String KEY_PERIOD = "PRO_EXPORT_PERIOD";
    public static final String KEY_PURCHASE_DATE = "IN_APP_PURCHASE_DATE";
    public static final String KEY_PURCHASE_SKU = "IN_APP_PURCHASE_SKU";
    public static final String KEY_STORE_PURCHASED = "IN_APP_IS_CLOUD_PURCHASED";
    public static final String KEY_PURCHASE_COUNTRY = "IS_IN_APP_PURCHASE_COUNTRY";
    public static final String KEY_MONTHLY_PRICE = "IN_APP_PURCHASE_EXPORT_MONTHLY_PRICE";
    public static final String KEY_ANNUAL_PRICE = "IN_APP_PURCHASE_EXPORT_ANNUAL_PRICE";

    /** The preferences the plan is stored in; callers read the stored keys from it directly. */
    public final SharedPreferences preferences;
    /** The same preferences, under the name the settings and splash screens write through. */
    public final SharedPreferences store;

    public ConditionResult(Context context) {
        this.preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.store = preferences;
    }

    /** The same preferences, under the name the confirmation flow writes through. */
    public SharedPreferences getStorage() {
        return preferences;
    }

    /** The same preferences, under the name the confirmation view model writes through. */
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    /**
     * The period of the recorded plan: "monthly_price" or "annual_price" (the export plan's period,
     * else the one stored with a cloud purchase), or "" when none is recorded.
     */
    private String period() {
        String period = preferences.getString(KEY_PERIOD, "");
        if (period == null || period.isEmpty()) {
            period = preferences.getString(KEY_PURCHASE_SKU, "");
        }
        return period == null ? "" : period;
    }

    /**
     * True when the billing flow recorded a purchase: a plan with its purchase time, or a purchase
     * the store reported.
     */
    public boolean isPurchased() {
        return (!period().isEmpty() && preferences.getLong(KEY_PURCHASE_DATE, 0L) != 0L)
                || preferences.getBoolean(KEY_STORE_PURCHASED, false);
    }

    /**
     * True while the recorded plan runs: a monthly plan for one month, any other for one year from
     * its purchase time. A purchase the store reported without a stored time counts as running.
     */
    public boolean isActive() {
        long purchaseTime = preferences.getLong(KEY_PURCHASE_DATE, 0L);
        if (purchaseTime == 0L) {
            return preferences.getBoolean(KEY_STORE_PURCHASED, false);
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(purchaseTime);
        if ("monthly_price".equals(period())) {
            end.add(Calendar.MONTH, 1);
        } else {
            end.add(Calendar.YEAR, 1);
        }
        return System.currentTimeMillis() < end.getTimeInMillis();
    }

    /** True when a recorded purchase is still running. */
    public boolean isSubscribed() {
        return isPurchased() && isActive();
    }

    /** Whether the Pro condition is met: a recorded purchase is still running. */
    public boolean isMet() {
        return isSubscribed();
    }

    public boolean isUnlocked() {
        return isSubscribed();
    }

    public boolean hasProAccess() {
        return isSubscribed();
    }

    public boolean hasProPlan() {
        return isSubscribed();
    }

    public boolean isReady() {
        return isSubscribed();
    }

    /** Whether the Pro plan is subscribed (the short form some screens call). */
    public boolean b() {
        return isSubscribed();
    }

    /**
     * True where the Pro plan is sold, so Pro features need it. Until the store reported its
     * products the plan counts as sold.
     */
    public boolean isEnabled() {
        return isInAppPurchaseCountry();
    }

    public boolean isProRequired() {
        return isEnabled();
    }

    public boolean isProPlanRequired() {
        return isEnabled();
    }

    /** Whether Pro features need the plan (the short form some screens call). */
    public boolean c() {
        return isEnabled();
    }

    public boolean isInAppPurchaseCountry() {
        return preferences.getBoolean(KEY_PURCHASE_COUNTRY, true);
    }

    public void setInAppPurchaseCountry(boolean inAppPurchaseCountry) {
        preferences.edit().putBoolean(KEY_PURCHASE_COUNTRY, inAppPurchaseCountry).apply();
    }

    public String getMonthlyPrice() {
        return preferences.getString(KEY_MONTHLY_PRICE, "");
    }

    public void setMonthlyPrice(String price) {
        preferences.edit().putString(KEY_MONTHLY_PRICE, price).apply();
    }

    public String getAnnualPrice() {
        return preferences.getString(KEY_ANNUAL_PRICE, "");
    }

    public void setAnnualPrice(String price) {
        preferences.edit().putString(KEY_ANNUAL_PRICE, price).apply();
    }

    public void setYearlyPrice(String price) {
        setAnnualPrice(price);
    }

    /** Forgets the stored plan period, so no plan details are shown for it. */
    public void resetPlan() {
        preferences.edit().remove(KEY_PERIOD).apply();
    }

    /**
     * Called by the purchase controller when the store reports no export purchase (none owned, or
     * only another product acknowledged): the recorded export plan and the store's earlier report no
     * longer count. A cloud plan recorded by the confirmation flow stays.
     */
    public void complete() {
        preferences.edit()
                .remove(KEY_PERIOD)
                .remove(KEY_STORE_PURCHASED)
                .apply();
    }

    /** True when store prices are cached. */
    public boolean isSet() {
        return preferences.contains(KEY_MONTHLY_PRICE) || preferences.contains(KEY_ANNUAL_PRICE);
    }

    /** Drops the cached store prices; the next product details answer stores them again. */
    public void clear() {
        preferences.edit().remove(KEY_MONTHLY_PRICE).remove(KEY_ANNUAL_PRICE).apply();
    }
}
