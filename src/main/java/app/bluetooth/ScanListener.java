package app.bluetooth;

/**
 * Registered with a BLE scanner to be handed the devices it finds; the scanner adds them to the
 * manager's device lists.
 */
public interface ScanListener {
}
