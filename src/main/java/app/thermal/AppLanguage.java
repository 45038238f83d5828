/*
 * Lists the selectable UI languages, each bound to a Locale, with SYSTEM holding null so it
 * follows the device setting. resolveLocale turns SYSTEM into the device locale. toString gives
 * the label shown in pickers, localized when the shared context field has been set. fromString
 * maps a stored name back to a constant.
 */
package app.thermal;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import java.util.Locale;

public enum AppLanguage {
    SYSTEM(null),
    ARABIC(new Locale("ar")),
    BULGARIAN(new Locale("bg")),
    CZECH(new Locale("cs")),
    DANISH(new Locale("da")),
    GERMAN(new Locale("de")),
    GREEK(new Locale("el")),
    ENGLISH(new Locale("en")),
    FARSI(new Locale("fa")),
    SPANISH(new Locale("es")),
    ESTONIAN(new Locale("et")),
    FINNISH(new Locale("fi")),
    FRENCH(new Locale("fr")),
    CROATIAN(new Locale("hr")),
    HUNGARIAN(new Locale("hu")),
    INDONESIAN(new Locale("in")),
    ITALIAN(new Locale("it")),
    JAPANESE(new Locale("ja")),
    KOREAN(new Locale("ko")),
    LITHUANIAN(new Locale("lt")),
    LATVIAN(new Locale("lv")),
    MACEDONIA(new Locale("mk")),
    NORWEGIAN(new Locale("nb")),
    DUTCH(new Locale("nl")),
    POLISH(new Locale("pl")),
    PORTUGUESE(new Locale("pt")),
    ROMANIAN(new Locale("ro")),
    RUSSIAN(new Locale("ru")),
    SLOVAK(new Locale("sk")),
    SLOVENIAN(new Locale("sl")),
    SERBIAN(new Locale("sr")),
    SWEDISH(new Locale("sv")),
    THAI(new Locale("th")),
    TURKISH(new Locale("tr")),
    VIETNAMESE(new Locale("vi")),
    SIMPLIFIED_CHINESE(new Locale("zh", "CN")),
    TRADITIONAL_CHINESE(new Locale("zh", "TW"));

    public final Locale locale;
    public Context context;

    private AppLanguage(Locale locale) {
        this.locale = locale;
        // Runs once per constant as the enum initializes, in declaration order, and each run
        // overwrites the shared static AbstractBaseActivity.currentLocale.
        AbstractBaseActivity.currentLocale = locale;
    }

    /**
     * Reads the system-wide Resources configuration, so SYSTEM yields the device locale rather
     * than a locale applied to the app's own resources.
     */
    public Locale resolveLocale() {
        // Return system locale when this setting is set to defaults (null)
        return (locale == null) ? Resources.getSystem().getConfiguration().locale : locale;
    }

    @Override
    public String toString() {
        if (locale != null) {
            if (context != null) {
                // This is an identity check: resolveLocale returns the stored non-null Locale, so
                // it matches only TRADITIONAL_CHINESE itself. Both Chinese entries need resource
                // labels because they share the language zh.
                if (locale == TRADITIONAL_CHINESE.resolveLocale()) {
                    return context.getResources().getString(R.string.lang_traditional_chinese);
                } else if (locale == SIMPLIFIED_CHINESE.resolveLocale()) {
                    return context.getResources().getString(R.string.lang_simplified_chinese);
                }
            }
            // Names the language in its own language, e.g. GERMAN gives "Deutsch". Without a
            // context the Chinese entries also end up here.
            return locale.getDisplayLanguage(locale);
        } else {
            // display "system" as a separate entry
            return context != null ? context.getString(R.string.system) : "System";
        }
    }

    /**
     * Return AppLanguage matching name passed as a string
     */
    public static AppLanguage fromString(String name) {
        if (name != null && !name.isEmpty()) {
            try {
                // Uppercasing with the English locale keeps a name like "indonesian" matching
                // under a Turkish default locale, where i would become a dotted capital I.
                return AppLanguage.valueOf(name.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                Log.e("AppLanguage ", "IllegalArgumentException ", e);
            }
        }
        return SYSTEM;
    }

}
