/*
 * Models one thermal measurement as a mutable, serializable record and moves it to and from
 * org.json objects. toJSON and fromJSON use the same fixed keys. Readings are boxed Floats, most
 * paired with a boolean manual flag, beside plain ids, mode, alarm and warning values. Missing
 * float readings travel as NaN: toJSON leaves NaN or null floats out, and fromJSON turns an absent
 * key back into NaN. Two derived differences are recomputed by their getters, which also store the
 * result in fields that toJSON writes as they stand, and the mode plus scale value choose a
 * display color key.
 */
package com.bosch.ptmt.thermal.model.measurement;

import app.thermal.MeasurementColor;

import app.ui2.ThermalUtils;

import android.util.Log;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no synchronization, and the two delta getters write fields, so even calls that look like
 * reads change the object's state.
 */
public class ThermoMeasurement implements Serializable {

    /**
     * Fixed stream version for Java serialization; every field type here (Date, String, boxed
     * numbers, primitives) is itself serializable, so default serialization covers the whole
     * object.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Read and written through getModifiedDate and setModifiedDate, and carried in JSON under the
     * key createdDate.
     */
    private Date createdDate;
    private String projectId;
    /**
     * Boxed, so it can be null in memory, but fromJSON reads it with optLong, which yields 0 for
     * an absent key; a null ID exported by toJSON therefore comes back as 0, not null.
     */
    private Long deviceId;
    private int measID;
    /**
     * Kept null rather than empty when unknown, which the has() check in fromJSON preserves across
     * a JSON round trip.
     */
    private String savingMeasurementID;
    /**
     * measMode picks the banding in colorKeyForMeasurement: 1 and 2 have bands, and any other
     * value gives the default color.
     */
    private int measMode, measAlarm;
    private int warnAmbTemp, warnHumidity, warnDewPoint;
    /**
     * Boxed so a reading can be null; after fromJSON an absent reading is NaN instead.
     * deltaThermalBridge and deltaDewPoint act as caches written by their getters, and they are
     * the only two readings without a manual flag below.
     */
    private Float tempIR, tempIRMin, tempIRMax, tempIRAvg, humidity,
            tempAmb, tempDewPoint, tempK, emissionDegree, scaleValue, thermalLeakDelta, reflectedTemp, thermalLeakFrsiValue,
            thermalLeakFrsiTolerance, deltaThermalBridge, deltaDewPoint, outsideAmbientTemp;
    /**
     * One flag per reading above except the two deltas; all start false, and fromJSON's optBoolean
     * also gives false for an absent key.
     */
    private boolean tempIRManual = false, tempIRMinManual = false, tempIRMaxManual = false, tempIRAvgManual = false,
            humidityManual = false, tempAmbManual = false, tempDewPointManual = false, tempKManual = false, emissionDegreeManual = false,
            scaleValueManual = false, thermalLeakDeltaManual = false, reflectedTempManual = false, thermalLeakFrsiValueManual = false,
            thermalLeakFrsiToleranceManual = false, outsideAmbientTempManual = false;

    /**
     * An absent JSON key reads back through optString as an empty string, not null, so a null name
     * does not survive a round trip.
     */
    private String gisDeviceName;

    /**
     * Creates new ThermoMeasurement
     */
    public ThermoMeasurement() {

    }

