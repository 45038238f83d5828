/*
 * Represents one Wi-Fi device by its SSID, and also keeps a registry of such devices in its
 * wifiDevices list. Each device is saved as JSON in a "WifiDevice" file under
 * files/.WifiDevices/<name>/. getDeviceFolder either uses the SSID as given or strips its first
 * and last character. Adding and renaming use the stripped form, while removal uses the SSID
 * verbatim, so removeWifiDevice expects the SSID without its surrounding quotes. init rebuilds the
 * list from disk and must run, or the list must be supplied, before addWifiDevice,
 * removeWifiDevice or renameWifiDevice.
 */
package com.bosch.ptmt.thermal.model.device;

import app.ui2.DirectoryFilter;
import app.ui2.ThermalUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiConnectedDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ssid;
    /**
     * Null until init, the two-argument constructor or setWifiDevices provides a list.
     */
    private ArrayList<WifiConnectedDevice> wifiDevices = null;

    public WifiConnectedDevice() {
    }

    public WifiConnectedDevice(String ssid, ArrayList<WifiConnectedDevice> wifiDevices){
        this.ssid = ssid;
        this.wifiDevices = wifiDevices;
    }

    /**
     * "device_ssid" is required: if it is missing, getString throws and the result is null, as it
     * is for null input.
     */
    private static WifiConnectedDevice fromJSON(JSONObject jsonWifiDevice) {
        WifiConnectedDevice device = null;
        if (jsonWifiDevice == null){
            return device;
        }
        try {
            device = new WifiConnectedDevice();
            device.ssid = jsonWifiDevice.getString("device_ssid");
        } catch (JSONException e) {
            Log.e("WifiConnectedDevice ", "JSONException ", e);
            return null;
        }
        return device;
    }

    /**
     * When the flag is true the SSID names the folder as is; when false, one character is cut from
     * each end, so "\"HomeNet\"" gives HomeNet. The false case needs an SSID of at least two
     * characters, or substring throws.
     */
    private File getDeviceFolder(Context context, WifiConnectedDevice device, boolean UseSsidOrPlain) {
        String directoryName;
        if(UseSsidOrPlain){
            directoryName = device.getSsid();
        }
        else{
            // Strip the surrounding quotes from the SSID
            directoryName = device.getSsid().substring(1, device.getSsid().length() - 1);

        }
        File deviceFolder = new File(context.getFilesDir().getAbsolutePath(),
                ".WifiDevices/" + directoryName);
        deviceFolder.mkdirs();
        return deviceFolder;
    }

    /**
     * Saves under the stripped folder name, while the JSON keeps the SSID as given, quotes
     * included.
     */
    private void saveWifiDeviceList(Context context, WifiConnectedDevice device){

        File deviceListFile = new File(getDeviceFolder(context, device, false), "WifiDevice");
        ThermalUtils.writeJsonToFile(device.toJSON(), deviceListFile);
    }

    /**
     * An object with a null SSID is written as {}, which fromJSON then rejects.
     */
    private JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            if (ssid != null)
                json.put("device_ssid", ssid);
        } catch (JSONException e) {
            Log.e("WifiConnectedDevice ", "JSONException ", e);
        }
        return json;
    }

    /**
     * An exact SSID match, quotes included, means nothing is done; no other field is updated here.
     * contains compares references, because equals is not overridden.
     */
    public void addWifiDevice(Context context, WifiConnectedDevice device) {
        // First search whether the SSID already exists
        boolean isFound = false;
        for (int i = 0; i < wifiDevices.size(); i++) {
            if (wifiDevices.get(i).getSsid().equals(device.getSsid())) {
                isFound=true;
            }
        }
        if (!isFound) {
            // If the SSID is not found then add it
            // if already exists into the list, then simply discard the device
            if (!wifiDevices.contains(device)) {
                wifiDevices.add(device);
                saveWifiDeviceList(context, device);
            }
        }
    }

    public String getSsid() {
        return ssid;
    }

    public ArrayList<WifiConnectedDevice> getWifiDevices() {
        return wifiDevices;
    }

    /**
     * Each SSID comes back exactly as stored in the JSON, so quoted SSIDs stay quoted in the list.
     * A missing folder gives an empty list.
     */
    public void init(Context context) {
        wifiDevices = new ArrayList<>();
        File wifiDevicesFolder = new File(context.getFilesDir().getAbsolutePath(),
                ".WifiDevices");

        File[] files = wifiDevicesFolder.listFiles(new DirectoryFilter());
        if (files != null) {
            WifiConnectedDevice wifiDevice;
            for (File directory : files) {
                File deviceFile = new File(directory, "WifiDevice");
                wifiDevice = fromJSON(ThermalUtils.readJsonFile(deviceFile));
                if (wifiDevice != null)
                    wifiDevices.add(wifiDevice);
            }
        }
    }

    /**
     * Example: with a stored entry "\"HomeNet\"" and the argument "HomeNet", the folder
     * .WifiDevices/HomeNet is deleted and the entry matches, because the stored SSID is stripped
     * before comparing.
     */
    public void removeWifiDevice(Context context, WifiConnectedDevice wifiConnectedDevice) {
        File deviceFolder = getDeviceFolder(context, wifiConnectedDevice, true);
        ThermalUtils.deleteRecursively(deviceFolder);

        for (int i = 0; i < wifiDevices.size(); i++) {
            if (wifiDevices.get(i).getSsid().substring(1, wifiDevices.get(i).getSsid().length() - 1).equals(wifiConnectedDevice.getSsid())) {
                wifiDevices.remove(i);
            }
        }
    }

    /**
     * Overwrites the JSON in the stripped-name folder with the argument's SSID.
     */
    public void renameWifiDevice(Context context, WifiConnectedDevice wifiConnectedDevice) {
        File wifiConnectedDevicesFile = new File(getDeviceFolder(context, wifiConnectedDevice, false),
                "WifiDevice");

        ThermalUtils.writeJsonToFile(wifiConnectedDevice.toJSON(), wifiConnectedDevicesFile);

        for (int i = 0; i < wifiDevices.size(); i++) {
            if (wifiDevices.get(i).getSsid().equals(wifiConnectedDevice.getSsid())) {

            }
        }
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Replaces the list reference without touching any file.
     */
    public void setWifiDevices(ArrayList<WifiConnectedDevice> wifiDevices) {
        this.wifiDevices = wifiDevices;
    }

    /**
     * The list is printed through each element's own toString; elements loaded by init have a null
     * list, which prints as null.
     */
    @Override
    public String toString() {
        return "WifiConnectedDevice{" +
                "ssid='" + ssid + '\'' +
                ", wifiDevices=" + wifiDevices +
                '}';
    }
}
