package app.property;

/**
 * A FILETIME (VT_FILETIME): 100 ns units since 1601-01-01, split in two 32-bit halves.
 */
public final class FileTimeValue {
    public final int lowDateTime;
    public final int highDateTime;

    public FileTimeValue(int lowDateTime, int highDateTime) {
        this.lowDateTime = lowDateTime;
        this.highDateTime = highDateTime;
    }
}
