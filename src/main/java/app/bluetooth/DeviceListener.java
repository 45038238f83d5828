/*
 * Callbacks delivered to Bluetooth listeners: device list updates, connect and disconnect events,
 * connectivity status codes, distance measurements, and thermal measurements with picture transfer
 * progress and picture bytes.
 */
package app.bluetooth;

import app.gis.BleDevice;

import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;

import java.util.ArrayList;

public interface DeviceListener {
    void onMeasurementResult(DistanceMeasurement distanceMeasurement);

    void onDeviceListChanged(ArrayList<BleDevice> devices);

    void onDeviceConnected(BleDevice bleDevice);

    void onGISPictureProgress(int progress);

    void didReceiveGISPicture(ThermoMeasurement thermoMeasurement, byte[] pictureData);

    void connectivityStatusChanged(int status);

    void didReceiveGISMeasurement(ThermoMeasurement thermoMeasurement);

    void onDeviceDisconnected();

    void didReceiveGLMMeasurement(DistanceMeasurement distanceMeasurement, boolean isFinal);
}
