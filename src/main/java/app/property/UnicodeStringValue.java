package app.property;

/**
 * A UTF-16LE string (VT_LPWSTR), with its NUL terminator.
 */
public final class UnicodeStringValue {
    public final byte[] value;

    public UnicodeStringValue(byte[] value) {
        this.value = value;
    }
}
