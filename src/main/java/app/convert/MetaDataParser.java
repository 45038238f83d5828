/*
 * Decodes a binary thermal-camera metadata record into a GTCMetaDataContainer, and cuts that
 * record out of a larger framed byte array. extractPayload reads one or two big-endian length
 * fields at fixed offsets and joins the segments they mark; the deviceName field decides whether
 * there is one segment or two. parse reads a payload once, in a fixed field order, through a
 * MetaDataReader whose ByteBuffer target is also read directly with get. parse writes the decoded
 * device name back into deviceName, so running a parse before extractPayload changes which branch
 * extractPayload takes. After the fixed fields, parse branches on the layout version to set the
 * device type and read the usage counters (readCounters). It then turns the raw frame buffer into
 * a float temperature grid with min, max and center, and unpacks the display-setting bytes into
 * flags.
 */
package app.convert;

import app.thermal.DeviceCapability;
import app.thermal.DeviceType;
import app.ui2.AttachmentFilter;
import app.ui2.ThermalUtils;

import android.util.Log;

import com.bosch.mtprotocol.util.CastUtil;
import com.bosch.ptmt.thermal.model.GTCMetaDataContainer;
import com.bosch.ptmt.thermal.model.GTCVersionNo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Instances carry deviceName between calls: parse overwrites it and extractPayload reads it, so an
 * instance reused for several records keeps the name of the last record it parsed.
 */
public final class MetaDataParser {
    //device name
    public String deviceName;
    public String modelCode;

    /**
     * Keeps both values as given; deviceName decides the branch in extractPayload until a parse
     * replaces it.
     */
    public MetaDataParser(String deviceName, String modelCode) {
        this.deviceName = deviceName;
        this.modelCode = modelCode;
    }

    /**
     * Starts with an empty device name and leaves modelCode null; extractPayload then passes the
     * empty name to ThermalUtils.isGtc400c.
     */
    public MetaDataParser() {
        this.deviceName = "";
    }

