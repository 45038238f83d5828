/*
 * Holds the options for exporting project data, loaded from and saved as one JSON string stored
 * under SettingKey.EXPORT_SETTINGS. The constructor first sets hard-coded defaults, then overrides
 * each field present in the stored JSON. Setters change only memory until save() or apply()
 * rewrites the whole object. Besides the export flags, unit and decimal places, there is a
 * parallel "local" set whose unit, decimal places and own-logo flag fall back to the global values
 * when absent.
 */
package app.settings;

import app.thermal.settings.ThermalSettings;
import app.thermal.LengthUnit;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExportSettings {
    /**
     * Must be a ThermalSettings at runtime, because both the constructor and save() cast it and
     * would otherwise throw ClassCastException.
     */
    public final SettingsProvider storage;
    public boolean exportAngles;
    public boolean exportAreas;
    public boolean exportNotes;
    public boolean exportOnlySelfMeasured;
    public boolean exportPictures;
    public boolean exportTodos;
    public boolean exportWallsWithObjects;
    public boolean exportUseOwnLogo;
    public boolean shouldUseOwnLogo;

    public boolean exportSydaLor;

    public boolean exportCameraPositions;

    /**
     * Starts false and is only carried through the JSON here; no method in this class changes it.
     */
    public boolean settingsModified;

    /**
     * Defaults to cm and is replaced by the stored unit name through LengthUnit.fromName.
     */
    public LengthUnit unit;
    public int decimalPlaces;

    public boolean localNotes;
    public boolean localTodos;
    public boolean localAngles;
    public boolean localSelfMeasured;

    public boolean localUseOwnLogo;

    public LengthUnit localUnit;
    public int localDecimalPlaces;

    public boolean localExportSettings;

    public String title;

    public ExportSettings(SettingsProvider storage){
        this.storage = storage;
        this.exportNotes = true;
        this.exportPictures = true;
        this.exportTodos = true;
        this.exportWallsWithObjects = true;
        this.exportAreas = true;
        this.exportAngles = false;
        this.exportOnlySelfMeasured = true;
        this.exportUseOwnLogo = false;
        this.exportSydaLor = true;

        this.shouldUseOwnLogo = false;
        this.unit = LengthUnit.cm;
        this.decimalPlaces = 0;

        //local
        this.localNotes = true;
        this.localTodos = true;
        this.localAngles = true;
        this.localSelfMeasured = true;
        this.localUseOwnLogo = true;

        this.localUnit = LengthUnit.cm;
        // -1 survives only when nothing is stored; once stored JSON is read, a missing local value
        // takes decimalPlaces instead.
        this.localDecimalPlaces = -1;
        this.localExportSettings = false;
        this.title ="";

        final String settings = ((ThermalSettings) storage).getString(SettingKey.EXPORT_SETTINGS);

        // Null or empty stored text keeps every default above.
        if (!TextUtils.isEmpty(settings)) {
            try {
                // Only this parse can throw JSONException, since each later opt call substitutes
                // its default for a missing or mistyped key. On a parse failure all defaults stay
                // in place and the error is only logged.
                JSONObject object = new JSONObject(settings);
                this.exportAngles = object.optBoolean("exportAngles", this.exportAngles);
                this.exportAreas = object.optBoolean("exportAreas", this.exportAreas);
                this.exportNotes = object.optBoolean("exportNotes", this.exportNotes);
                this.exportOnlySelfMeasured = object.optBoolean("exportOnlySelfMeasured", this.exportOnlySelfMeasured);
                this.exportPictures = object.optBoolean("exportPictures", this.exportPictures);
                this.exportTodos = object.optBoolean("exportTodos", this.exportTodos);
                this.exportWallsWithObjects = object.optBoolean("exportWallsWithObjects", this.exportWallsWithObjects);
                this.exportUseOwnLogo = object.optBoolean("exportUseOwnLogo", this.exportUseOwnLogo);

                this.shouldUseOwnLogo = object.optBoolean("shouldUseOwnLogo", this.shouldUseOwnLogo);
                this.settingsModified = object.optBoolean("settingsModified", this.settingsModified);
                this.exportSydaLor = object.optBoolean("exportSydaLor", this.exportSydaLor);

                // The fallback is the default unit's name, so a missing key yields
                // LengthUnit.fromName("cm").
                this.unit = LengthUnit.fromName(object.optString(SettingKey.UNIT_KEY.key, this.unit.name()));
                this.decimalPlaces = object.optInt(SettingKey.DECIMAL_PLACES.key, this.decimalPlaces);

                this.localNotes = object.optBoolean("localSettingsNotes", this.localNotes);
                this.localTodos = object.optBoolean("localSettingsTodos", this.localTodos);
                this.localAngles = object.optBoolean("localSettingsAngles", this.localAngles);
                this.localSelfMeasured = object.optBoolean("localSettingsSelfMeasured", this.localSelfMeasured);
                this.localExportSettings = object.optBoolean("localExportSettings", this.localExportSettings);
                // The local own-logo, unit and decimal-place values fall back to the global values
                // just read, not to the local defaults. For example, stored decimalPlaces 2 with
                // no local entry gives localDecimalPlaces 2, not -1.
                this.localUseOwnLogo = object.optBoolean("localSettingsUseOwnLogo", this.exportUseOwnLogo);

                this.localUnit = LengthUnit.fromName(object.optString(SettingKey.LOCAL_UNIT_KEY.key, this.unit.name()));
                this.localDecimalPlaces = object.optInt(SettingKey.LOCAL_DECIMAL_PLACES.key, this.decimalPlaces);

                // optString without a default returns "" when the key is absent.
                this.title = object.optString("title_name");

            } catch (JSONException ex) {
                Log.e("ExportSettings ","JSONException ", ex);
            }
        }
    }

    public final void setUnit(LengthUnit newUnit) {
        if (unit != newUnit) {
            unit = newUnit;
        }
    }

    /*
     * Accessors of the fields above. Like setUnit, the setters change only the in-memory value;
     * save() persists it.
     */

    public final LengthUnit getUnit() {
        return unit;
    }

    public final boolean getExportNotes() {
        return exportNotes;
    }

    public final void setExportNotes(boolean value) {
        this.exportNotes = value;
    }

    public final boolean getExportTodos() {
        return exportTodos;
    }

    public final void setExportTodos(boolean value) {
        this.exportTodos = value;
    }

    public final boolean getExportPictures() {
        return exportPictures;
    }

    public final void setExportPictures(boolean value) {
        this.exportPictures = value;
    }

    public final boolean getExportAngles() {
        return exportAngles;
    }

    public final void setExportAngles(boolean value) {
        this.exportAngles = value;
    }

    public final boolean getExportAreas() {
        return exportAreas;
    }

    public final void setExportAreas(boolean value) {
        this.exportAreas = value;
    }

    public final boolean getExportOnlySelfMeasured() {
        return exportOnlySelfMeasured;
    }

    public final void setExportOnlySelfMeasured(boolean value) {
        this.exportOnlySelfMeasured = value;
    }

    public final boolean getExportWallsWithObjects() {
        return exportWallsWithObjects;
    }

    public final void setExportWallsWithObjects(boolean value) {
        this.exportWallsWithObjects = value;
    }

    public final int getDecimalPlaces() {
        return decimalPlaces;
    }

    public final void setDecimalPlaces(int value) {
        this.decimalPlaces = value;
    }

    /** Same as {@link #save()}. */
    public final void apply() {
        save();
    }

    /**
     * Builds a fresh JSONObject from the fields and overwrites the whole stored string, so any
     * stored key not written here is dropped. A JSONException is only logged, and whatever was put
     * before it is still stored.
     */
    public final void save() {
        JSONObject object = new JSONObject();
        try {
            object.put("exportAngles", this.exportAngles);
            object.put("exportAreas", this.exportAreas);
            object.put("exportNotes", this.exportNotes);
            object.put("exportOnlySelfMeasured", this.exportOnlySelfMeasured);
            object.put("exportPictures", this.exportPictures);
            object.put("exportTodos", this.exportTodos);
            object.put("exportWallsWithObjects", this.exportWallsWithObjects);
            object.put("exportUseOwnLogo", this.exportUseOwnLogo);

            object.put("shouldUseOwnLogo", this.shouldUseOwnLogo);
            object.put("settingsModified", this.settingsModified);
            object.put("exportSydaLor", this.exportSydaLor);

            object.put(SettingKey.UNIT_KEY.key, this.unit != null ? this.unit.name() : LengthUnit.cm);
            object.put(SettingKey.DECIMAL_PLACES.key, this.decimalPlaces);

            //local
            object.put("localSettingsNotes", this.localNotes);
            object.put("localSettingsTodos", this.localTodos);
            object.put("localSettingsAngles", this.localAngles);
            object.put("localSettingsSelfMeasured", this.localSelfMeasured);

            object.put("localExportSettings", this.localExportSettings);

            object.put("title_name", this.title);
            object.put("localSettingsUseOwnLogo", this.localUseOwnLogo);

            object.put(SettingKey.LOCAL_UNIT_KEY.key, this.localUnit != null ? this.localUnit.name() : LengthUnit.cm);
            object.put(SettingKey.LOCAL_DECIMAL_PLACES.key, this.localDecimalPlaces);
        } catch (JSONException ex) {
            Log.e("ExportSettings ","JSONException ", ex);
        }

        ((ThermalSettings) storage).putString(SettingKey.EXPORT_SETTINGS, object.toString());
    }
}
