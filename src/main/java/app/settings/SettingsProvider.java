package app.settings;

/**
 * Reads and writes the app's preferences by {@link SettingKey}; a key missing from the store
 * reads as the default the key carries.
 */
public interface SettingsProvider {

    boolean getBoolean(SettingKey setting);

    String getString(SettingKey setting);

    void putBoolean(SettingKey setting, boolean value);

    void putString(SettingKey setting, String value);

    /** The export options kept in this store. */
    ExportSettings getExportSettings();
}
