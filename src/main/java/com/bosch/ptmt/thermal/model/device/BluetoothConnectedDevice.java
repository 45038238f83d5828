/*
 * Represents one Bluetooth device (name, MAC address, display name, birth date), and also keeps a
 * registry of such devices in its btDevices list. Each registered device is stored as JSON in a
 * "Device" file under files/Devices/<mac>/, written through toJSON and read back through fromJSON.
 * init rebuilds the list from those folders and must run before addBtDevice, removeBtDevice or
 * renameBtDevice, because those methods walk btDevices without a null check. Devices are matched
 * by MAC address throughout, and display-name changes are kept in memory and on disk by separate
 * methods.
 */
package com.bosch.ptmt.thermal.model.device;

import app.ui2.DirectoryFilter;
import app.ui2.ThermalUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothConnectedDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String macAddress;
    private String displayName;
    /**
     * Not written by toJSON or read by fromJSON, so it only lives as long as this object and is
     * lost when the registry is reloaded.
     */
    private Date birthDate;

    /**
     * Stays null until init runs; devices built by fromJSON keep their own list null.
     */
    private ArrayList<BluetoothConnectedDevice> btDevices = null;

    /**
     * Returns null for null input or when "device_address" is missing, because getString throws
     * and the catch turns that into null. optString gives "" for missing name keys, so
     * {"device_name":"GLM","device_address":"AA"} yields displayName "GLM" through the fallback
     * below.
     */
    @SuppressLint("LongLogTag")
    private static BluetoothConnectedDevice fromJSON(JSONObject jsonBTDevice) {
        BluetoothConnectedDevice device = null;
        if (jsonBTDevice == null){
            return device;
        }
        try {
            device = new BluetoothConnectedDevice();
            device.name = jsonBTDevice.optString("device_name");
            device.macAddress = jsonBTDevice.getString("device_address");
            device.displayName = jsonBTDevice.optString("display_name");

            // Fall back to the device name when no display name was stored
            if (device.displayName.equals("")) {
                device.setDisplayName(device.getName());
            }
        } catch (JSONException e) {
            Log.e("BluetoothConnectedDevice ", "JSONException ", e);
            return null;
        }
        return device;
    }

    /**
     * Builds files/Devices/<mac> for the given device and creates it on the way, so callers can
     * write straight into it; removeBtDevice also goes through here, so the folder exists just
     * before it is deleted.
     */
    private File getDeviceFolder(Context context, BluetoothConnectedDevice device) {
        File deviceFolder = new File(context.getFilesDir().getAbsolutePath(),
                "Devices/" + device.getMacAddress());
        deviceFolder.mkdirs();
        return deviceFolder;
    }


    /**
     *     Resolve best name between Name and Display name
     */
    private String getDisplayName(){
        // Only a null displayName falls back to name; an empty string is returned as is.
        if( displayName  ==  null  &&  name  !=  null)
            return name;
        else
            return displayName;
    }

    /**
     * Writes only the given device's JSON into its own folder, not the whole list, so each device
     * has exactly one file.
     */
    private void saveBtDeviceList(Context context, BluetoothConnectedDevice device){

        File deviceListFile = new File(getDeviceFolder(context, device), "Device");
        ThermalUtils.writeJsonToFile(device.toJSON(), deviceListFile);
    }

    /**
     * Null fields are left out, so a device with no display name is written without "display_name"
     * and fromJSON later fills it from the name.
     */
    @SuppressLint("LongLogTag")
    private JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {

            if (name != null)
                json.put("device_name", name);

            if (macAddress != null)
                json.put("device_address", macAddress);

            if (displayName != null)
                json.put("display_name", displayName);
        } catch (JSONException e) {
            Log.e("BluetoothConnectedDevice ", "JSONException ", e);
        }
        return json;
    }

    /**
     * A device whose MAC is already listed only has its display name copied onto every matching
     * entry, in memory only, so that change is not written to disk here. A new MAC is appended and
     * saved.
     */
    public void addBtDevice(Context context, BluetoothConnectedDevice device) {
        // First search for the MAC address if already exists. Set the new value if so
        boolean isFound = false;
        for (int i = 0; i < btDevices.size(); i++) {
            if (btDevices.get(i).getMacAddress().equals(device.getMacAddress())) {
                btDevices.get(i).setDisplayName(device.getDisplayName());
                isFound=true;
            }
        }
        if (!isFound) {
            // If mac address not found then add it
            // if already exists into the list, then simply discard the BTDevice
            if (!btDevices.contains(device)) {
                btDevices.add(device);
                saveBtDeviceList(context, device);
            }
        }
    }


    /**
     * Returns the list itself, not a copy, so changes made through it skip the files.
     */
    public ArrayList<BluetoothConnectedDevice> getBtDevices() {
        return btDevices;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces any earlier list with a new one read from disk. listFiles gives null when the
     * Devices folder is absent, which leaves the list empty, and records that fromJSON rejects are
     * skipped.
     */
    public void init(Context context) {
        btDevices = new ArrayList<BluetoothConnectedDevice>();
        File btDevicesFolder = new File(context.getFilesDir().getAbsolutePath(), "Devices");

        File[] files = btDevicesFolder.listFiles(new DirectoryFilter());
        if (files != null) {
            BluetoothConnectedDevice btDevice;
            for (File directory : files) {
                File deviceFile = new File(directory, "Device");
                btDevice = fromJSON(ThermalUtils.readJsonFile(deviceFile));
                if (btDevice != null)
                    btDevices.add(btDevice);
            }
        }
    }

    /**
     * Deletes the whole device folder first, then removes only the first entry with the same MAC,
     * because of the break.
     */
    public void removeBtDevice(Context context, BluetoothConnectedDevice bluetoothConnectedDevice) {
        File deviceFolder = getDeviceFolder(context, bluetoothConnectedDevice);
        ThermalUtils.deleteRecursively(deviceFolder);

        for (int i = 0; i < btDevices.size(); i++) {
            if (btDevices.get(i).getMacAddress().equals(bluetoothConnectedDevice.getMacAddress())) {
                btDevices.remove(i);
                break;
            }
        }
    }

    /**
     * Overwrites the stored JSON with the given device. The name and the display name are then
     * copied onto matching entries in memory.
     */
    public void renameBtDevice(Context context, BluetoothConnectedDevice bluetoothConnectedDevice) {
        // The file is written even when no entry in memory matches, and every matching entry is
        // updated because the loop does not stop at the first hit.
        File bluetoothConnectedDevicesFile = new File(getDeviceFolder(context, bluetoothConnectedDevice),
                "Device");

        ThermalUtils.writeJsonToFile(bluetoothConnectedDevice.toJSON(), bluetoothConnectedDevicesFile);

        for (int i = 0; i < btDevices.size(); i++) {
            if (btDevices.get(i).getMacAddress().equals(bluetoothConnectedDevice.getMacAddress())) {
                btDevices.get(i).setName(bluetoothConnectedDevice.getName());
                btDevices.get(i).setDisplayName(bluetoothConnectedDevice.getDisplayName());
            }
        }
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The MAC address read as a 48-bit number, so measurements keep pointing at the same tool; null
     * without a valid address.
     */
    public Long getId() {
        // Example: "00:1A:2B:3C:4D:5E" becomes "001A2B3C4D5E" and is parsed as hex.
        // "00-1A-2B-3C-4D-5E" keeps its dashes, is 17 characters long and yields null.
        String mac = getMacAddress();
        if (mac == null) {
            return null;
        }
        String hex = mac.replace(":", "");
        // Twelve hex digits are at most 48 bits, so parseLong cannot overflow and the result is
        // never negative; non-hex characters are caught below.
        if (hex.length() != 12) {
            return null;
        }
        try {
            return Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Shows only name and MAC address; displayName and birthDate are left out.
     */
    @Override
    public String toString() {
        StringBuilder device = new StringBuilder("BTDevice [name=").append(name)
                .append(", macAddress=").append(macAddress).append("]");
        return device.toString();
    }
}
