/*
 * Loads display and device settings from a ThermalSettings store, keeps them in fields and tells
 * registered SettingsListeners when something changes. It also formats lengths, volumes,
 * temperatures and fractional inches for display. The constructor and each writer cast the
 * SettingsProvider to ThermalSettings, so another provider type fails with a ClassCastException.
 * Writers such as saveDevice, setLanguage and persist update fields and the store, then call
 * notifyListeners. Instance number formatting goes through getNumberFormat, which shares one
 * cached NumberFormat that setLanguage discards.
 */
package app.settings;

import app.thermal.AppLanguage;
import app.thermal.LengthUnit;
import app.thermal.StringUtils;
import app.thermal.settings.ThermalSettings;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.CGPoint;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Locale;

import dortario.ui.databinding.OrientationHelper;

public final class AppSettings {

    public final SettingsProvider store;
    public final LengthUnit unit;
    public final int decimalPlaces;
    /**
     * Raw list holding SettingsListener instances; addListener keeps nulls and duplicates out of
     * it.
     */
    public final ArrayList listeners = new ArrayList();
    public String connectedDeviceName;
    public String connectedDeviceUuid;
    public boolean extendedRange;
    public String language;
    public boolean resetBluetooth;
    public boolean saveConnectedDevice;
    public boolean showGtcLabels;
    public boolean showUsageData = false;
    public boolean showThermoLabels;
    public boolean useFahrenheit;
    /**
     * Cached formatter shared by the instance formatting calls; null until first use and again
     * after setLanguage.
     */
    public NumberFormat numberFormat;


    /**
     * The store these settings were read from and are written to (a ThermalSettings).
     */
    public final SettingsProvider getFlags() {
        return store;
    }

    public AppSettings(final SettingsProvider store) {
        this.store = store;

        SettingKey resetBluetooth = SettingKey.RESET_BLUETOOTH;
        ThermalSettings settings = (ThermalSettings) store;
        this.resetBluetooth = settings.getBoolean(resetBluetooth);
        this.saveConnectedDevice = settings.getBoolean(SettingKey.SAVE_CONNECTED_DEVICE);
        // When device saving is off, the remembered device is wiped in memory and in the store.
        // Listeners are notified here and below, but the list is still empty during construction,
        // so no one receives those calls.
        if (!saveConnectedDevice) {
            this.saveDevice("", "");
        }

        // A pending Bluetooth reset is consumed once: the flag is cleared in memory and in the
        // store, then the device is forgotten. Only when there is no reset is the stored device
        // restored.
        if (this.resetBluetooth) {
            this.resetBluetooth = false;
            settings.putBoolean(resetBluetooth, false);
            notifyListeners();
            this.saveDevice("", "");
        } else {
            this.connectedDeviceUuid = settings.getString(SettingKey.CONNECTED_DEVICE_UUID);
            this.connectedDeviceName = settings.getString(SettingKey.CONNECTED_DEVICE_NAME);
        }
        SettingKey unitKey = SettingKey.UNIT_KEY;
        // Writes to the shared enum constant, so this default is set for every user of UNIT_KEY in
        // the process.
        unitKey.stringValue = "cm";
        this.language = settings.getString(SettingKey.LANGUAGE_KEY);
        this.unit = LengthUnit.fromName(settings.getString(unitKey));
        SettingKey numberKey = SettingKey.DECIMAL_PLACES;
        SharedPreferences preferences = settings.preferences;
        int places = 0;
        if (numberKey != null) {
            // The enum default (0 for DECIMAL_PLACES) is used only when the preferences hold no
            // value under the key.
            Number defaultPlaces = numberKey.numberValue;
            if (defaultPlaces != null) {
                places = defaultPlaces.intValue();
            }
            places = preferences.getInt(numberKey.key, places);

        }
        this.decimalPlaces = places;
        numberKey = SettingKey.WALL_THICKNESS;
        float wallThickness = 0.0F;
        if (numberKey != null) {
            Number defaultThickness = numberKey.numberValue;
            if (defaultThickness != null) {
                wallThickness = defaultThickness.floatValue();
            }


            wallThickness = preferences.getFloat(numberKey.key, wallThickness);
        }

        settings.getBoolean(SettingKey.SNAP_TO_ANGLE);
        settings.getBoolean(SettingKey.MEASURES_FOR_PARALLEL_WALL);
        // The stored key is swapTemperatureUnit; true means useFahrenheit.
        this.useFahrenheit = settings.getBoolean(SettingKey.TEMPERATURE_UNIT);
        this.showThermoLabels = settings.getBoolean(SettingKey.SHOW_THERMO_TEMPERATURE_LABELS);
        this.showGtcLabels = settings.getBoolean(SettingKey.SHOW_GTC_LABELS);
        SettingKey usageKey = SettingKey.SHOW_CHANGE_USAGE_DATA;
        this.showUsageData = settings.getBoolean(usageKey);
        settings.getBoolean(usageKey);
        settings.getBoolean(SettingKey.NOTES_SELECTED);
        settings.getBoolean(SettingKey.TODOS_SELECTED);
        settings.getBoolean(SettingKey.ANGLES_SELECTED);
        settings.getBoolean(SettingKey.SELF_MEASURED_SELECTED);

    }

