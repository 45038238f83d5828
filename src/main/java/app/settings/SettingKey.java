/*
 * Names each stored preference with its key string and a default value. Boolean defaults are kept
 * as numberValue 1 or 0, string defaults in stringValue and numeric defaults in numberValue.
 * WALL_THICKNESS uses the no-argument constructor, which fixes its key as wallThickness and its
 * default as 200.0. AppSettings uses numberValue as the fallback when reading decimal places and
 * wall thickness. Both value fields are mutable and shared by all code using a constant.
 */
package app.settings;

public enum SettingKey {
    RESET_BLUETOOTH("resetBluetooth", false),
    SAVE_CONNECTED_DEVICE("saveConnectedDevice", true),
    CONNECTED_DEVICE_UUID("connectedDeviceUuid", ""),
    CONNECTED_DEVICE_NAME("connectedDeviceName", ""),
    LANGUAGE_KEY("languageKey", ""),
    UNIT_KEY("unitKey", "cm"),
    DECIMAL_PLACES(0, "decimalPlaces"),
    WALL_THICKNESS,
    SNAP_TO_ANGLE("snapToAngle", true),
    EXPORT_SETTINGS("exportSettings", ""),
    MEASURES_FOR_PARALLEL_WALL("measuresForParallelWall", true),
    TEMPERATURE_UNIT("swapTemperatureUnit", false),
    SHOW_THERMO_TEMPERATURE_LABELS("showThermoTemperatureLabels", true),
    SHOW_GTC_LABELS("showGtcLabels", true),
    SHOW_CHANGE_USAGE_DATA("showChangeUsageData", true),
    NOTES_SELECTED("notesSelected", false),
    TODOS_SELECTED("todosSelected", false),
    ANGLES_SELECTED("anglesSelected", false),
    SELF_MEASURED_SELECTED("selfMeasuredSelected", false),
    LOCAL_UNIT_KEY("localUnitKey", "cm"),
    LOCAL_DECIMAL_PLACES(1, "localDecimalPlaces");

    public final String key;
    public Number numberValue;
    public String stringValue;

    SettingKey(String key, boolean value) {
        this.key = key;
        this.numberValue = value ? 1 : 0;
    }

    SettingKey() {
        this.key = "wallThickness";
        this.numberValue = 200.0F;
    }

    SettingKey(int number, String key) {
        this.key = key;
        this.numberValue = number;
    }

    /**
     * String keys leave numberValue null, and the other constructors leave stringValue null.
     */
    SettingKey(String key, String stringValue) {
        this.key = key;
        this.stringValue = stringValue;
    }
}
