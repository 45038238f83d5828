package app.property;

/**
 * An 8-bit string (VT_LPSTR) in the property set's code page, with its NUL terminator.
 */
public final class CodePageStringValue {
    public final byte[] value;

    public CodePageStringValue(byte[] value) {
        this.value = value;
    }
}
