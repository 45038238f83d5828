package app.gis;

import android.bluetooth.BluetoothDevice;

import com.bosch.ptmt.thermal.model.device.GLMDevice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Sorts tools by the name they advertise: the family token in the name (glm distance meters, gis
 * thermo detectors, gtc thermal cameras) and, for distance meters, the protocol their model speaks
 * (models named 50 send EDC messages, models named 100 sync messages). Names are compared in lower
 * case.
 */
public final class DeviceFilter {

    /**
     * Names for the device codes found in scan records; filled by whoever knows the codes.
     */
    public static final HashMap<String, String> deviceNames = new HashMap<>();

    /**
     * Names that replace those of deviceNames for some codes.
     */
    public static final HashMap<String, String> nameOverrides = new HashMap<>();

    /**
     * Lower-case names of tools that keep the laser on and send a third part for each history
     * entry.
     */
    public static final HashSet<String> laserOnDevices = new HashSet<>();

    private DeviceFilter() {
    }

    private static String lowerName(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ROOT);
    }

    private static String lowerName(BleDevice device) {
        return device == null ? "" : lowerName(device.name);
    }

    /**
     * The number that follows the family token, e.g. 50 for "... glm 50 c"; -1 when there is none.
     */
    private static int modelNumber(String lowerName, String family) {
        int index = lowerName.indexOf(family);
        if (index < 0) {
            return -1;
        }
        int i = index + family.length();
        while (i < lowerName.length() && !Character.isDigit(lowerName.charAt(i))) {
            if (Character.isLetter(lowerName.charAt(i))) {
                return -1;
            }
            i++;
        }
        int start = i;
        while (i < lowerName.length() && Character.isDigit(lowerName.charAt(i))) {
            i++;
        }
        return i > start ? Integer.parseInt(lowerName.substring(start, i)) : -1;
    }

    public static boolean isGlmDevice(BleDevice device) {
        return lowerName(device).contains("glm");
    }

    public static boolean isGisDevice(BleDevice device) {
        return lowerName(device).contains("gis");
    }

    public static boolean isThermalDevice(BleDevice device) {
        return lowerName(device).contains("gtc");
    }

    public static boolean isKnownDevice(BleDevice device) {
        return isGlmDevice(device) || isGisDevice(device) || isThermalDevice(device);
    }

    /**
     * True for distance meters of the 50 line, which speak EDC.
     */
    public static boolean isGlm50(BleDevice device) {
        return modelNumber(lowerName(device), "glm") == 50;
    }

    /**
     * True for distance meters of the 100 line, which speak sync and sync list.
     */
    public static boolean isGlm100(BleDevice device) {
        return modelNumber(lowerName(device), "glm") == 100;
    }

    /**
     * True for a saved distance meter that speaks EDC.
     */
    public static boolean isEdcDevice(GLMDevice device) {
        return device != null && modelNumber(lowerName(device.getName()), "glm") == 50;
    }

    public static boolean isLaserOnDevice(BleDevice device) {
        return laserOnDevices.contains(lowerName(device));
    }

    /**
     * BLE for tools that report a low-energy or dual link, classic RFCOMM otherwise.
     */
    public static boolean isBleDevice(BleDevice device) {
        if (device == null || device.bluetoothDevice == null) {
            return false;
        }
        int type = device.bluetoothDevice.getType();
        return type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL;
    }
}
