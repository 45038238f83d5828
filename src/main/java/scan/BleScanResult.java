package scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

/**
 * One result of a BLE scan: the device and the raw bytes of its advertisement.
 */
public final class BleScanResult {

    public final ScanResult result;

    public BleScanResult(ScanResult result) {
        this.result = result;
    }

    public BluetoothDevice getDevice() {
        return result.getDevice();
    }

    /**
     * The advertisement and scan response bytes; null when the result has none.
     */
    public byte[] getScanRecord() {
        ScanRecord record = result.getScanRecord();
        return record != null ? record.getBytes() : null;
    }
}
