/*
 * Stores app settings in one private SharedPreferences file and hands out lazily created
 * AppSettings and ExportSettings objects built with this provider. Reads fall back to defaults
 * carried by each SettingKey; writes reject null keys and are applied asynchronously.
 */
package app.thermal.settings;

import app.settings.AppSettings;
import app.settings.ExportSettings;
import app.settings.SettingKey;
import app.settings.SettingsProvider;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.ptmt.thermal.app.ThermalApp;

public final class ThermalSettings implements SettingsProvider {

    /**
     * The file name is ThermalApp's fully qualified name, so renaming or moving that class makes
     * reads return defaults.
     */
    public static final String PREFS_NAME = ThermalApp.class.getName();
    public final SharedPreferences preferences;
    public AppSettings flags;
    public ExportSettings editor;

    public ThermalSettings(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public final AppSettings getFlags() {
        // The object is created on the first call and reused afterwards; getAppSettings,
        // getSettings and getBluetoothSettings all return this same object.
        if (flags == null) {
            flags = new AppSettings(this);
        }
        return flags;
    }

    public final ExportSettings getEditor() {
        if (editor == null) {
            editor = new ExportSettings(this);
        }
        return editor;
    }

    /** Same as {@link #getFlags()}. */
    public final AppSettings getAppSettings() {
        return getFlags();
    }

    /** Same as {@link #getFlags()}. */
    public final AppSettings getSettings() {
        return getFlags();
    }

    /** The app settings, which also hold the saved Bluetooth device; same as {@link #getFlags()}. */
    public final AppSettings getBluetoothSettings() {
        return getFlags();
    }

    /** Same as {@link #getEditor()}. */
    @Override
    public final ExportSettings getExportSettings() {
        return getEditor();
    }

    @Override
    public final boolean getBoolean(SettingKey setting) {
        // A null setting reads as false instead of throwing.
        if (setting == null) {
            return false;
        }
        Number defValue = setting.numberValue;
        // The default is true only for a positive number: numberValue 1 gives true, while null, 0
        // or -1 give false.
        boolean preset = defValue != null && defValue.intValue() > 0;
        return preferences.getBoolean(setting.key, preset);
    }

    @Override
    public final String getString(SettingKey setting) {
        if (setting == null) {
            return null;
        }
        // A null stringValue makes the result null when the key has never been stored.
        String presetValue = setting.stringValue;
        return preferences.getString(setting.key, presetValue);
    }

    @Override
    public final void putBoolean(SettingKey setting, boolean value) {
        // Both checks run before edit(), so a null setting or key throws IllegalArgumentException
        // and nothing is written.
        checkNotNull(setting, "setting");
        String key = setting.key;
        checkNotNull(key, "key");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply() updates memory at once and writes to disk in the background, reporting no
        // failure.
        editor.apply();
    }

    @Override
    public final void putString(SettingKey setting, String value) {
        checkNotNull(setting, "setting");
        String key = setting.key;
        checkNotNull(key, "key");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void checkNotNull(Object value, String objName) {

        if (value == null) {
            String message = String.format("Parameter '%1$s' must not be null", objName);
            throw new IllegalArgumentException(message);
        }
    }

}
