package app.gis;

import app.bluetooth.BluetoothManager;
import app.bluetooth.DeviceListener;

import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes what the device controllers produce on to the DeviceListeners registered with the
 * Bluetooth manager.
 */
public final class GisDeviceListener {

    /** The manager whose listeners are told. */
    public final BluetoothManager listenerRegistry;

    /** Source of the events; the controllers use 0. */
    public final int source;

    public GisDeviceListener(BluetoothManager listenerRegistry, int source) {
        this.listenerRegistry = listenerRegistry;
        this.source = source;
    }

    private CopyOnWriteArrayList<DeviceListener> listeners() {
        CopyOnWriteArrayList<DeviceListener> listeners = listenerRegistry.getListeners();
        return listeners != null ? listeners : new CopyOnWriteArrayList<DeviceListener>();
    }

    /**
     * Image transfer progress in bytes; -1 when the transfer failed.
     */
    public void onProgress(int progress) {
        for (DeviceListener listener : listeners()) {
            listener.onGISPictureProgress(progress);
        }
    }

    /**
     * The picture of a measurement; null when a transfer starts.
     */
    public void onImageReceived(ThermoMeasurement measurement, byte[] picture) {
        for (DeviceListener listener : listeners()) {
            listener.didReceiveGISPicture(measurement, picture);
        }
    }

    /**
     * A distance measurement; downloaded is true for entries of a running history download.
     */
    public void save(DistanceMeasurement measurement, boolean downloaded) {
        for (DeviceListener listener : listeners()) {
            listener.didReceiveGLMMeasurement(measurement, downloaded);
        }
    }
}