    /**
     * Copies every field except deltaThermalBridge and deltaDewPoint, which stay null until their
     * getters run, so toJSON on a fresh copy omits those two keys. The Date reference is shared,
     * not cloned, so changing that Date through one object shows in the other; a null argument
     * throws NullPointerException.
     */
    public ThermoMeasurement(final ThermoMeasurement thermometerMeasurement) {
        this.createdDate = thermometerMeasurement.createdDate;
        this.projectId = thermometerMeasurement.projectId;
        this.deviceId = thermometerMeasurement.deviceId;
        this.measID = thermometerMeasurement.measID;
        this.savingMeasurementID = thermometerMeasurement.savingMeasurementID;
        this.measMode = thermometerMeasurement.measMode;
        this.measAlarm = thermometerMeasurement.measAlarm;
        this.warnAmbTemp = thermometerMeasurement.warnAmbTemp;
        this.warnHumidity = thermometerMeasurement.warnHumidity;
        this.warnDewPoint = thermometerMeasurement.warnDewPoint;
        this.tempIR = thermometerMeasurement.tempIR;
        this.tempIRManual = thermometerMeasurement.tempIRManual;
        this.tempIRMin = thermometerMeasurement.tempIRMin;
        this.tempIRMinManual = thermometerMeasurement.tempIRMinManual;
        this.tempIRMax = thermometerMeasurement.tempIRMax;
        this.tempIRMaxManual = thermometerMeasurement.tempIRMaxManual;
        this.tempIRAvg = thermometerMeasurement.tempIRAvg;
        this.tempIRAvgManual = thermometerMeasurement.tempIRAvgManual;
        this.humidity = thermometerMeasurement.humidity;
        this.humidityManual = thermometerMeasurement.humidityManual;
        this.tempAmb = thermometerMeasurement.tempAmb;
        this.tempAmbManual = thermometerMeasurement.tempAmbManual;
        this.tempDewPoint = thermometerMeasurement.tempDewPoint;
        this.tempDewPointManual = thermometerMeasurement.tempDewPointManual;
        this.tempK = thermometerMeasurement.tempK;
        this.tempKManual = thermometerMeasurement.tempKManual;
        this.emissionDegree = thermometerMeasurement.emissionDegree;
        this.emissionDegreeManual = thermometerMeasurement.emissionDegreeManual;
        this.scaleValue = thermometerMeasurement.scaleValue;
        this.scaleValueManual = thermometerMeasurement.scaleValueManual;
        this.thermalLeakDelta = thermometerMeasurement.thermalLeakDelta;
        this.thermalLeakDeltaManual = thermometerMeasurement.thermalLeakDeltaManual;
        this.reflectedTemp = thermometerMeasurement.reflectedTemp;
        this.reflectedTempManual = thermometerMeasurement.reflectedTempManual;
        this.thermalLeakFrsiValue = thermometerMeasurement.thermalLeakFrsiValue;
        this.thermalLeakFrsiValueManual = thermometerMeasurement.thermalLeakFrsiValueManual;
        this.thermalLeakFrsiTolerance = thermometerMeasurement.thermalLeakFrsiTolerance;
        this.thermalLeakFrsiToleranceManual = thermometerMeasurement.thermalLeakFrsiToleranceManual;
        this.outsideAmbientTemp = thermometerMeasurement.outsideAmbientTemp;
        this.outsideAmbientTempManual = thermometerMeasurement.outsideAmbientTempManual;
        this.gisDeviceName = thermometerMeasurement.gisDeviceName;
    }

