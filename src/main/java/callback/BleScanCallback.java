/*
 * Wraps each scan result, whether it comes singly or in a batch, in a BleScanResult and passes it
 * to handler.onScanResult in delivery order. A failed scan is logged with its error code, and the
 * handler's scanning flag is cleared.
 */
package callback;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import app.client.BleScanHandler;

import java.util.List;

import scan.BleScanResult;

/**
 * Hands the results of the system BLE scanner to a BleScanHandler.
 */
public final class BleScanCallback extends ScanCallback {

    public final BleScanHandler handler;

    public BleScanCallback(BleScanHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        handler.onScanResult(new BleScanResult(result));
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Batch results go through the same per-result path, so the handler needs no separate
        // batch handling.
        for (ScanResult result : results) {
            handler.onScanResult(new BleScanResult(result));
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        Log.e("BTDeviceManagerBLE", "BLE scan failed: " + errorCode);
        handler.scanning = false;
    }
}