    /**
     * Patterns by code: 4 keeps up to two fraction digits, 3 none, and any other value one. '#'
     * drops trailing zeros, and the English locale uses '.'. Example: 21.456 gives 21.46, 21 and
     * 21.5 respectively; 20.0 gives 20.
     */
    public static String formatNumber(float value, int decimalPlaces) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        if (decimalPlaces == 4) {
            df.applyPattern("##.##");
        } else if (decimalPlaces == 3) {
            df.applyPattern("##");
        } else {
            df.applyPattern("##.#");
        }
        return df.format(value);
    }

    public static String formatTemperature(float value, int outputTemperatureUnit, Context context,
                                           boolean lblState, boolean isDay) {
        StringBuilder b = new StringBuilder();
        // The value is converted only for a non-zero code for which the helper call returns 1; for
        // example 25 becomes 25*1.8+32 = 77.
        float newValue;
        // Celsius to Fahrenheit conversion
        if (outputTemperatureUnit != 0 && com.airbnb.epoxy.j_2.b(outputTemperatureUnit) == 1) {
            newValue = (value * 1.8f) + 32.0f;
        } else {
            newValue = value;
        }
        OrientationHelper.getInstance();
        String lang = OrientationHelper.getLanguage(context);
        // German uses the same three patterns with a comma separator, so 21.5 shows as 21,5; every
        // other language goes through formatNumber. In both paths the unit code also selects the
        // number of fraction digits.
        if (lang.equalsIgnoreCase(context.getResources().getString(R.string.lang_de))) {
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
            if (outputTemperatureUnit == 4) {
                df.applyPattern("##.##");
            } else if (outputTemperatureUnit == 3) {
                df.applyPattern("##");
            } else {
                df.applyPattern("##.#");
            }
            b.append(df.format(newValue));

        } else {
            b.append(AppSettings.formatNumber(newValue, outputTemperatureUnit));
        }
        // A suffix is added only for a non-zero code when lblState is false, with a leading space
        // unless isDay. Codes 1 and 2 add the Celsius or Fahrenheit degree sign, 3 adds a percent
        // sign and 4 adds nothing. Any other non-zero code throws NullPointerException.
        if (outputTemperatureUnit != 0 && !lblState) {
            if (!isDay) {
                b.append(" ");
            }
            String unitStr = "";
            switch (outputTemperatureUnit) {
                case 1:
                    unitStr = "\u2103";
                    break;
                case 2:
                    unitStr = "\u2109";
                    break;
                case 3:
                    unitStr = "%";
                    break;
                case 4:
                    unitStr = "";
                    break;
                default:
                    throw new NullPointerException();
            }
            b.append(unitStr);
        }
        return b.toString();
    }

    // Whole inches plus the remainder rounded to 1/32 inch, reduced to lowest terms
    public static String formatFractionInches(double length) {
        int inches = (int) length;
        // Counts thirty-seconds of an inch in the remainder: 2.40625 gives 13, printed as 2″
        // 13/32. A remainder that rounds up to 32, as for 1.99, is carried into the whole inches
        // instead, giving 2″.
        int eights = (int) Math.round(((length - (double) inches) * 8.0) * 4.0);

        int portion = eights % 32;
        if (portion == 0) {
            inches += eights / 32;
        }

        // Zero whole inches print as 00″, so 0.5 becomes 00″ 1/2, because the fraction is reduced
        // by its gcd with 32, taking 16/32 to 1/2.
        String result = (inches == 0) ? "00″" : String.format(Locale.US, "%d″", inches);
        if (portion != 0) {
            int gcd = BigInteger.valueOf(eights).gcd(BigInteger.valueOf(32)).intValue();
            result = result + String.format(Locale.US, " %d/%d", eights / gcd, 32 / gcd);
        }
        return result;
    }

    /**
     * Uses the same rounding and carry as formatFractionInches, but returns the whole inches in
     * element 0 and the reduced fraction, joined by StringUtils.joinWithNumbers, in element 1.
     * Element 1 stays null when there is no fraction.
     */
    public static String[] splitFractionInches(double length) {
        int inches = (int) length;
        int eights = (int) Math.round(((length - (double) inches) * 8.0) * 4.0);

        String[] results = new String[2];

        int portion = eights % 32;
        if (portion == 0) {
            inches += eights / 32;
        }

        results[0] = (inches == 0) ? "00″" : String.format(Locale.US, "%d″", inches);
        if (portion != 0) {
            int gcd = BigInteger.valueOf(eights).gcd(BigInteger.valueOf(32)).intValue();
            results[1] = StringUtils.joinWithNumbers(eights / gcd, 32 / gcd, " ", "/");
        }
        return results;
    }

    // Keeps the point inside the drawable area
    public static void clampPoint(CGPoint p) {
        float maxX = 57700.0f;
        float minValue = 20.0f;
        // x is held to [20, 57700] and y to [20, 40780]. y is clamped in either branch, so the
        // result equals clamping both axes separately; for example (60000, 10) becomes (57700,
        // 20). The point is changed in place.
        if (!(p.x > maxX) && !(p.x < minValue)) {
            if (p.y > 40780.0f || p.y < minValue) {
                p.y = (float) Math.max(minValue, Math.min((float) p.y, 40780.0f));
            }
        } else {
            p.x = (float) Math.max(minValue, Math.min((float) p.x, maxX));
            p.y = (float) Math.max(minValue, Math.min((float) p.y, 40780.0f));
        }
    }

    public final void addListener(final SettingsListener listener) {
        if (listener != null) {
            ArrayList list = this.listeners;
            // Duplicates are detected with equals; a newly added listener is called at once with
            // the current settings.
            if (!list.contains(listener)) {
                list.add(listener);
                listener.onSettingsChanged(this);
            }
        }
    }

    public final String formatWithUnit(double length, int base, LengthUnit lu, int decimalPlaces) {
        // base is passed through to LengthUnit.fromMillimeter unchanged; the label is the unit's
        // short name.
        double converted = lu.fromMillimeter(length, base);
        NumberFormat nf = this.getNumberFormat(decimalPlaces);

        return nf.format(converted) + " " + lu.getShortName(null);
    }

    public final String formatLength(double l, ExportSettings e) {
        // Export settings, when given, replace this object's unit and decimal places; the value
        // itself goes through formatVolume.
        return e != null ? this.formatVolume(l, e.unit, e.decimalPlaces) : this.formatVolume(l, this.unit, this.decimalPlaces);
    }

    public final String formatLengthWithFallback(double length, LengthUnit lu, int decimalPlaces) {
        boolean withUnit = true;
        String text = null;
        // Converted with base 1. Only positive values can take a fractional-inch form, and
        // extendedRange lifts the 100000 and 1000 limits.
        double value = lu.fromMillimeter(length, 1);

        if (value > 0.0) {
            if (value < 100000.0 || this.extendedRange) {
                if (lu == LengthUnit.fractin) {
                    text = formatFractionInches(value);
                    withUnit = false;
                }
            }

            if (value < 1000.0 || this.extendedRange) {
                if (lu == LengthUnit.ftfractin) {
                    // Example: 5.5 ft keeps 5 whole feet; the 0.5 ft remainder is 152.4 mm, which
                    // is 6 inches, so the text is 5′6″.
                    int feet = (int) value;

                    // Remaining feet converted back to millimetres, then to inches
                    double inches = (value - (double) feet) / 0.0032808398950131233 * 0.03937007874015748;
                    String inchStr = formatFractionInches(inches);

                    text = String.format(Locale.US, "%d\u2032%s", feet, inchStr);
                    withUnit = false;
                    if (text.length() == 0) {
                        text = text + "0\u203200\u2033";
                    }
                }
            }
        }

        // Reached for every other unit, for zero or negative values, and for fractional units
        // beyond their limits. getNumberFormat then allows up to three fraction digits for those
        // fractional units, and the short unit name is appended.
        if (text == null) {
            NumberFormat nf = this.getNumberFormat(decimalPlaces);
            text = nf.format(value);
        }

        if (!withUnit) {
            return text;
        }

        String append = lu.getShortName(null);
        return text + " " + append;
    }

    public final String formatLengthValue(double l, ExportSettings e) {
        return e != null ? this.formatLengthWithFallback(l, e.unit, e.decimalPlaces) : this.formatLengthWithFallback(l, this.unit, this.decimalPlaces);
    }

    public final String formatAmount(double value, boolean useLongUnitName, ExportSettings e, boolean wasDeduced) {
        String formatted;

        if (e != null) {
            LengthUnit eUnit = e.unit;
            // Base 3 is used when wasDeduced is true and 2 otherwise; the unit's short name is
            // appended only when useLongUnitName is true.
            double converted = eUnit.fromMillimeter(value, wasDeduced ? 3 : 2);
            int decimalPlaces = e.decimalPlaces;
            formatted = this.getNumberFormat(decimalPlaces).format(converted);
            return useLongUnitName ? formatted + " " + eUnit.getShortName(null) : formatted;
        }

        double converted = this.unit.fromMillimeter(value, wasDeduced ? 3 : 2);
        formatted = this.getNumberFormat(this.decimalPlaces).format(converted);

        return useLongUnitName ? formatted + " " + this.unit.getShortName(null) : formatted;
    }


    public final String formatVolume(double l, LengthUnit lu, int decimalPlaces) {
        // Scales the value by 0.001 three times, so 2.5e9 becomes 2.5; no unit text is appended.
        double volume = ((l * 0.001F) * 0.001F) * 0.001F;
        NumberFormat nf = this.getNumberFormat(decimalPlaces);
        return nf.format(volume);
    }

    public final Locale getLocale() {
        return AppLanguage.fromString(this.language).resolveLocale();
    }

    public final NumberFormat getNumberFormat(int decimalPlaces) {
        // Both fractional-inch units force three fraction digits, whatever the caller passes.
        if (this.unit.equals(LengthUnit.ftfractin)) {
            decimalPlaces = 3;
        } else if (this.unit.equals(LengthUnit.fractin)) {
            decimalPlaces = 3;
        }

        NumberFormat cached = this.numberFormat;
        if (cached == null) {
            // First use builds the formatter for the current locale with no grouping, at least one
            // integer digit, 0 to n fraction digits and HALF_UP rounding, so 1234.5 with 0 digits
            // prints 1235.
            NumberFormat created = NumberFormat.getNumberInstance(this.getLocale());
            created.setMinimumFractionDigits(0);
            created.setMaximumFractionDigits(decimalPlaces);
            created.setGroupingUsed(false);
            created.setMinimumIntegerDigits(1);
            created.setRoundingMode(RoundingMode.HALF_UP);
            this.numberFormat = created;
        } else if (cached.getMaximumFractionDigits() != decimalPlaces) {
            // A later call with a different digit count reconfigures the same shared instance in
            // place, which also changes any formatter a caller obtained earlier. The locale is
            // kept until setLanguage clears the cache.
            cached = this.numberFormat;
            cached.setMinimumFractionDigits(0);
            cached.setMaximumFractionDigits(decimalPlaces);
        }

        return this.numberFormat;
    }

    /**
     * Listeners are called from a copy of the list, so a listener may add or remove listeners
     * during its callback and the remaining listeners are still notified. Any
     * ConcurrentModificationException is logged.
     */
    public final void notifyListeners() {
        try {
            // The loop walks a copy, so listeners added during a callback are not called in this
            // pass, and removed ones still are.
            for (SettingsListener listener : new ArrayList<SettingsListener>((ArrayList<SettingsListener>) this.listeners)) {
                listener.onSettingsChanged(this);
            }
        } catch (ConcurrentModificationException e) {
            Log.e("App Settings", "Settings modified concurrently" + e);
        }
    }

    public final void removeListener(SettingsListener listener) {
        // Removes by equals; an unregistered listener leaves the list unchanged.
        this.listeners.remove(listener);
    }

    public final void saveDevice(String uuid, String name) {
        // Passing empty strings, as the constructor does, forgets the device in memory and in the
        // store before listeners are told.
        connectedDeviceUuid = uuid;
        connectedDeviceName = name;

        ThermalSettings store = (ThermalSettings) this.store;
        store.putString(SettingKey.CONNECTED_DEVICE_UUID, uuid);
        store.putString(SettingKey.CONNECTED_DEVICE_NAME, name);
        notifyListeners();
    }

    /**
     * Rereads the flags a caller has just written to the store (device saving, temperature unit,
     * label and usage-data choices) and tells the listeners.
     */
    public final void persist() {
        ThermalSettings settings = (ThermalSettings) this.store;
        // Only these five flags are reread. unit and decimalPlaces are final and fixed at
        // construction, and language is written by setLanguage.
        this.saveConnectedDevice = settings.getBoolean(SettingKey.SAVE_CONNECTED_DEVICE);
        this.useFahrenheit = settings.getBoolean(SettingKey.TEMPERATURE_UNIT);
        this.showThermoLabels = settings.getBoolean(SettingKey.SHOW_THERMO_TEMPERATURE_LABELS);
        this.showGtcLabels = settings.getBoolean(SettingKey.SHOW_GTC_LABELS);
        this.showUsageData = settings.getBoolean(SettingKey.SHOW_CHANGE_USAGE_DATA);
        notifyListeners();
    }

    /** Same as {@link #persist()}. */
    public final void save() {
        persist();
    }

    public final void setLanguage(String language) {
        // Dropping the cached formatter makes the next getNumberFormat call build one for the new
        // locale.
        this.numberFormat = null;
        this.language = language;

        ThermalSettings store = (ThermalSettings) this.store;
        store.putString(SettingKey.LANGUAGE_KEY, language);
        this.notifyListeners();
    }

}
