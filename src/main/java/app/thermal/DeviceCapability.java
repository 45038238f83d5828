package app.thermal;

/**
 * Features the metadata of a thermal image file announces for its device.
 */
public enum DeviceCapability {
    /** The image must be rotated to its recorded orientation. */
    ROTATE,
    /** The visual image carries lens distortion to be corrected. */
    DEBARREL,
    /** The file carries trace (measurement track) data. */
    TRACE_DATA
}
