package dortario.ui.databinding;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import app.ui2.ThermalUtils;

import java.util.Locale;

/**
 * Reads and writes the app's small user preferences: the chosen language and country, the
 * screen orientation rules, the stored permission answers, the EULA acceptance, the tip and rating
 * prompt flags and the monthly export counters. Language, country and acceptance live in the default
 * preferences; everything else in the "MY_DATA" file the screens also read directly.
 */
public final class OrientationHelper {
    private static final String DATA = "MY_DATA";
    private static final OrientationHelper INSTANCE = new OrientationHelper();

    private OrientationHelper() {
    }

    public static OrientationHelper getInstance() {
        return INSTANCE;
    }

    public static OrientationHelper instance() {
        return INSTANCE;
    }

    public static OrientationHelper k() {
        return INSTANCE;
    }

    private static SharedPreferences data(Context context) {
        return context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
    }

    private static SharedPreferences defaults(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        data(context).edit().putBoolean(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        data(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        return data(context).getString(key, "");
    }

    // ---- language and country ----

    /** The language chosen in the settings (a locale name such as "de" or "pt_BR"), or "system". */
    public static String getLanguage(Context context) {
        return defaults(context).getString("LANGUAGE", "system");
    }

    /** The stored language, as the language list compares it. */
    public static String g(Context context) {
        return getLanguage(context);
    }

    /**
     * The operating country as an English country name (the keys of CountryCodes): the stored one,
     * else the country of the device's own locale (the system configuration, which the app's
     * language choice does not change).
     */
    public static String getCountry(Context context) {
        String country = defaults(context).getString("COUNTRY", null);
        if (country == null || country.isEmpty()) {
            country = Resources.getSystem().getConfiguration().getLocales().get(0).getDisplayCountry(Locale.ENGLISH);
        }
        return country;
    }

    // ---- orientation: phones are held in portrait, tablets keep their orientation ----

    public static boolean isPortraitMode(Context context) {
        return !ThermalUtils.INSTANCE.isTablet(context);
    }

    public boolean shouldLockPortrait(Context context) {
        return isPortraitMode(context);
    }

    public boolean isPortraitRequired(Context context) {
        return isPortraitMode(context);
    }

    public boolean isPortraitDevice(Context context) {
        return isPortraitMode(context);
    }

    public boolean isPortraitOnly(Context context) {
        return isPortraitMode(context);
    }

    public boolean shouldForcePortrait(Context context) {
        return isPortraitMode(context);
    }

    public boolean requiresPortrait(Context context) {
        return isPortraitMode(context);
    }

    public boolean isPortrait(Context context) {
        return isPortraitMode(context);
    }

    public boolean isPhone(Context context) {
        return isPortraitMode(context);
    }

    /** Remembers whether a screen (the thermal editor) holds the orientation locked. */
    public void setOrientationLocked(Context context, boolean locked) {
        putBoolean(context, "orientation_locked", locked);
    }

    // ---- tips ----

    /** The tip that is open, or null when none is. */
    public String getOpenTip(Context context) {
        return data(context).getString("open_tip", null);
    }

    /** The open tip as the note screen reads it: null when none is open. */
    public String currentOrientation(Context context) {
        return getOpenTip(context);
    }

    public boolean isTipsEnabled(Context context) {
        return data(context).getBoolean("show_tips", false);
    }

    public boolean isOrientationLocked(Context context) {
        return isTipsEnabled(context);
    }

    public void showTips(Context context, boolean show) {
        putBoolean(context, "show_tips", show);
    }

    public void setOrientationLock(Context context, boolean show) {
        showTips(context, show);
    }

    /** The slider first-use flag, or null when it was never written. */
    public Boolean getSliderPreference(Context context) {
        SharedPreferences preferences = data(context);
        return preferences.contains("first_use_of_slider")
                ? preferences.getBoolean("first_use_of_slider", false) : null;
    }

    public boolean isFreshInstall(Context context) {
        return ThermalUtils.INSTANCE.isFreshInstall(context);
    }

    // ---- rating prompt: an export done asks for a rating on the next start screen ----

    /** The date the rating prompt is due ("prompt_date"), or null when none was set. */
    public static String getPromptDate(Context context) {
        return data(context).getString("prompt_date", null);
    }

    public static void setShowRatingPrompt(Context context, boolean show) {
        putBoolean(context, "show_rating_prompt", show);
    }

    public static void markExported(Context context, boolean exported) {
        setShowRatingPrompt(context, exported);
    }

    public static void setBusy(Context context, boolean exported) {
        setShowRatingPrompt(context, exported);
    }

    public static void apply(Context context, boolean exported) {
        setShowRatingPrompt(context, exported);
    }

    /**
     * Whether the multi export dialog is open, kept as "multiple_export" in the default
     * preferences: while it is, the PDF receivers of the list screens leave a tablet's multi-level
     * export to the dialog.
     */
    public void setMultiExportOpen(Context context, boolean open) {
        defaults(context).edit().putBoolean("multiple_export", open).apply();
    }

    public void setExportFlag(Context context, boolean exported) {
        setShowRatingPrompt(context, exported);
    }

    public void setExportInProgress(Context context, boolean exported) {
        setShowRatingPrompt(context, exported);
    }

    // ---- export counters, reported and reset once a month ----

    public static int getThermalExportCount(Context context) {
        return data(context).getInt("thermal_tracking_data", 0);
    }

    public static void setThermalExportCount(int count, Context context) {
        data(context).edit().putInt("thermal_tracking_data", count).apply();
    }

    public static int getThermalImageExportCount(Context context) {
        return getThermalExportCount(context);
    }

    public static void setThermalImageExportCount(int count, Context context) {
        setThermalExportCount(count, context);
    }

    public static int getSpotExportCount(Context context) {
        return data(context).getInt("spot_tracking_data", 0);
    }

    public static void setSpotExportCount(int count, Context context) {
        data(context).edit().putInt("spot_tracking_data", count).apply();
    }

    /** The spot measurement PDF counter, as the overview screen counts it. */
    public static int getExportCount(Context context) {
        return getSpotExportCount(context);
    }

    public static void setExportCount(int count, Context context) {
        setSpotExportCount(count, context);
    }

    // ---- permission answers ("" when never stored) ----

    public String getLocationPermission(Context context) {
        return getString(context, "LOCATION_PERMISSION");
    }

    public void setLocationPermission(Context context, String value) {
        putString(context, "LOCATION_PERMISSION", value);
    }

    public void saveLocationPermission(Context context, String value) {
        setLocationPermission(context, value);
    }

    public String readLocationGranted(Context context) {
        return getLocationPermission(context);
    }

    public String getLocationRationale(Context context) {
        return getString(context, "location_rationale");
    }

    public String readLocationRequested(Context context) {
        return getLocationRationale(context);
    }

    public void saveBluetoothPermission(Context context, String value) {
        putString(context, "BLUETOOTH_PERMISSION", value);
    }

    public String readBluetoothGranted(Context context) {
        return getString(context, "BLUETOOTH_PERMISSION");
    }

    public String readBluetoothRequested(Context context) {
        return getString(context, "bluetooth_rationale");
    }

    public String getNearbyPermission(Context context) {
        return getString(context, "NEARBY_PERMISSION");
    }

    public void setNearbyPermission(Context context, String value) {
        putString(context, "NEARBY_PERMISSION", value);
    }

    public String getNearbyRationale(Context context) {
        return getString(context, "nearby_rationale");
    }

    public void setStoragePermission(Context context, String value) {
        putString(context, "STORAGE_PERMISSION", value);
    }

    // ---- EULA and privacy acceptance ----

    public void saveEulaAccepted(Context context) {
        defaults(context).edit().putBoolean("EULA_AGREE_STATUS", true).apply();
    }

    public void savePrivacyAccepted(Context context) {
        defaults(context).edit().putBoolean("PRIVACY_AGREE_STATUS", true).apply();
    }

    public void saveAcceptanceSource(Context context, String source) {
        defaults(context).edit().putString("ACCEPTANCE_SOURCE", source).apply();
    }
}
