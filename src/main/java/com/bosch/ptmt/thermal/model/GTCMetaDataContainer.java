/*
 * Collects the metadata of a thermal capture as one mutable bean: device identity and software
 * versions, a 2-D temperature buffer, display and measurement settings, visual-camera alignment
 * values, usage counters and a list of device capabilities. Each value is written through a setter
 * or, for the public fields, by direct assignment, and read back through a getter. No setter
 * converts or validates its input, so keeping related fields consistent is up to the code that
 * fills the object. Arrays and the capability list are held by reference, so what a caller passes
 * in or gets back is the same object the container keeps. Only hasCapability and toString do more
 * than read or write a single field.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.DeviceCapability;
import app.thermal.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves object fields null and
 * numbers zero. The exceptions are the two preallocated int arrays, the empty capability list and
 * the flags that start false. A reader must set the values it needs before reading them.
 */
public class GTCMetaDataContainer {
    /**
     * Defaults to null until setDeviceType is called, and toString does not print it.
     */
    private DeviceType deviceType;
    /**
     * Both version objects start null. toString prints them through their own toString, or as null
     * when they are unset.
     */
    private GTCVersionNo tyMetaDataLayoutVersion;
    private GTCVersionNo tySwVersion;
    private String strDeviceName;                                      ///< Name of Device
    /// Padding/Alignment
    private int arrui8Aligning01;
    /**
     * Held in a signed Java int, so an unsigned 32-bit value above 2147483647 stored here reads
     * back negative. For example, 0x80000000 reads as -2147483648, and printing it as unsigned
     * needs Integer.toUnsignedString.
     */
    private int ui32DeviceSerialNoNumericalPart;                        ///< Serial Number of Camera
    /**
     * Two-dimensional grid of integer temperature samples, null until set. It is independent of
     * thermalValues, and nothing in this class converts between the two.
     */
    private int[][] arrui16FrameBufferTempDataInCentiDegC;
    /**
     * The scale limits are stored exactly as given, and they are separate from the public min and
     * max fields further down.
     */
    private float flScaleTempMinInDegC;
    private float flScaleTempMaxInDegC;
    /**
     * Packed display settings held as one int. setUi32DisplaySettings does not update the four
     * byte fields below, and setting those does not change this value, so whoever fills the object
     * must keep them in step.
     */
    private int ui32DisplaySettings;                                ///< Display Settings of Main and PIP picture
    /**
     * Each of the four byte fields holds one value in a full int, with no masking to 0–255 here.
     * None of them is printed by toString.
     */
    private int displaySettingsfirstByte;
    private int displaySettingsSecondByte;
    private int displaySettingsthirdByte;
    private int displaySettingsfourthByte;
    private int ui8ColorPalletteIndex;                              ///< Select Color Pallet
    private int arrui8Aligning02;
    /**
     * Picture-in-picture width and height are stored apart from the picInPicEnabled flag, and
     * setting a size does not turn that flag on.
     */
    private int ui16PicInPicSizeX;
    private int ui16PicInPicSizeY;
    private int ui8Opacity;
    /**
     * These two percentage thresholds are independent of the hotSeeker and coldSeeker flags, and
     * each is set through its own setter.
     */
    private int ui8HotSeekerThdInPer;
    private int ui8ColdSeekerThdInPer;
    private int ui8CenterFieldOfInterestRadius;                     ///< Radius of Spot Meter
    private int arrui8Aligning03;
    /**
     * These floats are stored as passed, including NaN or infinity, because their setters do no
     * validation.
     */
    private float flReflectedTempInDegC;
    private float flSysTemperatureInDegC;
    private float flUserEmissionDegree;
    private int i16VisCamShiftVgaX;                                 ///< Visual Camera X Shift in VGA pixels
    private int i16VisCamShiftVgaY;                                 ///< Visual Camera Y Shift in VGA pixels
    private int ui8VisCamFlipX;                                     ///< Visual Camera X Flip
    private int ui8VisCamFlipY;                                     ///< Visual Camera Y Flip
    private int arrui8Aligning04;
    private float flVisCamScaleVgaQvga;
    private int ui8EmissivityMaterial;

    /**
     * Starts as a three-element zero array. setArrui8Aligning05 replaces the reference, so
     * afterwards the length is whatever the caller passed, or null.
     */
    private int[] arrui8Aligning05 = new int[3];
    private int ui8IrGainMode;
    /**
     * Same pattern as the array above but with five elements. Neither array appears in toString.
     */
    private int[] arrui32Reserve = new int[5];

    /**
     * debarrel and rotate are private floats whose getters box them to Float, so those getters
     * never return null. center is public, so it can be written without its setter.
     */
    private float debarrel;
    private float rotate;
    public float center;

    /**
     * Version held as a plain int array, kept apart from the GTCVersionNo fields. No method here
     * relates the two or fixes the array length.
     */
    private int[] layoutMetaDataVersion;
    private int systemID;
    private String uniqueSoftwareID;
    private int i16InaccuracyWarningHighGainHighTempThdInDegC;      ///< [°C] Threshold Scene Temp for High Gain Mode Warning
    private int i16InaccuracyWarningLowGainLowTempThdInDegC;

    private int arrui8Aligning06;

    /**
     * Null until set, and toString does not print it.
     */
    private String strDeviceDateCode;

    /**
     * Stored as an int rather than a boolean, so any nonzero value is kept as given; this class
     * does not interpret it.
     */
    private int ui8WarmupModeActive;

    // COMMON
    // Historical data statistics
    public int powerOnCycles;        //!< Number of power on cycles
    /**
     * This counter and the others down to the emission ranges are public ints, so they can be read
     * and written directly as well as through accessors. They start at 0 and wrap to negative past
     * 2147483647 if a caller keeps incrementing them.
     */
    public int measCycles;           //!< Number of measurement cycles
    public int powerOnCyclesWithAaBattery;   //!< Number of power on cycles with AA batteries
    public int powerOnCyclesWithOxiBattery;  //!< Number of power on cycles with OXI battery
    public int outOfTempCycles;      //!< Number of times the camera temperature was out of range
    public int outOfBatTempCycles;           //!< Number of times the battery temperature was out of range
    public int internalErrorCycles;  //!< Number of internal errors
    public int powerOnSeconds;       //!< Accumulated power on time
    public int numberOfSavedPictures;
    public int numberOfWifiTransfers;
    /**
     * Error log held as an int array reference, null until set; the getter hands out that same
     * array.
     */
    public int[] errorLogBook;