    /**
     * Builds a measurement from the keys toJSON writes, with defaults for absent keys: 0 for the
     * ints and deviceID, NaN for the floats, false for the flags and an empty string for projectID
     * and gisDeviceName. The object is created before any call that can throw, so after a caught
     * JSONException the partly filled object is returned rather than null.
     */
    public static ThermoMeasurement fromJSON(final JSONObject jsonObject) {
        ThermoMeasurement thermoMeasurement = null;

        try {
            thermoMeasurement = new ThermoMeasurement();
            // How an empty or malformed date string is handled is decided inside
            // ThermalUtils.parseDate.
            thermoMeasurement.setModifiedDate(ThermalUtils.parseDate(jsonObject.optString("createdDate")));
            thermoMeasurement.setProjectId(jsonObject.optString("projectID"));
            // optLong returns a primitive that is boxed here, so the stored ID is never null after
            // this call; an absent key gives 0L.
            thermoMeasurement.setDeviceId(jsonObject.optLong("deviceID"));
            // toJSON leaves this key out when the ID is null, so an absent key gives a null ID
            // here instead of an empty string.
            thermoMeasurement.setSavingMeasurementID(jsonObject.has("savingMeasurementID") ? jsonObject.getString("savingMeasurementID") : null);
            // Absent int keys read as 0, which for measMode makes colorKeyForMeasurement return
            // the default color.
            thermoMeasurement.setMeasID(jsonObject.optInt("measID"));
            thermoMeasurement.setMeasMode(jsonObject.optInt("measMode"));
            thermoMeasurement.setMeasAlarm(jsonObject.optInt("measAlarm"));
            thermoMeasurement.setWarnAmbTemp(jsonObject.optInt("warnAmbTemp"));
            thermoMeasurement.setWarnHumidity(jsonObject.optInt("warnHumidity"));
            thermoMeasurement.setWarnDewPoint(jsonObject.optInt("warnDewPoint"));

            // optDouble returns NaN for an absent or non-numeric value and the float cast keeps
            // NaN, which is how missing readings are marked; present values are narrowed from
            // double to float and may round.
            thermoMeasurement.setTempIR((float) jsonObject.optDouble("tempIR"));
            thermoMeasurement.setTempIRMin((float) jsonObject.optDouble("tempIRMin"));
            thermoMeasurement.setTempIRMax((float) jsonObject.optDouble("tempIRMax"));
            thermoMeasurement.setTempIRAvg((float) jsonObject.optDouble("tempIRAvg"));
            thermoMeasurement.setHumidity((float) jsonObject.optDouble("humidity"));
            thermoMeasurement.setTempAmb((float) jsonObject.optDouble("tempAmb"));
            thermoMeasurement.setTempDewPoint((float) jsonObject.optDouble("tempDewPoint"));
            thermoMeasurement.setEmissionDegree((float) jsonObject.optDouble("emissionDegree"));
            thermoMeasurement.setScaleValue((float) jsonObject.optDouble("scaleValue"));
            thermoMeasurement.setThermalLeakDelta((float) jsonObject.optDouble("thermalLeakDelta"));
            // These two are loaded, but getDeltaThermalBridge and getDeltaDewPoint overwrite them
            // from tempIR, tempAmb and tempDewPoint the next time they are called.
            thermoMeasurement.setDeltaThermalBridge((float) jsonObject.optDouble("deltaThermalBridge"));
            thermoMeasurement.setDeltaDewPoint((float) jsonObject.optDouble("deltaDewPoint"));

            thermoMeasurement.setOutsideAmbientTemp((float) jsonObject.optDouble("outsideAmbientTemp"));
            thermoMeasurement.setReflectedTemp((float) jsonObject.optDouble("reflectedTemp"));
            thermoMeasurement.setThermalLeakFrsiValue((float) jsonObject.optDouble("thermalLeakFrsiValue"));
            thermoMeasurement.setThermalLeakFrsiTolerance((float) jsonObject.optDouble("thermalLeakFrsiTolerance"));

            thermoMeasurement.setGisDeviceName(jsonObject.optString("gisDeviceName"));

            thermoMeasurement.setTempK((float) jsonObject.optDouble("tempK"));
            // The manual flags are read back as toJSON writes them.
            thermoMeasurement.setTempKManual(jsonObject.optBoolean("tempKManual"));
            thermoMeasurement.setTempDewPointManual(jsonObject.optBoolean("tempDewPointManual"));
            thermoMeasurement.setHumidityManual(jsonObject.optBoolean("humidityManual"));
            thermoMeasurement.setTempIRAvgManual(jsonObject.optBoolean("tempIRAvgManual"));
            thermoMeasurement.setTempAmbManual(jsonObject.optBoolean("tempAmbManual"));
            thermoMeasurement.setTempIRManual(jsonObject.optBoolean("tempIRManual"));
            thermoMeasurement.setTempIRMinManual(jsonObject.optBoolean("tempIRMinManual"));
            thermoMeasurement.setTempIRMaxManual(jsonObject.optBoolean("tempIRMaxManual"));
            thermoMeasurement.setEmissionDegreeManual(jsonObject.optBoolean("emissionDegreeManual"));
            thermoMeasurement.setScaleValueManual(jsonObject.optBoolean("scaleValueManual"));
            thermoMeasurement.setThermalLeakDeltaManual(jsonObject.optBoolean("thermalLeakDeltaManual"));
            thermoMeasurement.setReflectedTempManual(jsonObject.optBoolean("reflectedTempManual"));
            thermoMeasurement.setThermalLeakFrsiValueManual(jsonObject.optBoolean("thermalLeakFrsiValueManual"));
            thermoMeasurement.setThermalLeakFrsiToleranceManual(jsonObject.optBoolean("thermalLeakFrsiToleranceManual"));
            thermoMeasurement.setOutsideAmbientTempManual(jsonObject.optBoolean("outsideAmbientTempManual"));

        } catch (JSONException e) {
            // Logged only; nothing reaches the caller, and fields after the failing call keep the
            // defaults of the no-arg constructor.
            Log.e("ThermoMeasurement ", "JSONException ", e);
        }

        return thermoMeasurement;
    }