    public static String hexToString(String hex) {

        StringBuilder sb = new StringBuilder();

        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for (int i = 0; i < hex.length(); i += 2) {

            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char) decimal);

        }

        return sb.toString();
    }

    /**
     * Reads the usage-counter block in a fixed order and stores each value in the container. It
     * always makes 52 uint32 reads after four raw bytes. isFullCounter inserts 10 more reads: the
     * 400-600 spot counter, four colour-mode counters and five audio counters.
     * isColorRainbowMedHigh inserts 4 colour counters. parse calls it with (false, true) for
     * layout 3.0.0, which is 56 reads, and with (true, false) for trace-data files, which is 62
     * reads. A wrong flag shifts every later counter.
     */
    public static void readCounters(GTCMetaDataContainer metaDataContainer,
                                    MetaDataReader thermalMetaDataGTC400,
                                    boolean isFullCounter,
                                    boolean isColorRainbowMedHigh) {
        // The four version bytes come straight from get, so each is a signed byte widened to int;
        // a byte 0xFF is stored as -1.
        int[] layoutMetaDataVersion = new int[4];
        for (int i = 0; i < layoutMetaDataVersion.length; i++) {
            layoutMetaDataVersion[i] = ((ByteBuffer) thermalMetaDataGTC400.target).get();
        }
        metaDataContainer.setLayoutMetaDataVersion(layoutMetaDataVersion);

        // Integer.toUnsignedLong followed by the int cast gives back the same 32 bits that
        // readUint32 returned, so this line and the similar lines below store the raw value
        // unchanged. A value above 2147483647 appears as a negative int.
        int powerOnCycles = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setPowerOnCycles(powerOnCycles);

        int powerOnSeconds = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setPowerOnSeconds(powerOnSeconds);

        // The eight error-log words are stored as read, without the unsigned round trip used
        // around them.
        int[] errorLogBook = new int[8];
        for (int i = 0; i < errorLogBook.length; i++) {
            errorLogBook[i] = thermalMetaDataGTC400.readUint32();

        }
        metaDataContainer.setErrorLogBook(errorLogBook);

        int measCycles = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setMeasCycles(measCycles);

        int imageSavedPictures = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfSavedPictures(imageSavedPictures);

        int numberOfWifiTransfers = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfWifiTransfers(numberOfWifiTransfers);

        int objTempSpotMin = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasObjectTempSpotRangeMin_0DegC(objTempSpotMin);

        int objTempSpotMinMax = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasObjectTempSpotRange0_10DegC(objTempSpotMinMax);

        int objTempSpot = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasObjectTempSpotRange10_30DegC(objTempSpot);

        int objTempSpotRange = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasObjectTempSpotRange30_80DegC(objTempSpotRange);

        int objTempSpotMaxRange = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasObjectTempSpotRange80_120DegC(objTempSpotMaxRange);

        int objTempSpotMaxMaxRange = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasObjectTempSpotRange120_200DegC(objTempSpotMaxMaxRange);

        int objTempSpotMaxMaxMaxRange = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasObjectTempSpotRange200_400DegC(objTempSpotMaxMaxMaxRange);

        // Only the full layout has a 400-600 range counter. It sits between the 200-400 counter
        // and the FPA range counters, so it has to be read at this point.
        if (isFullCounter) {
            metaDataContainer.setNumberOfMeasObjectTempSpotRange400_600DegC((int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32()));
        }


        // Fourteen FPA temperature-range counters follow, in ascending range order from below 0 to
        // 60 and above.
        int measLrFpaTempRangeMin_0DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRangeMin_0DegC(measLrFpaTempRangeMin_0DegC);

        int measLrFpaTempRange0_5DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange0_5DegC(measLrFpaTempRange0_5DegC);

        int measLrFpaTempRange5_10DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange5_10DegC(measLrFpaTempRange5_10DegC);

        int measLrFpaTempRange10_15DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange10_15DegC(measLrFpaTempRange10_15DegC);

        int measLrFpaTempRange15_20DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange15_20DegC(measLrFpaTempRange15_20DegC);

        int measLrFpaTempRange20_25DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange20_25DegC(measLrFpaTempRange20_25DegC);

        int measLrFpaTempRange25_30DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange25_30DegC(measLrFpaTempRange25_30DegC);

        int measLrFpaTempRange30_35DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange30_35DegC(measLrFpaTempRange30_35DegC);

        int measLrFpaTempRange35_40DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange35_40DegC(measLrFpaTempRange35_40DegC);

        int measLrFpaTempRange40_45DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange40_45DegC(measLrFpaTempRange40_45DegC);

        int measLrFpaTempRange45_50DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange45_50DegC(measLrFpaTempRange45_50DegC);

        int measLrFpaTempRange50_55DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange50_55DegC(measLrFpaTempRange50_55DegC);

        int measLrFpaTempRange55_60DegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange55_60DegC(measLrFpaTempRange55_60DegC);

        int measLrFpaTempRange60_MaxDegC = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasLrFpaTempRange60_MaxDegC(measLrFpaTempRange60_MaxDegC);

        int measAutoMode = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasAutoMode(measAutoMode);

        int measManualMode = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasManualMode(measManualMode);

        int measHeatDetectorMode = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasHeatDetectorMode(measHeatDetectorMode);

        int measColdDetectorMode = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasColdDetectorMode(measColdDetectorMode);

        int measED05Min = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasEDMin_05(measED05Min);

        int measED05_07 = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasED05_07(measED05_07);

        int measED07_09 = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasED07_09(measED07_09);

        int measED09_95 = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasED09_095(measED09_95);

        int measED95_Max = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasED095_Max(measED95_Max);

        // Four extra colour-mode counters exist only in the full layout, and they come before the
        // RainbowLow counter.
        if (isFullCounter) {

            int measInferno = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumberOfMeasColorModeInferno(measInferno);

            int measoneOfMeasColorModeBone = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumberOfMeasColorModeBone(measoneOfMeasColorModeBone);

            int numberOfMeasColorModeWarm = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumberOfMeasColorModeWarm(numberOfMeasColorModeWarm);

            int numberOfMeasColorModeRainbowHigh = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumberOfMeasColorModeRainbowHigh(numberOfMeasColorModeRainbowHigh);

        }

        int numOfMeasColorRainbowLow = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasColorModeRainbowLow(numOfMeasColorRainbowLow);

        // Both this block and the next use the same condition, so when the flag is set the reads
        // run RainbowHighMed, Iron, GreyLinear, ColorScaleLocked, back to back.
        if (isColorRainbowMedHigh) {
            metaDataContainer.setNumOfMeasColorRainbowHighMed((int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32()));
        }

        if (isColorRainbowMedHigh) {

            int numOfMeasColorModeIron = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumOfMeasColorModeIron(numOfMeasColorModeIron);

            int measOfGreyLinear = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumOfMeasGreyLinear(measOfGreyLinear);

            int numberOfMeasColorScaleLocked = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumOfMeasColorScaleLocked(numberOfMeasColorScaleLocked);
        }

        int numberOfMeasCenterSpotEnabled = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasCenterSpotEnabled(numberOfMeasCenterSpotEnabled);

        int numberOfMeasHotSpotEnabled = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasHotSpotEnabled(numberOfMeasHotSpotEnabled);

        int numberOfMeasColdSpotEnabled = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setNumberOfMeasColdSpotEnabled(numberOfMeasColdSpotEnabled);

        int powerOnCyclesWithAaBattery = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setPowerOnCyclesWithAaBattery(powerOnCyclesWithAaBattery);

        int powerOnCyclesWithOxiBattery = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setPowerOnCyclesWithOxiBattery(powerOnCyclesWithOxiBattery);

        int cyclesOutOfTemp = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setOutOfTempCycles(cyclesOutOfTemp);

        int cyclesOutOfBatTemp = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setOutOfBatTempCycles(cyclesOutOfBatTemp);

        int cyclesInternalError = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
        metaDataContainer.setInternalErrorCycles(cyclesInternalError);

        // Five audio counters close the full layout; nothing in this method reads after them.
        if (isFullCounter) {

            int numRecordingsMic = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumRecordingsMic(numRecordingsMic);

            int numRecordingBud = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumRecordingsHeadset(numRecordingBud);

            int numMicPlayBack = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumPlayBackMic(numMicPlayBack);

            int numBudPlayBack = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumPlayBackHeadset(numBudPlayBack);

            int numAudioOn = (int) Integer.toUnsignedLong(thermalMetaDataGTC400.readUint32());
            metaDataContainer.setNumAudioOn(numAudioOn);
        }
    }

    /**
     * images must hold the whole record: each get past the end of the copied buffer throws
     * BufferUnderflowException, and a null array fails at images.length. Fields are read strictly
     * in sequence, so adding or removing a read here shifts every later field.
     */
    public GTCMetaDataContainer parse(byte [] images) {
        int size = images.length;
        GTCMetaDataContainer metaDataContainer = new GTCMetaDataContainer();
        MetaDataReader metaData = new MetaDataReader();
        // Copies the input byte by byte into a new buffer of the same length, so later changes to
        // images don't reach the parse.
        metaData.target = ByteBuffer.allocate(size);
        for (byte datum : images) {
            ((ByteBuffer) metaData.target).put(datum);
        }
        ((ByteBuffer) metaData.target).position(0);
        // The copy loop leaves the position at the end, so the rewind just above is needed before
        // the first get. The layout version is then read as four raw signed bytes: main, sub, bug,
        // dummy.
        GTCVersionNo ui8LayoutMetaData = new GTCVersionNo();
        ui8LayoutMetaData.setUi8Main(((ByteBuffer) metaData.target).get());
        ui8LayoutMetaData.setUi8Sub(((ByteBuffer) metaData.target).get());
        ui8LayoutMetaData.setUi8Bug(((ByteBuffer) metaData.target).get());
        ui8LayoutMetaData.setUi8Dummy(((ByteBuffer) metaData.target).get());
        metaDataContainer.setTyMetaDataLayoutVersion(ui8LayoutMetaData);

        // The software version follows in the same four-byte form.
        GTCVersionNo ui8SwVersion = new GTCVersionNo();
        ui8SwVersion.setUi8Main(((ByteBuffer) metaData.target).get());
        ui8SwVersion.setUi8Sub(((ByteBuffer) metaData.target).get());
        ui8SwVersion.setUi8Bug(((ByteBuffer) metaData.target).get());
        ui8SwVersion.setUi8Dummy(((ByteBuffer) metaData.target).get());
        metaDataContainer.setTySwVersion(ui8SwVersion);


        StringBuilder sb = new StringBuilder();

        //device name, 19 bytes
        for (int i = 0; i < 19; i++) {
            byte toHex = ((ByteBuffer) metaData.target).get();
            // %02X on a Byte adds 256 to negative values, so every byte yields exactly two digits;
            // e.g. -1 gives "FF".
            String format = String.format("%02X", toHex);
            //append it to string builder
            sb.append(format);
        }
        metaDataContainer.setStrDeviceName(hexToString(sb.toString()));

        // This single byte at offset 27 separates the name from the serial number.
        int aligning01 = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setArrui8Aligning01(aligning01);

        // The serial number is read as a uint32 and stored through an int cast, which keeps its
        // low 32 bits.
        long s = metaData.readUint32();
        metaDataContainer.setUi32DeviceSerialNoNumericalPart((int) s);

        // The name is decoded a second time from the same hex and written to the deviceName field,
        // replacing whatever the constructor set; extractPayload reads that field later.
        String deviceName = hexToString(sb.toString());
        this.deviceName = deviceName;

        // The frame size defaults to 120 by 160 values and becomes 192 by 256 when the name
        // contains "GTC_600C". This size decides how many values are read next, so a name that
        // picks the wrong size misaligns every field after the frame.
        int fw = 120;
        int ht = 160;
        if (deviceName.contains("GTC_600C")) {
            fw = 192;
            ht = 256;
        }

        // The first index runs over fw and the second over ht, filled in read order: [0][0],
        // [0][1] up to [0][ht-1], then [1][0]. A 120 by 160 frame takes 19200 readUint16 calls.
        int[][] arrui16FrameBufferTempDataInCentiDegCRotated = new int[fw][ht];
        for (int x = 0; x < fw; x++) {
            for (int y = 0; y < ht; y++) {
                arrui16FrameBufferTempDataInCentiDegCRotated[x][y] = metaData.readUint16();

            }
        }

        metaDataContainer.setArrui16FrameBufferTempDataInCentiDegC(arrui16FrameBufferTempDataInCentiDegCRotated);

        float flScaleTempMinInDegC = metaData.readFloat();
        metaDataContainer.setFlScaleTempMinInDegC(flScaleTempMinInDegC);

        float flScaleTempMaxInDegC = metaData.readFloat();
        metaDataContainer.setFlScaleTempMaxInDegC(flScaleTempMaxInDegC);

        // Four display-setting bytes follow; only the first two are decoded into flags at the end
        // of this method.
        int firstByte = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setDisplaySettingsfirstByte(firstByte);
        int disPlaySettingsSecondByte = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setDisplaySettingsSecondByte(disPlaySettingsSecondByte);
        int displaySettingsThirdByte = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setDisplaySettingsthirdByte(displaySettingsThirdByte);
        int disPlaySettingsForthByte = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setDisplaySettingsfourthByte(disPlaySettingsForthByte);

        int ui8ColorPallette = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setUi8ColorPalletteIndex(ui8ColorPallette);

        int aligning02 = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setArrui8Aligning02(aligning02);


        // The picture-in-picture size. The temperature grid below is built only when Y is at most
        // 240 and X at most 320, and the size also sets the crop offsets.
        int ui16PicInPicSizeX = metaData.readUint16();
        metaDataContainer.setUi16PicInPicSizeX(ui16PicInPicSizeX);

        int ui16PicInPicSizeY = metaData.readUint16();
        metaDataContainer.setUi16PicInPicSizeY(ui16PicInPicSizeY);

        int ui8Opacity = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setUi8Opacity(ui8Opacity);

        int ui8HotPix = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setUi8HotSeekerThdInPer(ui8HotPix);

        int ui8ColdPix = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setUi8ColdSeekerThdInPer(ui8ColdPix);


        int ui8CenterFieldOfInterestRadius = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setUi8CenterFieldOfInterestRadius(ui8CenterFieldOfInterestRadius);

        int arrui8Aligning03 = metaData.readUint16();
        metaDataContainer.setArrui8Aligning03(arrui8Aligning03);

        float ui8Reflected = metaData.readFloat();
        metaDataContainer.setFlReflectedTempInDegC(ui8Reflected);

        float flSysTemperatureInDegC = metaData.readFloat();
        metaDataContainer.setFlSysTemperatureInDegC(flSysTemperatureInDegC);

        float flUserEmissionDegree = metaData.readFloat();
        metaDataContainer.setFlUserEmissionDegree(flUserEmissionDegree);

        // The emissivity material and the three aligning bytes come from get directly, so each
        // value is a signed byte.
        byte ui8EmissivityMaterial = ((ByteBuffer) metaData.target).get();
        metaDataContainer.setUi8EmissivityMaterial(ui8EmissivityMaterial);

        int[] arrui8Aligning05 = new int[3];

        arrui8Aligning05[0] = ((ByteBuffer) metaData.target).get();
        arrui8Aligning05[1] = ((ByteBuffer) metaData.target).get();
        arrui8Aligning05[2] = ((ByteBuffer) metaData.target).get();

        metaDataContainer.setArrui8Aligning05(arrui8Aligning05);

        // readUint16 returns an unsigned value, and the short cast reinterprets its low 16 bits as
        // signed: 65535 becomes -1 and 65534 becomes -2.
        int i16VisCamShiftVgaX = metaData.readUint16();
        metaDataContainer.setI16VisCamShiftVgaX((short) i16VisCamShiftVgaX);

        int i16VisCamShiftVgaY = metaData.readUint16();
        metaDataContainer.setI16VisCamShiftVgaY((short) i16VisCamShiftVgaY);

        int ui8VisCamFlipX = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setUi8VisCamFlipX(ui8VisCamFlipX);

        int ui8VisCamFlipY = CastUtil.uByteToInt(((ByteBuffer) metaData.target).get());
        metaDataContainer.setUi8VisCamFlipY(ui8VisCamFlipY);

        int arrui8Aligning04 = metaData.readUint16();
        metaDataContainer.setArrui8Aligning04(arrui8Aligning04);

        float flVisCamScaleVgaQvga = metaData.readFloat();
        metaDataContainer.setFlVisCamScaleVgaQvga(flVisCamScaleVgaQvga);

        byte ui8WarmupModeActive = ((ByteBuffer) metaData.target).get();
        metaDataContainer.setUi8WarmupModeActive(ui8WarmupModeActive);

        byte oneDataByte = ((ByteBuffer) metaData.target).get();
        metaDataContainer.setUi8IrGainMode(oneDataByte);

        // The same local is reused for both thresholds. Each holds the raw readUint16 value, with
        // no short cast.
        int irGainDataByte = metaData.readUint16();
        metaDataContainer.setI16InaccuracyWarningLowGainLowTempThdInDegC(irGainDataByte);

        irGainDataByte = metaData.readUint16();
        metaDataContainer.setI16InaccuracyWarningHighGainHighTempThdInDegC(irGainDataByte);

        // The rest of the record depends on the layout version. Exactly 3.0.0 skips 26 bytes and
        // reads the counter block with the rainbow group; any other version takes the longer path
        // below.
        GTCVersionNo tyMetaDataLayoutVersion = metaDataContainer.getTyMetaDataLayoutVersion();
        if (tyMetaDataLayoutVersion.getUi8Main() == 3 && tyMetaDataLayoutVersion.getUi8Sub() == 0 && tyMetaDataLayoutVersion.getUi8Bug() == 0) {

            // The 26 bytes are discarded; only their count matters, because it puts the counter
            // block at the right position.
            int i = 0;
            //passing 26 bytes
            while (i < 26) {
                ((ByteBuffer) metaData.target).get();
                i++;
            }

            // On this path no device type, capability list or unique software ID is set on the
            // container.
            readCounters(metaDataContainer, metaData, false, true);

        } else {
            // Every layout other than 3.0.0 carries this 16-bit aligning field here.
            int arrui8Aligning06 = metaData.readUint16();
            metaDataContainer.setArrui8Aligning06(arrui8Aligning06);

            tyMetaDataLayoutVersion = metaDataContainer.getTyMetaDataLayoutVersion();
            // Only exactly 2.0.1 has a three-byte date code at this point, decoded one char per
            // byte. For other versions the system ID follows at once.
            if (tyMetaDataLayoutVersion.getUi8Main() == 2 && tyMetaDataLayoutVersion.getUi8Sub() == 0 && tyMetaDataLayoutVersion.getUi8Bug() == 1) {
                StringBuilder sb1 = new StringBuilder();

                for (int i = 0; i < 3; i++) {
                    byte toHex = ((ByteBuffer) metaData.target).get();
                    String hexString1 = String.format("%02X", toHex);
                    //append it to string builder
                    sb1.append(hexString1);
                }
                metaDataContainer.setStrDeviceDateCode(hexToString(sb1.toString()));
            }
            long systemID = metaData.readUint32();
            metaDataContainer.setSystemID((int) systemID);

            StringBuilder uniqueSoftwareIDString = new StringBuilder();

            uniqueSoftwareIDString.append(IntStream.range(0, 11).mapToObj(new ByteBufferFactory(metaData)).filter(new AttachmentFilter(6)).map(new ValueConverter(0)).collect(Collectors.joining()));

            String newUniqueSoftwareID = uniqueSoftwareIDString.toString();

            newUniqueSoftwareID = hexToString(newUniqueSoftwareID).trim();

            metaDataContainer.setUniqueSoftwareID(newUniqueSoftwareID);
            // A match with the fixed software-ID literal marks a ratio file. The same literal is
            // tested again below to enable trace data and the full counter block.
            boolean isRatioFile = metaDataContainer.getUniqueSoftwareID().equals("1600A02AE9");

            ArrayList<DeviceCapability> deviceMetadataCapabilities = new ArrayList<>();
            // Any name containing "600" takes this path, a wider test than the "GTC_600C" check
            // used for the frame size.
            if (deviceName.contains("600")) {
                DeviceType deviceType = isRatioFile ? DeviceType.GTC600C_RATIO : DeviceType.GTC600C;
                metaDataContainer.setDeviceType(deviceType);
                // Each version part is compared on its own: 2.1.0 and 3.1.2 pass, while 2.0.1 and
                // 3.0.5 fail because sub is 0.
                boolean isVersion20 = tyMetaDataLayoutVersion.getUi8Main() >= 2 && tyMetaDataLayoutVersion.getUi8Sub() >= 1 && tyMetaDataLayoutVersion.getUi8Bug() >= 0;
                ((ByteBuffer) metaData.target).position(((ByteBuffer) metaData.target).position() + 1);
                // The one-byte skip above happens for every "600" name, whatever the version. Only
                // versions that pass then hold the debarrel float followed by the rotate float.
                if (isVersion20) {
                    deviceMetadataCapabilities.add(DeviceCapability.ROTATE);
                    deviceMetadataCapabilities.add(DeviceCapability.DEBARREL);
                    metaDataContainer.setDebarrel(metaData.readFloat());
                    metaDataContainer.setRotate(metaData.readFloat());
                }
            } else {
                // Names without "600" are typed GTC400C, and no extra bytes are read for them.
                metaDataContainer.setDeviceType(DeviceType.GTC400C);
            }


            //trace data available
            if ("1600A02AE9".equals(newUniqueSoftwareID.toString().trim())) {
                // Only trace-data files carry the counter block here, read in the full layout
                // without the rainbow group; other files stop reading at this point.
                deviceMetadataCapabilities.add(DeviceCapability.TRACE_DATA);
                readCounters(metaDataContainer, metaData, true, false);
            }


            // The list may be empty; it is set for every record whose layout is not 3.0.0.
            metaDataContainer.setDeviceMetadataCapabilities(deviceMetadataCapabilities);
        }

        // The grid, min, max, center and offsets are set only when the picture-in-picture size
        // fits within 320 by 240; otherwise parse leaves those container fields unset.
        if (metaDataContainer.getUi16PicInPicSizeY() <= 240 && metaDataContainer.getUi16PicInPicSizeX() <= 320) {

            int picSizeXValue = metaDataContainer.getUi16PicInPicSizeX();
            int picSizeYValue = metaDataContainer.getUi16PicInPicSizeY();

            float[][] tempPalettes;
            float center;
            int xOffset;
            int yOffset ;
            if(deviceName.contains("GTC_600C")){
                 // The window shrinks by (320 - X) / 2.5 columns and (240 - Y) / 2.5 rows on each
                 // side, truncated. PiP 320 by 240 gives 0 and 0. PiP 160 by 120 gives 64 and 48,
                 // which fills rows 48 to 143 and columns 64 to 191 of the 192 by 256 grid.
                 xOffset = (int) ((320.0f - picSizeXValue) /2.5f);
                 yOffset = (int) ((240.0f- picSizeYValue)/2.5f);

                // Cells outside the window stay 0.
                tempPalettes = new float[fw][ht];
               for (int i = yOffset; i < fw - yOffset; i++) {
                    for (int j =xOffset ; j < ht - xOffset; j++) {
                        float center1;
                        int i1 = arrui16FrameBufferTempDataInCentiDegCRotated[i][j];
                        // values above 9999 hold a negative temperature as inverted bits
                        if (i1 > 9999) {
                            // Inverting the digits of the binary string and adding 1 gives the
                            // two's-complement magnitude over that string's width. For example,
                            // 65526 is 1111111111110110; inverted it is 1001, or 9, plus 1 is 10,
                            // so the cell gets -1.0. Magnitudes above 20 are stored as -20.
                            String binaryString = Integer.toBinaryString(i1);
                            char[] charArray = binaryString.toCharArray();
                            for (int k = 0; k < charArray.length; k++) {
                                char bit = charArray[k];
                                if (bit == 49) {
                                    charArray[k] = 48;
                                } else if (bit == 48) {
                                    charArray[k] = 49;
                                }
                            }
                            String bin = String.valueOf(charArray);
                            int value = Integer.parseInt(bin, 2) + 1;
                            center1 = value / 10.0f;
                            tempPalettes[i][j] = -center1;
                            if (center1 > 20) {
                                tempPalettes[i][j] = -20;
                            }
                        } else {
                            // Raw values up to 9999 are tenths of a degree: 235 becomes 23.5.
                            center1 = i1 / 10f;
                            tempPalettes[i][j] = center1;
                        }
                    }
                }
               // The center is the mean of the four cells around the middle of the grid,
               // [95][127], [96][127], [95][128] and [96][128] for 192 by 256, taken after
               // conversion.
               center = (tempPalettes[fw / 2 - 1][ht / 2 - 1] +
                        tempPalettes[fw / 2][ht / 2 - 1] +
                        tempPalettes[fw / 2 - 1][ht / 2] +
                        tempPalettes[fw / 2][ht / 2]) / 4.0f;
            } else {
                 // For other devices the offsets use integer division by 4, so PiP 160 by 120
                 // gives 40 and 30. The grid is allocated from the PiP size with X as the first
                 // index; with PiP 320 by 240 both offsets are 0 and the whole 120 by 160 frame is
                 // copied.
                 xOffset = ((320 - picSizeXValue) / 4);
                yOffset = ((240 - picSizeYValue) / 4);
                tempPalettes = new float[picSizeXValue][picSizeYValue];

                // The center averages the four raw middle values, [59][79], [60][79], [59][80] and
                // [60][80], before conversion; it is converted after the branch.
                center = (arrui16FrameBufferTempDataInCentiDegCRotated[fw / 2 - 1][ht / 2-1] +
                        arrui16FrameBufferTempDataInCentiDegCRotated[fw / 2][ht / 2-1] +
                        arrui16FrameBufferTempDataInCentiDegCRotated[fw / 2 - 1][ht / 2] +
                        arrui16FrameBufferTempDataInCentiDegCRotated[fw / 2][ht / 2]) / 4.0f;

                for (int j = yOffset; j < fw - yOffset; j++) {
                    for (int i = xOffset; i < ht - xOffset; i++) {

                        float pixel = (float) arrui16FrameBufferTempDataInCentiDegCRotated[j][i];
                        // Raw values here are hundredths of a degree offset by 10000: 12350
                        // becomes 23.5 and 9500 becomes -5.0.
                        tempPalettes[j][i] = (pixel - 10000)/100f;
                    }
                }
            }

            // Applies the same offset conversion to the averaged raw center for non-600C devices,
            // so an average of 12350 gives 23.5; the 600C center is already in degrees.
            if(!deviceName.contains("GTC_600C")){
                center = (center - 10000) / 100f;
            }

            // The scan starts from the first window cell and covers the same window the fill loops
            // wrote: rows yOffset to height - yOffset - 1 and columns xOffset to width - xOffset -
            // 1. If the window is empty, min and max both equal that first cell.
            float min = tempPalettes[yOffset][xOffset];
            int width=0 , height=0;
            width = 160;
            height = 120;

            if(deviceName.contains("GTC_600C")){
                width = 256;
                height = 192;
            }

            float max = min;
            for (int j = yOffset; j <  height - yOffset; j++) {
                for (int i = xOffset; i < width - xOffset; i++) {

                    float val = tempPalettes[j][i];
                    if (min > val) min = val;
                    if (max < val) max = val;
                }
            }

            metaDataContainer.setMin(min);
            metaDataContainer.setMax(max);
            metaDataContainer.setCenter(center);
            metaDataContainer.setThermalValues(tempPalettes);
            metaDataContainer.setxOffset(xOffset);
            metaDataContainer.setyOffset(yOffset);
        }

        // The first display byte is padded to 8 binary digits, so index 0 is the most significant
        // bit. The bits map as 0x80 cold spot, 0x40 hot spot, 0x20 cold seeker, 0x10 hot seeker,
        // 0x08 picture-in-picture, 0x04 alpha, 0x02 visual-camera colour and 0x01 auto scale; e.g.
        // 0x81 sets cold spot and auto scale. Flags are only set true here, never cleared.
        String binaryFirstByte = Integer.toBinaryString(metaDataContainer.getDisplaySettingsfirstByte());
        StringBuilder str1stByte = new StringBuilder(binaryFirstByte);
        while (str1stByte.length() < 8) {
            str1stByte.insert(0, '0');
        }
        char[] firstByteChars = str1stByte.toString().toCharArray();
        for (int i = 0; i < firstByteChars.length; i++) {
            if (firstByteChars[i] == '1') {
                switch (i) {
                    case 0:
                        metaDataContainer.setColdSpotEnabled(true);
                        break;
                    case 1:
                        metaDataContainer.setHotSpotEnabled(true);
                        break;
                    case 2:
                        metaDataContainer.setColdSeeker(true);
                        break;
                    case 3:
                        metaDataContainer.setHotSeeker(true);
                        break;
                    case 4:
                        metaDataContainer.setPicInPicEnabled(true);
                        break;
                    case 5:
                        metaDataContainer.setAlphaEnabled(true);
                        break;
                    case 6:
                        metaDataContainer.setVisCamColor(true);
                        break;
                    case 7:
                        metaDataContainer.setTempScaleAuto(true);
                        break;
                }
            }
        }

        // The second byte is padded only to 2 digits. For values 0 to 3, index 0 is bit 0x02
        // (Fahrenheit) and index 1 is bit 0x01 (center spot). A longer string moves the indices to
        // its two leading digits; e.g. 5 is "101" and sets only the Fahrenheit flag.
        String binarySecondByte = Integer.toBinaryString(metaDataContainer.getDisplaySettingsSecondByte());
        StringBuilder str2ndByte = new StringBuilder(binarySecondByte);
        while (str2ndByte.length() < 2) {
            str2ndByte.insert(0, '0');
        }
        char[] secondByte = str2ndByte.toString().toCharArray();
        for (int i = 0; i < secondByte.length; i++) {
            if (secondByte[i] == '1') {
                switch (i) {
                    case 0:
                        metaDataContainer.setDisplayInDegF(true);
                        break;
                    case 1:
                        metaDataContainer.setCenterSpotEnabled(true);
                        break;
                }
            }
        }

        return metaDataContainer;
    }

    /** Same as {@link #parse(byte[])}. */
    public GTCMetaDataContainer createMetadata(byte[] payload) {
        // Passes the payload to parse unchanged, so it updates deviceName just as parse does.
        return parse(payload);
    }

    /**
     * Cuts the payload out of a framed record. A big-endian 16-bit length at bytes 22 and 23,
     * minus 2, gives the first segment, which starts at byte 24: 0x01 0x2C is 300, so 298 bytes
     * from 24 to 321. When ThermalUtils.isGtc400c returns false for deviceName, a second length at
     * bytes 65559 and 65560, which is 65535 bytes after offset 24, marks a segment from byte 65561
     * that is appended after the first.
     */
    public byte[] extractPayload(byte[] metaData){
        if (metaData.length < 24) {
            throw new IllegalArgumentException("Metadata too short: " + metaData.length);
        }
        // %02X yields two hex digits even for negative bytes, so parsing the four digits gives an
        // unsigned value from 0 to 65535, with byte 22 as the high byte.
        byte[] byteArray1 = {metaData[22], metaData[23]};

        StringBuilder hex1 = new StringBuilder();

        for (int i = 0; i < 2; i++) {
            byte aByte = byteArray1[i];
            String hexChar = String.format("%02X", aByte);
            //append it to string builder
            hex1.append(hexChar);
        }
        // Logs the raw length field in hex under a fixed tag.
        Log.d("--------------", "kk" + hex1.toString());

        int hex1Lenght = Integer.parseInt(hex1.toString(), 16);
        // The field's value is 2 more than the number of bytes copied.
        hex1Lenght = hex1Lenght - 2;
        // Rejects a field below 2, and any segment that would run past the end of the array,
        // before allocating.
        if (hex1Lenght < 0 || hex1Lenght > metaData.length - 24) {
            throw new IllegalArgumentException("Invalid payload length: " + hex1Lenght);
        }
        byte[] bytes1 = new byte[hex1Lenght];
        System.arraycopy(metaData, 24, bytes1, 0, hex1Lenght);
        byte[] result;
        if (ThermalUtils.isGtc400c(deviceName)) {
            result = bytes1;
        } else {
            // The second length field sits at 65559 and 65560, so the array must reach index
            // 65560.
            if (metaData.length < 65561) {
                throw new IllegalArgumentException("Metadata too short: " + metaData.length);
            }
            byte[] byteArray2 = {metaData[65559], metaData[65560]};
            StringBuilder hex = new StringBuilder();

            for (int i = 0; i < 2; i++) {
                byte aByte = byteArray2[i];
                String hexChar = String.format("%02X", aByte);
                //append it to string builder
                hex.append(hexChar);
            }
            Log.d("--------------", "kk" + hex.toString());

            int hex2Lenght = Integer.parseInt(hex.toString(), 16);
            hex2Lenght = hex2Lenght - 2;
            // A second segment is empty when its field is exactly 2.
            if (hex2Lenght < 0 || hex2Lenght > metaData.length - 65561) {
                throw new IllegalArgumentException("Invalid payload length: " + hex2Lenght);
            }
            byte[] bytes = new byte[hex2Lenght];
            System.arraycopy(metaData, 65561, bytes, 0, hex2Lenght);

            // The result is the first segment followed by the second, with nothing between them.
            result = new byte[hex1Lenght + hex2Lenght];
            System.arraycopy(bytes1, 0, result, 0, hex1Lenght);
            System.arraycopy(bytes, 0, result, hex1Lenght, hex2Lenght);
        }
        return result;
    }

    /**
     * Ignores its argument and sets neither field, so both stay null until parse assigns
     * deviceName; calling extractPayload before any parse passes null to ThermalUtils.isGtc400c.
     */
    public MetaDataParser(int value) {
    }
}