    //SOUND
    public int numPlayBackHeadset;
    /**
     * The sound counters follow the same public int pattern as the statistics above and start at
     * 0.
     */
    public int numPlayBackMic;
    public int numRecordingsHeadset;
    public int numRecordingsMic;
    public int numAudioOn;

    // HEAT AND COLD
    public int numberOfMeasHotSpotEnabled;           //!< Hot Spot enabled
    public int numberOfMeasColdSpotEnabled;          //!< Cold Spot enabled
    public int numberOfMeasHeatDetectorMode;         //!< Heat Detector Mode turned on
    public int numberOfMeasColdDetectorMode;         //!< Cold Detector Mode turned on

    public int numberOfMeasCenterSpotEnabled;          //!< Center spot meter enabled

    public int numberOfMeasManualMode;               //!< Manual Scaling Mode applied
    public int numberOfMeasAutoMode;                 //!< Auto Scaling Mode applied

    // Color
    public int numberOfMeasColorModeWarm;            //!< Selected color mode is WARM
    public int numberOfMeasColorModeBone;            //!< Selected color mode is BONE
    public int numberOfMeasColorModeInferno;         //!< Selected color mode is INFERNO
    public int numberOfMeasColorModeRainbowHigh;     //!< Selected color mode is RAINBOW HIGH
    public int numberOfMeasColorModeRainbowLow;      //!< Selected color mode is RAINBOW LOW
    public int numOfMeasColorModeIron;               //!< Selected color mode is IRON
    public int numOfMeasColorRainbowHighMed;         //!< Selected color mode is RAINBOW HIGH MED

    // color scale
    public int numOfMeasColorScaleLocked;            //!< Manual (locked) color scale
    public int numOfMeasGreyLinear;                  //!< Grey Linear color scale

    // Thermal
    public int numberOfMeasLrFpaTempRangeMin_0DegC;  //!< Low Range - Minimum to 0 Deg C
    /**
     * The low-range bins step by 5 °C from 0 to 60, with open-ended bins at each end. This class
     * only stores the counts and never assigns a reading to a bin.
     */
    public int numberOfMeasLrFpaTempRange0_5DegC;    //!< Low Range - 0 to +5 Deg C
    public int numberOfMeasLrFpaTempRange5_10DegC;   //!< Low Range - +5 to +10  Deg C
    public int numberOfMeasLrFpaTempRange10_15DegC;  //!< Low Range - +10 to 15  Deg C
    public int numberOfMeasLrFpaTempRange15_20DegC;  //!< Low Range - 15 to +20  Deg C
    public int numberOfMeasLrFpaTempRange20_25DegC;  //!< Low Range - +20 to 25  Deg C
    public int numberOfMeasLrFpaTempRange25_30DegC;  //!< Low Range - 25 to +30  Deg C
    public int numberOfMeasLrFpaTempRange30_35DegC;  //!< Low Range - +30 to 35  Deg C
    public int numberOfMeasLrFpaTempRange35_40DegC;  //!< Low Range - 35 to +40  Deg C
    public int numberOfMeasLrFpaTempRange40_45DegC;  //!< Low Range - +40 to 45  Deg C
    public int numberOfMeasLrFpaTempRange45_50DegC;  //!< Low Range - 45 to +50  Deg C
    public int numberOfMeasLrFpaTempRange50_55DegC;  //!< Low Range - +50 to 55  Deg C
    public int numberOfMeasLrFpaTempRange55_60DegC;  //!< Low Range - 55 to +60  Deg C
    public int numberOfMeasLrFpaTempRange60_MaxDegC; //!< Low Range - +60 to Maximum Deg C
    /**
     * The object-temperature bins are wider and uneven. As with the bins above, only the counts
     * are stored here.
     */
    public int numberOfMeasObjectTempSpotRangeMin_0DegC;
    public int numberOfMeasObjectTempSpotRange0_10DegC;
    public int numberOfMeasObjectTempSpotRange10_30DegC;
    public int numberOfMeasObjectTempSpotRange30_80DegC;
    public int numberOfMeasObjectTempSpotRange80_120DegC;
    public int numberOfMeasObjectTempSpotRange120_200DegC;
    public int numberOfMeasObjectTempSpotRange200_400DegC;
    public int numberOfMeasObjectTempSpotRange400_600DegC;
    public int numberOfMeasED05_07;                  //!< Emissivity Range 0.5 to 0.7
    public int numberOfMeasED07_09;                  //!< Emissivity Range 0.7 to 0.9
    public int numberOfMeasED09_095;                 //!< Emissivity Range 0.9 to 0.95
    public int numberOfMeasED095_Max;                //!< Emissivity Range 0.95 to Maximum
    public int numberOfMeasEDMin_05;                 //!< Emissivity Range Minimum to 0.5

    /**
     * max and min are public floats separate from flScaleTempMinInDegC and flScaleTempMaxInDegC.
     * Nothing here computes them from thermalValues.
     */
    public float max;
    public float min;
    /**
     * Public float grid held by reference. It is null until it is assigned directly or through
     * setThermalValues.
     */
    public float[][] thermalValues;
    /**
     * All of these display and measurement flags start false. Being private, they change only
     * through their setters.
     */
    private boolean picInPicEnabled = false;
    public int xOffset;
    public int yOffset;
    private boolean hotSeeker = false;
    private boolean coldSeeker = false;
    private boolean hotSpotEnabled = false;
    private boolean coldSpotEnabled = false;
    private boolean centerSpotEnabled = false;
    private boolean displayInDegF = false;
    private boolean tempScaleAuto = false;
    private boolean visCamColor = false;
    private boolean alphaEnabled = false;

    /**
     * Starts as an empty ArrayList so hasCapability works before any setter call.
     * setDeviceMetadataCapabilities replaces the whole list rather than adding to it.
     */
    private List<DeviceCapability> deviceMetadataCapabilities = new ArrayList<>();

    /**
     * Returns the stored array itself, not a copy, so writes into it change what later getters and
     * toString see.
     */
    public int[][] getArrui16FrameBufferTempDataInCentiDegC() {
        return arrui16FrameBufferTempDataInCentiDegC;
    }

    public int[] getArrui32Reserve() {
        return arrui32Reserve;
    }

    public int getArrui8Aligning01() {
        return arrui8Aligning01;
    }

    public int getArrui8Aligning02() {
        return arrui8Aligning02;
    }

    public int getArrui8Aligning03() {
        return arrui8Aligning03;
    }

    public int getArrui8Aligning04() {
        return arrui8Aligning04;
    }

    /**
     * Returns the live array, which is the three-element array from field initialization until a
     * setter replaces it.
     */
    public int[] getArrui8Aligning05() {
        return arrui8Aligning05;
    }