    /**
     * Maps the scale value to a color key by mode. Mode 1 is symmetric around the middle: 0 to 20
     * red, above 20 to 40 orange, above 40 to 60 green, above 60 to 80 orange, above 80 to 100
     * red, so 50 gives green and 90 red. Mode 2 rises in thirds: 0 to 33.33 red, up to 66.66
     * orange, up to 100 green, so 50 gives orange. Any other mode, a value outside 0 to 100, or
     * NaN, where every comparison is false, keeps the default; in modes 1 and 2 a null scale value
     * throws NullPointerException on unboxing.
     */
    public MeasurementColor colorKeyForMeasurement() {
        int mode = getMeasMode();
        MeasurementColor colorKey = MeasurementColor.GISMeasurementColorDefault;

        switch (mode) {
            case 1:
                if (getScaleValue() >= 0 && getScaleValue() <= 20) {
                    colorKey = MeasurementColor.GISMeasurementColorRed;
                } else if (getScaleValue() > 20 && getScaleValue() <= 40) {
                    colorKey = MeasurementColor.GISMeasurementColorOrange;
                } else if (getScaleValue() > 40 && getScaleValue() <= 60) {
                    colorKey = MeasurementColor.GISMeasurementColorGreen;
                } else if (getScaleValue() > 60 && getScaleValue() <= 80) {
                    colorKey = MeasurementColor.GISMeasurementColorOrange;
                } else if (getScaleValue() > 80 && getScaleValue() <= 100) {
                    colorKey = MeasurementColor.GISMeasurementColorRed;
                }
                break;
            case 2:
                // The unboxed float is widened to double here to compare with the double literals
                // 33.33 and 66.66.
                if (getScaleValue() >= 0 && getScaleValue() <= 33.33) {
                    colorKey = MeasurementColor.GISMeasurementColorRed;
                } else if (getScaleValue() > 33.33 && getScaleValue() <= 66.66) {
                    colorKey = MeasurementColor.GISMeasurementColorOrange;
                } else if (getScaleValue() > 66.66 && getScaleValue() <= 100) {
                    colorKey = MeasurementColor.GISMeasurementColorGreen;
                }
                break;
        }
        return colorKey;
    }

    /**
     * Recomputes the absolute gap between dew point and IR temperature on every call and stores it
     * in deltaDewPoint, replacing any set or loaded value; dew point 12.5 and IR 18.0 give 5.5.
     * Unlike getDeltaThermalBridge, a NaN input stays NaN here, and a null input throws
     * NullPointerException on unboxing.
     */
    public Float getDeltaDewPoint() {
        deltaDewPoint = Math.abs(getTempDewPoint() - getTempIR());
        return deltaDewPoint;
    }

