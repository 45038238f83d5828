package app.thermal;

/**
 * Camera model a thermal image file was recorded with, as told by its metadata.
 */
public enum DeviceType {
    GTC400C,
    GTC600C,
    /** A GTC600C file whose thermal data is stored as a ratio image. */
    GTC600C_RATIO
}
