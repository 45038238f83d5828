package app.gis;

/**
 * What a tool model can do beyond sending measurements.
 */
public final class DeviceModels {

    private DeviceModels() {
    }

    /**
     * Thermo detectors take the sync control request that makes them send their measurements.
     */
    public static boolean supportsSync(BleDevice device) {
        return DeviceFilter.isGisDevice(device);
    }
}