    /**
     * Recomputes tempIR minus tempAmb on every call and caches it in deltaThermalBridge; the sign
     * is kept, so IR 21.0 and ambient 19.5 give 1.5 and the reverse gives -1.5. A null input
     * throws NullPointerException on unboxing.
     */
    public Float getDeltaThermalBridge() {
        deltaThermalBridge = getTempIR() - getTempAmb();

        // Missing readings are NaN; report zero instead.
        if (Float.isNaN(deltaThermalBridge)) {
            deltaThermalBridge = 0f;
        }
        return deltaThermalBridge;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public Float getEmissionDegree() {
        return emissionDegree;
    }

    public String getGisDeviceName() {
        return gisDeviceName;
    }

    public Float getHumidity() {
        return humidity;
    }

    public int getMeasAlarm() {
        return measAlarm;
    }

    public int getMeasID() {
        return measID;
    }

    public int getMeasMode() {
        return measMode;
    }

    /**
     * Returns createdDate, the same field exported under the key createdDate.
     */
    public Date getModifiedDate() {
        return createdDate;
    }

    public Float getOutsideAmbientTemp() {
        return outsideAmbientTemp;
    }

    public String getProjectId() {
        return projectId;
    }

    public Float getReflectedTemp() {
        return reflectedTemp;
    }

    public String getSavingMeasurementID() {
        return savingMeasurementID;
    }

    public Float getScaleValue() {
        return scaleValue;
    }

    public Float getTempAmb() {
        return tempAmb;
    }

    public Float getTempDewPoint() {
        return tempDewPoint;
    }

    public Float getTempIR() {
        return tempIR;
    }

    public Float getTempIRAvg() {
        return tempIRAvg;
    }

    public Float getTempIRMax() {
        return tempIRMax;
    }

    public Float getTempIRMin() {
        return tempIRMin;
    }

    public Float getTempK() {
        return tempK;
    }

    public Float getThermalLeakDelta() {
        return thermalLeakDelta;
    }

    public Float getThermalLeakFrsiTolerance() {
        return thermalLeakFrsiTolerance;
    }

    public Float getThermalLeakFrsiValue() {
        return thermalLeakFrsiValue;
    }

    public int getWarnAmbTemp() {
        return warnAmbTemp;
    }

    public int getWarnDewPoint() {
        return warnDewPoint;
    }

    public int getWarnHumidity() {
        return warnHumidity;
    }

    public boolean isEmissionDegreeManual() {
        return emissionDegreeManual;
    }

    public boolean isHumidityManual() {
        return humidityManual;
    }

    public boolean isOutsideAmbientTempManual() {
        return outsideAmbientTempManual;
    }

    public boolean isReflectedTempManual() {
        return reflectedTempManual;
    }

    public boolean isScaleValueManual() {
        return scaleValueManual;
    }

    public boolean isTempAmbManual() {
        return tempAmbManual;
    }

    public boolean isTempDewPointManual() {
        return tempDewPointManual;
    }

    public boolean isTempIRAvgManual() {
        return tempIRAvgManual;
    }

    public boolean isTempIRManual() {
        return tempIRManual;
    }

    public boolean isTempIRMaxManual() {
        return tempIRMaxManual;
    }

    public boolean isTempIRMinManual() {
        return tempIRMinManual;
    }

    public boolean isTempKManual() {
        return tempKManual;
    }

    public boolean isThermalLeakDeltaManual() {
        return thermalLeakDeltaManual;
    }

    public boolean isThermalLeakFrsiToleranceManual() {
        return thermalLeakFrsiToleranceManual;
    }

    public boolean isThermalLeakFrsiValueManual() {
        return thermalLeakFrsiValueManual;
    }

    /**
     * A value set here lasts only until getDeltaDewPoint next runs, since that getter overwrites
     * the field; until then toJSON writes it as set.
     */
    public void setDeltaDewPoint(Float deltaDewPoint) {
        this.deltaDewPoint = deltaDewPoint;
    }

    /**
     * A value set here lasts only until getDeltaThermalBridge next runs, since that getter
     * overwrites the field; until then toJSON writes it as set.
     */
    public void setDeltaThermalBridge(Float deltaThermalBridge) {
        this.deltaThermalBridge = deltaThermalBridge;
    }

    /**
     * A null ID makes toJSON omit deviceID, which fromJSON then reads as 0.
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmissionDegree(Float emissionDegree) {
        this.emissionDegree = emissionDegree;
    }

    public void setEmissionDegreeManual(boolean emissionDegreeManual) {
        this.emissionDegreeManual = emissionDegreeManual;
    }

    public void setGisDeviceName(String gisDeviceName) {
        this.gisDeviceName = gisDeviceName;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public void setHumidityManual(boolean humidityManual) {
        this.humidityManual = humidityManual;
    }

    public void setMeasAlarm(int measAlarm) {
        this.measAlarm = measAlarm;
    }

    public void setMeasID(int measID) {
        this.measID = measID;
    }

    public void setMeasMode(int measMode) {
        this.measMode = measMode;
    }

    /**
     * Writes createdDate, the field exported under the key createdDate.
     */
    public void setModifiedDate(Date modifiedDate) {
        this.createdDate = modifiedDate;
    }

    public void setOutsideAmbientTemp(Float outsideAmbientTemp) {
        this.outsideAmbientTemp = outsideAmbientTemp;
    }

    public void setOutsideAmbientTempManual(boolean outsideAmbientTempManual) {
        this.outsideAmbientTempManual = outsideAmbientTempManual;
    }

    public void setProjectId(String projectID) {
        this.projectId = projectID;
    }

    public void setReflectedTemp(Float reflectedTemp) {
        this.reflectedTemp = reflectedTemp;
    }

    public void setReflectedTempManual(boolean reflectedTempManual) {
        this.reflectedTempManual = reflectedTempManual;
    }

    /**
     * Null is allowed and makes toJSON omit the key, which fromJSON maps back to null.
     */
    public void setSavingMeasurementID(String savingMeasurementID) {
        this.savingMeasurementID = savingMeasurementID;
    }

    /**
     * scaleValue drives colorKeyForMeasurement, where values outside 0 to 100 leave the default
     * color.
     */
    public void setScaleValue(Float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setScaleValueManual(boolean scaleValueManual) {
        this.scaleValueManual = scaleValueManual;
    }

    public void setTempAmb(Float tempAmb) {
        this.tempAmb = tempAmb;
    }

    public void setTempAmbManual(boolean tempAmbManual) {
        this.tempAmbManual = tempAmbManual;
    }

    public void setTempDewPoint(Float tempDewPoint) {
        this.tempDewPoint = tempDewPoint;
    }

    public void setTempDewPointManual(boolean tempDewPointManual) {
        this.tempDewPointManual = tempDewPointManual;
    }

    /**
     * tempIR feeds both getDeltaDewPoint and getDeltaThermalBridge, so a null here makes both
     * getters throw.
     */
    public void setTempIR(Float tempIR) {
        this.tempIR = tempIR;
    }

    public void setTempIRAvg(Float tempIRAvg) {
        this.tempIRAvg = tempIRAvg;
    }

    public void setTempIRAvgManual(boolean tempIRAvgManual) {
        this.tempIRAvgManual = tempIRAvgManual;
    }

    public void setTempIRManual(boolean tempIRManual) {
        this.tempIRManual = tempIRManual;
    }

    public void setTempIRMax(Float tempIRMax) {
        this.tempIRMax = tempIRMax;
    }

    public void setTempIRMaxManual(boolean tempIRMaxManual) {
        this.tempIRMaxManual = tempIRMaxManual;
    }

    public void setTempIRMin(Float tempIRMin) {
        this.tempIRMin = tempIRMin;
    }

    public void setTempIRMinManual(boolean tempIRMinManual) {
        this.tempIRMinManual = tempIRMinManual;
    }

    public void setTempK(Float tempK) {
        this.tempK = tempK;
    }

    public void setTempKManual(boolean tempKManual) {
        this.tempKManual = tempKManual;
    }

    public void setThermalLeakDelta(Float thermalLeakDelta) {
        this.thermalLeakDelta = thermalLeakDelta;
    }

    public void setThermalLeakDeltaManual(boolean thermalLeakDeltaManual) {
        this.thermalLeakDeltaManual = thermalLeakDeltaManual;
    }

    public void setThermalLeakFrsiTolerance(Float thermalLeakFrsiTolerance) {
        this.thermalLeakFrsiTolerance = thermalLeakFrsiTolerance;
    }

    public void setThermalLeakFrsiToleranceManual(boolean thermalLeakFrsiToleranceManual) {
        this.thermalLeakFrsiToleranceManual = thermalLeakFrsiToleranceManual;
    }

    public void setThermalLeakFrsiValue(Float thermalLeakFrsiValue) {
        this.thermalLeakFrsiValue = thermalLeakFrsiValue;
    }

    public void setThermalLeakFrsiValueManual(boolean thermalLeakFrsiValueManual) {
        this.thermalLeakFrsiValueManual = thermalLeakFrsiValueManual;
    }

    public void setWarnAmbTemp(int warnAmbTemp) {
        this.warnAmbTemp = warnAmbTemp;
    }

    public void setWarnDewPoint(int warnDewPoint) {
        this.warnDewPoint = warnDewPoint;
    }

    public void setWarnHumidity(int warnHumidity) {
        this.warnHumidity = warnHumidity;
    }

    /**
     * Serializes under the keys fromJSON reads. JSONObject.put with a null value removes the key,
     * so null strings, a null deviceID and null deltas are left out. The two delta fields are
     * written directly, not through their getters, so they hold whatever the last getter call,
     * setter or fromJSON left. A JSONException stops the remaining puts; it is logged and the
     * partly filled object is returned, so later keys such as the manual flags would be missing.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("createdDate", ThermalUtils.formatIsoDate(createdDate));
            jsonObject.put("projectID", projectId);
            jsonObject.put("deviceID", deviceId);
            jsonObject.put("gisDeviceName", gisDeviceName);
            // A null ID removes the key, which the has() check in fromJSON turns back into null.
            jsonObject.put("savingMeasurementID", savingMeasurementID);

            // These ints are primitives, so their keys are always present in the output.
            jsonObject.put("measID", measID);
            jsonObject.put("measMode", measMode);
            jsonObject.put("measAlarm", measAlarm);
            jsonObject.put("warnAmbTemp", warnAmbTemp);
            jsonObject.put("warnHumidity", warnHumidity);
            jsonObject.put("warnDewPoint", warnDewPoint);
            // JSONObject.put rejects a NaN number with a JSONException. Floats that fromJSON
            // loaded from absent keys are NaN, so putFloat leaves them out, and they read back
            // as NaN.
            putFloat(jsonObject, "tempIR", tempIR);
            putFloat(jsonObject, "tempIRMin", tempIRMin);
            putFloat(jsonObject, "tempIRMax", tempIRMax);
            putFloat(jsonObject, "tempIRAvg", tempIRAvg);
            putFloat(jsonObject, "humidity", humidity);
            putFloat(jsonObject, "tempAmb", tempAmb);
            putFloat(jsonObject, "tempDewPoint", tempDewPoint);
            putFloat(jsonObject, "emissionDegree", emissionDegree);
            putFloat(jsonObject, "scaleValue", scaleValue);
            putFloat(jsonObject, "thermalLeakDelta", thermalLeakDelta);
            // These four go through getters that only return the fields, so the values match
            // direct field reads.
            putFloat(jsonObject, "outsideAmbientTemp", getOutsideAmbientTemp());
            putFloat(jsonObject, "reflectedTemp", getReflectedTemp());
            putFloat(jsonObject, "thermalLeakFrsiValue", getThermalLeakFrsiValue());
            putFloat(jsonObject, "thermalLeakFrsiTolerance", getThermalLeakFrsiTolerance());

            // Replace a NaN value with zero before writing it.
            if (deltaThermalBridge != null && Float.isNaN(deltaThermalBridge)) {
                // The field itself is changed, so after toJSON the object also holds 0 rather than
                // NaN.
                deltaThermalBridge = 0f;
            }

            // Replace a NaN value with zero before writing it.
            if (deltaDewPoint != null && Float.isNaN(deltaDewPoint)) {
                deltaDewPoint = 0f;
            }

            // Plain put is used, so a null delta removes its key; a delta that fromJSON loaded as
            // NaN from an absent key is written here as 0, unless a getter recomputed it first.
            jsonObject.put("deltaThermalBridge", deltaThermalBridge);
            jsonObject.put("deltaDewPoint", deltaDewPoint);

            putFloat(jsonObject, "tempK", tempK);
            // Flags are primitives and always written, so each key that fromJSON's optBoolean
            // reads is present in any export that gets this far.
            jsonObject.put("tempKManual", tempKManual);
            jsonObject.put("tempDewPointManual", tempDewPointManual);
            jsonObject.put("humidityManual", humidityManual);
            jsonObject.put("tempIRAvgManual", tempIRAvgManual);
            jsonObject.put("tempAmbManual", tempAmbManual);
            jsonObject.put("tempIRManual", tempIRManual);
            jsonObject.put("tempIRMinManual", tempIRMinManual);
            jsonObject.put("tempIRMaxManual", tempIRMaxManual);
            jsonObject.put("emissionDegreeManual", emissionDegreeManual);
            jsonObject.put("scaleValueManual", scaleValueManual);
            jsonObject.put("thermalLeakDeltaManual", thermalLeakDeltaManual);
            jsonObject.put("reflectedTempManual", reflectedTempManual);
            jsonObject.put("thermalLeakFrsiValueManual", thermalLeakFrsiValueManual);
            jsonObject.put("thermalLeakFrsiToleranceManual", thermalLeakFrsiToleranceManual);
            jsonObject.put("outsideAmbientTempManual", outsideAmbientTempManual);


        } catch (JSONException e) {
            Log.e("ThermoMeasurement ", "JSONException ", e);
        }

        return jsonObject;
    }

    /**
     * Skips only NaN; a null value still reaches put, which removes the key, so both null and NaN
     * end up absent and read back as NaN. Infinite values are not filtered, and put rejects them
     * with a JSONException that toJSON's catch absorbs.
     */
    private static void putFloat(JSONObject jsonObject, String key, Float value) throws JSONException {
        if (value != null && Float.isNaN(value)) {
            return;
        }
        jsonObject.put(key, value);
    }

    /**
     * Lists only the 15 readings that have manual flags, leaving out the ids, date, mode,
     * warnings, flags and the two deltas; string concatenation prints null and NaN as such.
     */
    @Override
    public String toString() {
        return "ThermoMeasurement{" +
                "tempIR=" + tempIR +
                ", tempIRMin=" + tempIRMin +
                ", tempIRMax=" + tempIRMax +
                ", tempIRAvg=" + tempIRAvg +
                ", humidity=" + humidity +
                ", tempAmb=" + tempAmb +
                ", tempDewPoint=" + tempDewPoint +
                ", tempK=" + tempK +
                ", emissionDegree=" + emissionDegree +
                ", scaleValue=" + scaleValue +
                ", thermalLeakDelta=" + thermalLeakDelta +
                ", reflectedTemp=" + reflectedTemp +
                ", thermalLeakFrsiValue=" + thermalLeakFrsiValue +
                ", thermalLeakFrsiTolerance=" + thermalLeakFrsiTolerance +
                ", outsideAmbientTemp=" + outsideAmbientTemp +
                '}';
    }
}
