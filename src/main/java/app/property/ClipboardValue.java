package app.property;

/**
 * Clipboard data (VT_CF): a clipboard format and the data bytes after it.
 */
public final class ClipboardValue {
    public final int format;
    public final byte[] data;

    public ClipboardValue(int format, byte[] data) {
        this.format = format;
        this.data = data;
    }
}