    public int getArrui8Aligning06() {
        return arrui8Aligning06;
    }

    /**
     * Reads the public center field, which may also have been assigned directly without setCenter.
     */
    public float getCenter() {
        return center;
    }

    /**
     * Autoboxes the primitive field into a Float, so the result is never null and is 0.0 before
     * setDebarrel runs.
     */
    public Float getDebarrel() {
        return debarrel;
    }

    /**
     * Returns the list object itself, so adding to it through this reference changes what
     * hasCapability reports. After setDeviceMetadataCapabilities(null), this returns null.
     */
    public List<DeviceCapability> getDeviceMetadataCapabilities() {
        return deviceMetadataCapabilities;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Returns the separately stored second byte, not a slice of ui32DisplaySettings, so it reads 0
     * until setDisplaySettingsSecondByte runs.
     */
    public int getDisplaySettingsSecondByte() {
        return displaySettingsSecondByte;
    }

    public int getDisplaySettingsfirstByte() {
        return displaySettingsfirstByte;
    }

    public int getDisplaySettingsfourthByte() {
        return displaySettingsfourthByte;
    }

    public int getDisplaySettingsthirdByte() {
        return displaySettingsthirdByte;
    }

    /**
     * Returns the same array that setErrorLogBook stored or that was assigned to the public field,
     * or null if neither happened.
     */
    public int[] getErrorLogBook() {
        return errorLogBook;
    }

    public float getFlReflectedTempInDegC() {
        return flReflectedTempInDegC;
    }

    public float getFlScaleTempMaxInDegC() {
        return flScaleTempMaxInDegC;
    }

    public float getFlScaleTempMinInDegC() {
        return flScaleTempMinInDegC;
    }

    public float getFlSysTemperatureInDegC() {
        return flSysTemperatureInDegC;
    }

    public float getFlUserEmissionDegree() {
        return flUserEmissionDegree;
    }

    public float getFlVisCamScaleVgaQvga() {
        return flVisCamScaleVgaQvga;
    }

    public int getI16InaccuracyWarningHighGainHighTempThdInDegC() {
        return i16InaccuracyWarningHighGainHighTempThdInDegC;
    }

    public int getI16InaccuracyWarningLowGainLowTempThdInDegC() {
        return i16InaccuracyWarningLowGainLowTempThdInDegC;
    }

    public int getI16VisCamShiftVgaX() {
        return i16VisCamShiftVgaX;
    }

    public int getI16VisCamShiftVgaY() {
        return i16VisCamShiftVgaY;
    }

    public int getInternalErrorCycles() {
        return internalErrorCycles;
    }

    /**
     * Returns the stored array reference, null until setLayoutMetaDataVersion is called.
     */
    public int[] getLayoutMetaDataVersion() {
        return layoutMetaDataVersion;
    }

    /**
     * Reads the public max field, which may have been assigned directly without setMax.
     */
    public float getMax() {
        return max;
    }

    public int getMeasCycles() {
        return measCycles;
    }

    public float getMin() {
        return min;
    }

    public int getNumOfMeasColorModeIron() {
        return numOfMeasColorModeIron;
    }

    public int getNumOfMeasColorRainbowHighMed() {
        return numOfMeasColorRainbowHighMed;
    }

    public int getNumOfMeasColorScaleLocked() {
        return numOfMeasColorScaleLocked;
    }

    public int getNumOfMeasGreyLinear() {
        return numOfMeasGreyLinear;
    }

    public int getNumPlayBackHeadset() {
        return numPlayBackHeadset;
    }

    public int getNumPlayBackMic() {
        return numPlayBackMic;
    }

    public int getNumRecordingsHeadset() {
        return numRecordingsHeadset;
    }

    public int getNumRecordingsMic() {
        return numRecordingsMic;
    }

    public int getNumberOfMeasAutoMode() {
        return numberOfMeasAutoMode;
    }

    public int getNumberOfMeasCenterSpotEnabled() {
        return numberOfMeasCenterSpotEnabled;
    }

    public int getNumberOfMeasColdDetectorMode() {
        return numberOfMeasColdDetectorMode;
    }

    public int getNumberOfMeasColdSpotEnabled() {
        return numberOfMeasColdSpotEnabled;
    }

    public int getNumberOfMeasColorModeBone() {
        return numberOfMeasColorModeBone;
    }

    public int getNumberOfMeasColorModeInferno() {
        return numberOfMeasColorModeInferno;
    }

    public int getNumberOfMeasColorModeRainbowHigh() {
        return numberOfMeasColorModeRainbowHigh;
    }

    public int getNumberOfMeasColorModeRainbowLow() {
        return numberOfMeasColorModeRainbowLow;
    }

    public int getNumberOfMeasColorModeWarm() {
        return numberOfMeasColorModeWarm;
    }

    public int getNumberOfMeasED05_07() {
        return numberOfMeasED05_07;
    }

    public int getNumberOfMeasED07_09() {
        return numberOfMeasED07_09;
    }

    public int getNumberOfMeasED095_Max() {
        return numberOfMeasED095_Max;
    }

    public int getNumberOfMeasED09_095() {
        return numberOfMeasED09_095;
    }

    public int getNumberOfMeasEDMin_05() {
        return numberOfMeasEDMin_05;
    }

    public int getNumberOfMeasHeatDetectorMode() {
        return numberOfMeasHeatDetectorMode;
    }

    public int getNumberOfMeasHotSpotEnabled() {
        return numberOfMeasHotSpotEnabled;
    }

    /**
     * The low-range getters are ordered alphabetically by name, not by temperature, so 5_10 comes
     * after 55_60. The order has no effect on behavior.
     */
    public int getNumberOfMeasLrFpaTempRange0_5DegC() {
        return numberOfMeasLrFpaTempRange0_5DegC;
    }

    public int getNumberOfMeasLrFpaTempRange10_15DegC() {
        return numberOfMeasLrFpaTempRange10_15DegC;
    }

    public int getNumberOfMeasLrFpaTempRange15_20DegC() {
        return numberOfMeasLrFpaTempRange15_20DegC;
    }

    public int getNumberOfMeasLrFpaTempRange20_25DegC() {
        return numberOfMeasLrFpaTempRange20_25DegC;
    }

    public int getNumberOfMeasLrFpaTempRange25_30DegC() {
        return numberOfMeasLrFpaTempRange25_30DegC;
    }

    public int getNumberOfMeasLrFpaTempRange30_35DegC() {
        return numberOfMeasLrFpaTempRange30_35DegC;
    }

    public int getNumberOfMeasLrFpaTempRange35_40DegC() {
        return numberOfMeasLrFpaTempRange35_40DegC;
    }

    public int getNumberOfMeasLrFpaTempRange40_45DegC() {
        return numberOfMeasLrFpaTempRange40_45DegC;
    }

    public int getNumberOfMeasLrFpaTempRange45_50DegC() {
        return numberOfMeasLrFpaTempRange45_50DegC;
    }

    public int getNumberOfMeasLrFpaTempRange50_55DegC() {
        return numberOfMeasLrFpaTempRange50_55DegC;
    }

    public int getNumberOfMeasLrFpaTempRange55_60DegC() {
        return numberOfMeasLrFpaTempRange55_60DegC;
    }

    public int getNumberOfMeasLrFpaTempRange5_10DegC() {
        return numberOfMeasLrFpaTempRange5_10DegC;
    }

    public int getNumberOfMeasLrFpaTempRange60_MaxDegC() {
        return numberOfMeasLrFpaTempRange60_MaxDegC;
    }

    public int getNumberOfMeasLrFpaTempRangeMin_0DegC() {
        return numberOfMeasLrFpaTempRangeMin_0DegC;
    }

    public int getNumberOfMeasManualMode() {
        return numberOfMeasManualMode;
    }

    /**
     * The same alphabetical ordering applies to these object-temperature getters, for example
     * 120_200 before 30_80.
     */
    public int getNumberOfMeasObjectTempSpotRange0_10DegC() {
        return numberOfMeasObjectTempSpotRange0_10DegC;
    }

    public int getNumberOfMeasObjectTempSpotRange10_30DegC() {
        return numberOfMeasObjectTempSpotRange10_30DegC;
    }

    public int getNumberOfMeasObjectTempSpotRange120_200DegC() {
        return numberOfMeasObjectTempSpotRange120_200DegC;
    }

    public int getNumberOfMeasObjectTempSpotRange200_400DegC() {
        return numberOfMeasObjectTempSpotRange200_400DegC;
    }

    public int getNumberOfMeasObjectTempSpotRange30_80DegC() {
        return numberOfMeasObjectTempSpotRange30_80DegC;
    }

    public int getNumberOfMeasObjectTempSpotRange400_600DegC() {
        return numberOfMeasObjectTempSpotRange400_600DegC;
    }

    public int getNumberOfMeasObjectTempSpotRange80_120DegC() {
        return numberOfMeasObjectTempSpotRange80_120DegC;
    }

    public int getNumberOfMeasObjectTempSpotRangeMin_0DegC() {
        return numberOfMeasObjectTempSpotRangeMin_0DegC;
    }

    public int getNumberOfSavedPictures() {
        return numberOfSavedPictures;
    }

    public int getNumberOfWifiTransfers() {
        return numberOfWifiTransfers;
    }

    public int getOutOfBatTempCycles() {
        return outOfBatTempCycles;
    }

    public int getOutOfTempCycles() {
        return outOfTempCycles;
    }

    public int getPowerOnCycles() {
        return powerOnCycles;
    }

    public int getPowerOnCyclesWithAaBattery() {
        return powerOnCyclesWithAaBattery;
    }

    public int getPowerOnCyclesWithOxiBattery() {
        return powerOnCyclesWithOxiBattery;
    }

    public int getPowerOnSeconds() {
        return powerOnSeconds;
    }

    /**
     * Like getDebarrel, this boxes the primitive field, so it returns 0.0 rather than null when
     * rotate was never set.
     */
    public Float getRotate() {
        return rotate;
    }

    public String getStrDeviceDateCode() {
        return strDeviceDateCode;
    }

    public String getStrDeviceName() {
        return strDeviceName;
    }

    public int getSystemID() {
        return systemID;
    }

    /**
     * Returns the grid reference held in the public field, null if it was never assigned.
     */
    public float[][] getThermalValues() {
        return thermalValues;
    }

    /**
     * Returns the version object as held, null before setTyMetaDataLayoutVersion is called.
     */
    public GTCVersionNo getTyMetaDataLayoutVersion() {
        return tyMetaDataLayoutVersion;
    }

    public GTCVersionNo getTySwVersion() {
        return tySwVersion;
    }

    public int getUi16PicInPicSizeX() {
        return ui16PicInPicSizeX;
    }

    public int getUi16PicInPicSizeY() {
        return ui16PicInPicSizeY;
    }

    public int getUi32DeviceSerialNoNumericalPart() {
        return ui32DeviceSerialNoNumericalPart;
    }

    public int getUi32DisplaySettings() {
        return ui32DisplaySettings;
    }

    public int getUi8CenterFieldOfInterestRadius() {
        return ui8CenterFieldOfInterestRadius;
    }

    public int getUi8ColdSeekerThdInPer() {
        return ui8ColdSeekerThdInPer;
    }

    public int getUi8ColorPalletteIndex() {
        return ui8ColorPalletteIndex;
    }

    public int getUi8EmissivityMaterial() {
        return ui8EmissivityMaterial;
    }

    public int getUi8HotSeekerThdInPer() {
        return ui8HotSeekerThdInPer;
    }

    public int getUi8IrGainMode() {
        return ui8IrGainMode;
    }

    public int getUi8Opacity() {
        return ui8Opacity;
    }

    public int getUi8VisCamFlipX() {
        return ui8VisCamFlipX;
    }

    public int getUi8VisCamFlipY() {
        return ui8VisCamFlipY;
    }

    public int getUi8WarmupModeActive() {
        return ui8WarmupModeActive;
    }

    public String getUniqueSoftwareID() {
        return uniqueSoftwareID;
    }

    /**
     * The lower-case x and y in these getter names follow the public field names. Both offsets
     * default to 0.
     */
    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    /**
     * Uses List.contains, which scans the list in order and compares with equals. Duplicates in
     * the list make no difference, and an absent capability gives false. If the list was replaced
     * with null, this throws NullPointerException. For example, with [A, B] stored,
     * hasCapability(B) is true and hasCapability(C) is false.
     */
    public boolean hasCapability(DeviceCapability capability) {
        return deviceMetadataCapabilities.contains(capability);
    }

    /**
     * The boolean getters return each flag exactly as its setter left it, or false when it was
     * never set.
     */
    public boolean isAlphaEnabled() {
        return alphaEnabled;
    }

    public boolean isCenterSpotEnabled() {
        return centerSpotEnabled;
    }

    public boolean isColdSeeker() {
        return coldSeeker;
    }

    public boolean isColdSpotEnabled() {
        return coldSpotEnabled;
    }

    public boolean isDisplayInDegF() {
        return displayInDegF;
    }

    public boolean isHotSeeker() {
        return hotSeeker;
    }

    public boolean isHotSpotEnabled() {
        return hotSpotEnabled;
    }

    public boolean isPicInPicEnabled() {
        return picInPicEnabled;
    }

    public boolean isTempScaleAuto() {
        return tempScaleAuto;
    }

    public boolean isVisCamColor() {
        return visCamColor;
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    /**
     * Stores the caller's array without copying, so later changes the caller makes to it show here
     * too. Passing null makes toString print null for this field.
     */
    public void setArrui16FrameBufferTempDataInCentiDegC(int[][] arrui16FrameBufferTempDataInCentiDegC) {
        this.arrui16FrameBufferTempDataInCentiDegC = arrui16FrameBufferTempDataInCentiDegC;
    }

    /**
     * Replaces the five-element default with whatever array is passed, of any length, or with
     * null.
     */
    public void setArrui32Reserve(int[] arrui32Reserve) {
        this.arrui32Reserve = arrui32Reserve;
    }

    public void setArrui8Aligning01(int arrui8Aligning01) {
        this.arrui8Aligning01 = arrui8Aligning01;
    }

    public void setArrui8Aligning02(int arrui8Aligning02) {
        this.arrui8Aligning02 = arrui8Aligning02;
    }

    public void setArrui8Aligning03(int arrui8Aligning03) {
        this.arrui8Aligning03 = arrui8Aligning03;
    }

    public void setArrui8Aligning04(int arrui8Aligning04) {
        this.arrui8Aligning04 = arrui8Aligning04;
    }

    /**
     * Replaces the three-element default array by reference, so its length afterwards is the
     * caller's.
     */
    public void setArrui8Aligning05(int[] arrui8Aligning05) {
        this.arrui8Aligning05 = arrui8Aligning05;
    }

    public void setArrui8Aligning06(int arrui8Aligning06) {
        this.arrui8Aligning06 = arrui8Aligning06;
    }

    /**
     * Direct assignment to the public center field has the same effect as this setter.
     */
    public void setCenter(float center) {
        this.center = center;
    }

    public void setCenterSpotEnabled(boolean centerSpotEnabled) {
        this.centerSpotEnabled = centerSpotEnabled;
    }

    public void setColdSeeker(boolean coldSeeker) {
        this.coldSeeker = coldSeeker;
    }

    public void setColdSpotEnabled(boolean coldSpotEnabled) {
        this.coldSpotEnabled = coldSpotEnabled;
    }

    /**
     * Takes a primitive float, so debarrel can never become null even though getDebarrel returns a
     * Float.
     */
    public void setDebarrel(float debarrel) {
        this.debarrel = debarrel;
    }

    /**
     * Replaces the list reference, so the caller's list becomes the one hasCapability searches and
     * later changes to it show through. Passing null here makes hasCapability throw.
     */
    public void setDeviceMetadataCapabilities(List<DeviceCapability> deviceMetadataCapabilities) {
        this.deviceMetadataCapabilities = deviceMetadataCapabilities;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisplayInDegF(boolean displayInDegF) {
        this.displayInDegF = displayInDegF;
    }

    /**
     * Each display byte setter writes only its own field and leaves ui32DisplaySettings unchanged.
     */
    public void setDisplaySettingsSecondByte(int displaySettingsSecondByte) {
        this.displaySettingsSecondByte = displaySettingsSecondByte;
    }

    public void setDisplaySettingsfirstByte(int displaySettingsfirstByte) {
        this.displaySettingsfirstByte = displaySettingsfirstByte;
    }

    public void setDisplaySettingsfourthByte(int displaySettingsfourthByte) {
        this.displaySettingsfourthByte = displaySettingsfourthByte;
    }

    public void setDisplaySettingsthirdByte(int displaySettingsthirdByte) {
        this.displaySettingsthirdByte = displaySettingsthirdByte;
    }

    /**
     * Keeps the caller's array itself, so its contents stay shared with the caller.
     */
    public void setErrorLogBook(int[] errorLogBook) {
        this.errorLogBook = errorLogBook;
    }

    public void setFlReflectedTempInDegC(float flReflectedTempInDegC) {
        this.flReflectedTempInDegC = flReflectedTempInDegC;
    }

    /**
     * Accepts any float, so a maximum below the minimum is stored as given.
     */
    public void setFlScaleTempMaxInDegC(float flScaleTempMaxInDegC) {
        this.flScaleTempMaxInDegC = flScaleTempMaxInDegC;
    }

    public void setFlScaleTempMinInDegC(float flScaleTempMinInDegC) {
        this.flScaleTempMinInDegC = flScaleTempMinInDegC;
    }

    public void setFlSysTemperatureInDegC(float flSysTemperatureInDegC) {
        this.flSysTemperatureInDegC = flSysTemperatureInDegC;
    }

    public void setFlUserEmissionDegree(float flUserEmissionDegree) {
        this.flUserEmissionDegree = flUserEmissionDegree;
    }

    public void setFlVisCamScaleVgaQvga(float flVisCamScaleVgaQvga) {
        this.flVisCamScaleVgaQvga = flVisCamScaleVgaQvga;
    }

    public void setHotSeeker(boolean hotSeeker) {
        this.hotSeeker = hotSeeker;
    }

    public void setHotSpotEnabled(boolean hotSpotEnabled) {
        this.hotSpotEnabled = hotSpotEnabled;
    }

    public void setI16InaccuracyWarningHighGainHighTempThdInDegC(int i16InaccuracyWarningHighGainHighTempThdInDegC) {
        this.i16InaccuracyWarningHighGainHighTempThdInDegC = i16InaccuracyWarningHighGainHighTempThdInDegC;
    }

    public void setI16InaccuracyWarningLowGainLowTempThdInDegC(int i16InaccuracyWarningLowGainLowTempThdInDegC) {
        this.i16InaccuracyWarningLowGainLowTempThdInDegC = i16InaccuracyWarningLowGainLowTempThdInDegC;
    }

    public void setI16VisCamShiftVgaX(int i16VisCamShiftVgaX) {
        this.i16VisCamShiftVgaX = i16VisCamShiftVgaX;
    }

    public void setI16VisCamShiftVgaY(int i16VisCamShiftVgaY) {
        this.i16VisCamShiftVgaY = i16VisCamShiftVgaY;
    }

    public void setInternalErrorCycles(int internalErrorCycles) {
        this.internalErrorCycles = internalErrorCycles;
    }

    /**
     * Stores the caller's array by reference. No length or content is required here.
     */
    public void setLayoutMetaDataVersion(int[] layoutMetaDataVersion) {
        this.layoutMetaDataVersion = layoutMetaDataVersion;
    }

    /**
     * Equivalent to assigning the public max field directly.
     */
    public void setMax(float max) {
        this.max = max;
    }

    public void setMeasCycles(int measCycles) {
        this.measCycles = measCycles;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setNumOfMeasColorModeIron(int numOfMeasColorModeIron) {
        this.numOfMeasColorModeIron = numOfMeasColorModeIron;
    }

    public void setNumOfMeasColorRainbowHighMed(int numOfMeasColorRainbowHighMed) {
        this.numOfMeasColorRainbowHighMed = numOfMeasColorRainbowHighMed;
    }

    public void setNumOfMeasColorScaleLocked(int numOfMeasColorScaleLocked) {
        this.numOfMeasColorScaleLocked = numOfMeasColorScaleLocked;
    }

    public void setNumOfMeasGreyLinear(int numOfMeasGreyLinear) {
        this.numOfMeasGreyLinear = numOfMeasGreyLinear;
    }

    /**
     * numAudioOn is public as well, so this setter and direct assignment are equivalent.
     */
    public void setNumAudioOn(int numAudioOn) {
        this.numAudioOn = numAudioOn;
    }

    public void setNumPlayBackHeadset(int numPlayBackHeadset) {
        this.numPlayBackHeadset = numPlayBackHeadset;
    }

    public void setNumPlayBackMic(int numPlayBackMic) {
        this.numPlayBackMic = numPlayBackMic;
    }

    public void setNumRecordingsHeadset(int numRecordingsHeadset) {
        this.numRecordingsHeadset = numRecordingsHeadset;
    }

    public void setNumRecordingsMic(int numRecordingsMic) {
        this.numRecordingsMic = numRecordingsMic;
    }

    /**
     * The counter setters overwrite rather than add. To record one more event, a caller reads the
     * value, adds one and sets the result back.
     */
    public void setNumberOfMeasAutoMode(int numberOfMeasAutoMode) {
        this.numberOfMeasAutoMode = numberOfMeasAutoMode;
    }

    public void setNumberOfMeasCenterSpotEnabled(int numberOfMeasCenterSpotEnabled) {
        this.numberOfMeasCenterSpotEnabled = numberOfMeasCenterSpotEnabled;
    }

    public void setNumberOfMeasColdDetectorMode(int numberOfMeasColdDetectorMode) {
        this.numberOfMeasColdDetectorMode = numberOfMeasColdDetectorMode;
    }

    public void setNumberOfMeasColdSpotEnabled(int numberOfMeasColdSpotEnabled) {
        this.numberOfMeasColdSpotEnabled = numberOfMeasColdSpotEnabled;
    }

    public void setNumberOfMeasColorModeBone(int numberOfMeasColorModeBone) {
        this.numberOfMeasColorModeBone = numberOfMeasColorModeBone;
    }

    public void setNumberOfMeasColorModeInferno(int numberOfMeasColorModeInferno) {
        this.numberOfMeasColorModeInferno = numberOfMeasColorModeInferno;
    }

    public void setNumberOfMeasColorModeRainbowHigh(int numberOfMeasColorModeRainbowHigh) {
        this.numberOfMeasColorModeRainbowHigh = numberOfMeasColorModeRainbowHigh;
    }

    public void setNumberOfMeasColorModeRainbowLow(int numberOfMeasColorModeRainbowLow) {
        this.numberOfMeasColorModeRainbowLow = numberOfMeasColorModeRainbowLow;
    }

    public void setNumberOfMeasColorModeWarm(int numberOfMeasColorModeWarm) {
        this.numberOfMeasColorModeWarm = numberOfMeasColorModeWarm;
    }

    public void setNumberOfMeasED05_07(int numberOfMeasED05_07) {
        this.numberOfMeasED05_07 = numberOfMeasED05_07;
    }

    public void setNumberOfMeasED07_09(int numberOfMeasED07_09) {
        this.numberOfMeasED07_09 = numberOfMeasED07_09;
    }

    public void setNumberOfMeasED095_Max(int numberOfMeasED095_Max) {
        this.numberOfMeasED095_Max = numberOfMeasED095_Max;
    }

    public void setNumberOfMeasED09_095(int numberOfMeasED09_095) {
        this.numberOfMeasED09_095 = numberOfMeasED09_095;
    }

    public void setNumberOfMeasEDMin_05(int numberOfMeasEDMin_05) {
        this.numberOfMeasEDMin_05 = numberOfMeasEDMin_05;
    }

    public void setNumberOfMeasHeatDetectorMode(int numberOfMeasHeatDetectorMode) {
        this.numberOfMeasHeatDetectorMode = numberOfMeasHeatDetectorMode;
    }

    public void setNumberOfMeasHotSpotEnabled(int numberOfMeasHotSpotEnabled) {
        this.numberOfMeasHotSpotEnabled = numberOfMeasHotSpotEnabled;
    }

    public void setNumberOfMeasLrFpaTempRange0_5DegC(int numberOfMeasLrFpaTempRange0_5DegC) {
        this.numberOfMeasLrFpaTempRange0_5DegC = numberOfMeasLrFpaTempRange0_5DegC;
    }

    public void setNumberOfMeasLrFpaTempRange10_15DegC(int numberOfMeasLrFpaTempRange10_15DegC) {
        this.numberOfMeasLrFpaTempRange10_15DegC = numberOfMeasLrFpaTempRange10_15DegC;
    }

    public void setNumberOfMeasLrFpaTempRange15_20DegC(int numberOfMeasLrFpaTempRange15_20DegC) {
        this.numberOfMeasLrFpaTempRange15_20DegC = numberOfMeasLrFpaTempRange15_20DegC;
    }

    public void setNumberOfMeasLrFpaTempRange20_25DegC(int numberOfMeasLrFpaTempRange20_25DegC) {
        this.numberOfMeasLrFpaTempRange20_25DegC = numberOfMeasLrFpaTempRange20_25DegC;
    }

    public void setNumberOfMeasLrFpaTempRange25_30DegC(int numberOfMeasLrFpaTempRange25_30DegC) {
        this.numberOfMeasLrFpaTempRange25_30DegC = numberOfMeasLrFpaTempRange25_30DegC;
    }

    public void setNumberOfMeasLrFpaTempRange30_35DegC(int numberOfMeasLrFpaTempRange30_35DegC) {
        this.numberOfMeasLrFpaTempRange30_35DegC = numberOfMeasLrFpaTempRange30_35DegC;
    }

    public void setNumberOfMeasLrFpaTempRange35_40DegC(int numberOfMeasLrFpaTempRange35_40DegC) {
        this.numberOfMeasLrFpaTempRange35_40DegC = numberOfMeasLrFpaTempRange35_40DegC;
    }

    public void setNumberOfMeasLrFpaTempRange40_45DegC(int numberOfMeasLrFpaTempRange40_45DegC) {
        this.numberOfMeasLrFpaTempRange40_45DegC = numberOfMeasLrFpaTempRange40_45DegC;
    }

    public void setNumberOfMeasLrFpaTempRange45_50DegC(int numberOfMeasLrFpaTempRange45_50DegC) {
        this.numberOfMeasLrFpaTempRange45_50DegC = numberOfMeasLrFpaTempRange45_50DegC;
    }

    public void setNumberOfMeasLrFpaTempRange50_55DegC(int numberOfMeasLrFpaTempRange50_55DegC) {
        this.numberOfMeasLrFpaTempRange50_55DegC = numberOfMeasLrFpaTempRange50_55DegC;
    }

    public void setNumberOfMeasLrFpaTempRange55_60DegC(int numberOfMeasLrFpaTempRange55_60DegC) {
        this.numberOfMeasLrFpaTempRange55_60DegC = numberOfMeasLrFpaTempRange55_60DegC;
    }

    public void setNumberOfMeasLrFpaTempRange5_10DegC(int numberOfMeasLrFpaTempRange5_10DegC) {
        this.numberOfMeasLrFpaTempRange5_10DegC = numberOfMeasLrFpaTempRange5_10DegC;
    }

    public void setNumberOfMeasLrFpaTempRange60_MaxDegC(int numberOfMeasLrFpaTempRange60_MaxDegC) {
        this.numberOfMeasLrFpaTempRange60_MaxDegC = numberOfMeasLrFpaTempRange60_MaxDegC;
    }

    public void setNumberOfMeasLrFpaTempRangeMin_0DegC(int numberOfMeasLrFpaTempRangeMin_0DegC) {
        this.numberOfMeasLrFpaTempRangeMin_0DegC = numberOfMeasLrFpaTempRangeMin_0DegC;
    }

    public void setNumberOfMeasManualMode(int numberOfMeasManualMode) {
        this.numberOfMeasManualMode = numberOfMeasManualMode;
    }

    public void setNumberOfMeasObjectTempSpotRange0_10DegC(int numberOfMeasObjectTempSpotRange0_10DegC) {
        this.numberOfMeasObjectTempSpotRange0_10DegC = numberOfMeasObjectTempSpotRange0_10DegC;
    }

    public void setNumberOfMeasObjectTempSpotRange10_30DegC(int numberOfMeasObjectTempSpotRange10_30DegC) {
        this.numberOfMeasObjectTempSpotRange10_30DegC = numberOfMeasObjectTempSpotRange10_30DegC;
    }

    public void setNumberOfMeasObjectTempSpotRange120_200DegC(int numberOfMeasObjectTempSpotRange120_200DegC) {
        this.numberOfMeasObjectTempSpotRange120_200DegC = numberOfMeasObjectTempSpotRange120_200DegC;
    }

    public void setNumberOfMeasObjectTempSpotRange200_400DegC(int numberOfMeasObjectTempSpotRange200_400DegC) {
        this.numberOfMeasObjectTempSpotRange200_400DegC = numberOfMeasObjectTempSpotRange200_400DegC;
    }

    public void setNumberOfMeasObjectTempSpotRange30_80DegC(int numberOfMeasObjectTempSpotRange30_80DegC) {
        this.numberOfMeasObjectTempSpotRange30_80DegC = numberOfMeasObjectTempSpotRange30_80DegC;
    }

    public void setNumberOfMeasObjectTempSpotRange400_600DegC(int numberOfMeasObjectTempSpotRange400_600DegC) {
        this.numberOfMeasObjectTempSpotRange400_600DegC = numberOfMeasObjectTempSpotRange400_600DegC;
    }

    public void setNumberOfMeasObjectTempSpotRange80_120DegC(int numberOfMeasObjectTempSpotRange80_120DegC) {
        this.numberOfMeasObjectTempSpotRange80_120DegC = numberOfMeasObjectTempSpotRange80_120DegC;
    }

    public void setNumberOfMeasObjectTempSpotRangeMin_0DegC(int numberOfMeasObjectTempSpotRangeMin_0DegC) {
        this.numberOfMeasObjectTempSpotRangeMin_0DegC = numberOfMeasObjectTempSpotRangeMin_0DegC;
    }

    public void setNumberOfSavedPictures(int numberOfSavedPictures) {
        this.numberOfSavedPictures = numberOfSavedPictures;
    }

    public void setNumberOfWifiTransfers(int numberOfWifiTransfers) {
        this.numberOfWifiTransfers = numberOfWifiTransfers;
    }

    public void setOutOfBatTempCycles(int outOfBatTempCycles) {
        this.outOfBatTempCycles = outOfBatTempCycles;
    }

    public void setOutOfTempCycles(int outOfTempCycles) {
        this.outOfTempCycles = outOfTempCycles;
    }

    /**
     * Turning picture-in-picture on does not check the PiP size fields, which stay 0 until their
     * own setters run.
     */
    public void setPicInPicEnabled(boolean picInPicEnabled) {
        this.picInPicEnabled = picInPicEnabled;
    }

    public void setPowerOnCycles(int powerOnCycles) {
        this.powerOnCycles = powerOnCycles;
    }

    public void setPowerOnCyclesWithAaBattery(int powerOnCyclesWithAaBattery) {
        this.powerOnCyclesWithAaBattery = powerOnCyclesWithAaBattery;
    }

    public void setPowerOnCyclesWithOxiBattery(int powerOnCyclesWithOxiBattery) {
        this.powerOnCyclesWithOxiBattery = powerOnCyclesWithOxiBattery;
    }

    /**
     * Held as an int, so if the value counts seconds, as the name says, it tops out at 2147483647,
     * roughly 68 years.
     */
    public void setPowerOnSeconds(int powerOnSeconds) {
        this.powerOnSeconds = powerOnSeconds;
    }

    /**
     * Takes a primitive float, so getRotate can never return null.
     */
    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setStrDeviceDateCode(String strDeviceDateCode) {
        this.strDeviceDateCode = strDeviceDateCode;
    }

    public void setStrDeviceName(String strDeviceName) {
        this.strDeviceName = strDeviceName;
    }

    public void setSystemID(int systemID) {
        this.systemID = systemID;
    }

    public void setTempScaleAuto(boolean tempScaleAuto) {
        this.tempScaleAuto = tempScaleAuto;
    }

    /**
     * Stores the grid reference only and does not recompute min or max. A caller who changes the
     * grid must also set those if they are to match.
     */
    public void setThermalValues(float[][] thermalValues) {
        this.thermalValues = thermalValues;
    }

    /**
     * Stores the reference as given. null is accepted, and toString then prints null for it.
     */
    public void setTyMetaDataLayoutVersion(GTCVersionNo tyMetaDataLayoutVersion) {
        this.tyMetaDataLayoutVersion = tyMetaDataLayoutVersion;
    }

    public void setTySwVersion(GTCVersionNo tySwVersion) {
        this.tySwVersion = tySwVersion;
    }

    public void setUi16PicInPicSizeX(int ui16PicInPicSizeX) {
        this.ui16PicInPicSizeX = ui16PicInPicSizeX;
    }

    public void setUi16PicInPicSizeY(int ui16PicInPicSizeY) {
        this.ui16PicInPicSizeY = ui16PicInPicSizeY;
    }

    public void setUi32DeviceSerialNoNumericalPart(int ui32DeviceSerialNoNumericalPart) {
        this.ui32DeviceSerialNoNumericalPart = ui32DeviceSerialNoNumericalPart;
    }

    /**
     * Stores only the packed value. For example, after setUi32DisplaySettings(0x01020304) alone,
     * each of the four display byte getters still returns 0.
     */
    public void setUi32DisplaySettings(int ui32DisplaySettings) {
        this.ui32DisplaySettings = ui32DisplaySettings;
    }

    public void setUi8CenterFieldOfInterestRadius(int ui8CenterFieldOfInterestRadius) {
        this.ui8CenterFieldOfInterestRadius = ui8CenterFieldOfInterestRadius;
    }

    public void setUi8ColdSeekerThdInPer(int ui8ColdSeekerThdInPer) {
        this.ui8ColdSeekerThdInPer = ui8ColdSeekerThdInPer;
    }

    public void setUi8ColorPalletteIndex(int ui8ColorPalletteIndex) {
        this.ui8ColorPalletteIndex = ui8ColorPalletteIndex;
    }

    public void setUi8EmissivityMaterial(int ui8EmissivityMaterial) {
        this.ui8EmissivityMaterial = ui8EmissivityMaterial;
    }

    public void setUi8HotSeekerThdInPer(int ui8HotSeekerThdInPer) {
        this.ui8HotSeekerThdInPer = ui8HotSeekerThdInPer;
    }

    /**
     * Gain mode is kept as an int and is not reflected in any flag here.
     */
    public void setUi8IrGainMode(int ui8IrGainMode) {
        this.ui8IrGainMode = ui8IrGainMode;
    }

    public void setUi8Opacity(int ui8Opacity) {
        this.ui8Opacity = ui8Opacity;
    }

    public void setUi8VisCamFlipX(int ui8VisCamFlipX) {
        this.ui8VisCamFlipX = ui8VisCamFlipX;
    }

    public void setUi8VisCamFlipY(int ui8VisCamFlipY) {
        this.ui8VisCamFlipY = ui8VisCamFlipY;
    }

    /**
     * Stores the int as given; no flag or other field changes with it.
     */
    public void setUi8WarmupModeActive(int ui8WarmupModeActive) {
        this.ui8WarmupModeActive = ui8WarmupModeActive;
    }

    public void setUniqueSoftwareID(String uniqueSoftwareID) {
        this.uniqueSoftwareID = uniqueSoftwareID;
    }

    public void setVisCamColor(boolean visCamColor) {
        this.visCamColor = visCamColor;
    }

    /**
     * setxOffset and setyOffset write public fields that can also be assigned directly.
     */
    public void setxOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setyOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * String concatenation turns each field into text with String.valueOf, so an unset
     * strDeviceName appears as 'null' inside its quotes. A 2×2 buffer {{1, 2}, {3, 4}} prints as
     * [[1, 2], [3, 4]].
     */
    @Override
    public String toString() {
        // Arrays.deepToString is applied to the 2-D array, so each row prints its temperatures.
        // A null buffer prints as "null". Only the fields
        // from tyMetaDataLayoutVersion to flVisCamScaleVgaQvga appear here. deviceType, the flags,
        // the counters, min/max, thermalValues and the capability list are left out of the string.
        return "GTCMetaDataContainer{" +
                "tyMetaDataLayoutVersion=" + tyMetaDataLayoutVersion +
                ", tySwVersion=" + tySwVersion +
                ", strDeviceName='" + strDeviceName + '\'' +
                ", arrui8Aligning01=" + arrui8Aligning01 +
                ", ui32DeviceSerialNoNumericalPart=" + ui32DeviceSerialNoNumericalPart +
                ", arrui16FrameBufferTempDataInCentiDegC=" + Arrays.deepToString(arrui16FrameBufferTempDataInCentiDegC) +
                ", flScaleTempMinInDegC=" + flScaleTempMinInDegC +
                ", flScaleTempMaxInDegC=" + flScaleTempMaxInDegC +
                ", ui32DisplaySettings=" + ui32DisplaySettings +
                ", ui8ColorPalletteIndex=" + ui8ColorPalletteIndex +
                ", arrui8Aligning02=" + arrui8Aligning02 +
                ", ui16PicInPicSizeX=" + ui16PicInPicSizeX +
                ", ui16PicInPicSizeY=" + ui16PicInPicSizeY +
                ", ui8Opacity=" + ui8Opacity +
                ", ui8HotSeekerThdInPer=" + ui8HotSeekerThdInPer +
                ", ui8ColdSeekerThdInPer=" + ui8ColdSeekerThdInPer +
                ", ui8CenterFieldOfInterestRadius=" + ui8CenterFieldOfInterestRadius +
                ", arrui8Aligning03=" + arrui8Aligning03 +
                ", flReflectedTempInDegC=" + flReflectedTempInDegC +
                ", flSysTemperatureInDegC=" + flSysTemperatureInDegC +
                ", flUserEmissionDegree=" + flUserEmissionDegree +
                ", i16VisCamShiftVgaX=" + i16VisCamShiftVgaX +
                ", i16VisCamShiftVgaY=" + i16VisCamShiftVgaY +
                ", ui8VisCamFlipX=" + ui8VisCamFlipX +
                ", ui8VisCamFlipY=" + ui8VisCamFlipY +
                ", arrui8Aligning04=" + arrui8Aligning04 +
                ", flVisCamScaleVgaQvga=" + flVisCamScaleVgaQvga +
                '}';
    }
}
