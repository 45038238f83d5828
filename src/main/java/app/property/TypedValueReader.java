package app.property;

import org.apache.poi.util.LittleEndian;

/**
 * Reads one property value of a given variant type from a property set stream (little-endian,
 * each value padded to a multiple of 4 bytes). Types it cannot read throw
 * UnsupportedOperationException.
 */
public final class TypedValueReader {

    private final int type;
    /** The value read: null, Short, Integer, Long, Double or one of the value classes here. */
    public Object value;

    public TypedValueReader(int type) {
        this.type = type;
    }

    /**
     * Reads the value at offset and returns the number of bytes it takes, padding included.
     */
    public int readValue(int offset, byte[] data) {
        int pos = offset;
        switch (type) {
            case 0: // VT_EMPTY
            case 1: // VT_NULL
                value = null;
                break;
            case 2: // VT_I2
                value = LittleEndian.getShort(data, pos);
                pos += 2;
                break;
            case 3: // VT_I4
                value = LittleEndian.getInt(data, pos);
                pos += 4;
                break;
            case 5: // VT_R8
                value = LittleEndian.getDouble(data, pos);
                pos += 8;
                break;
            case 11: // VT_BOOL
                value = new BooleanValue(LittleEndian.getShort(data, pos) != 0);
                pos += 2;
                break;
            case 20: // VT_I8
                value = LittleEndian.getLong(data, pos);
                pos += 8;
                break;
            case 30: { // VT_LPSTR: byte count, then the bytes
                int size = LittleEndian.getInt(data, pos);
                pos += 4;
                value = new CodePageStringValue(copy(data, pos, size));
                pos += size;
                break;
            }
            case 31: { // VT_LPWSTR: character count, then two bytes per character
                int chars = LittleEndian.getInt(data, pos);
                pos += 4;
                value = new UnicodeStringValue(copy(data, pos, chars * 2));
                pos += chars * 2;
                break;
            }
            case 64: { // VT_FILETIME
                int low = LittleEndian.getInt(data, pos);
                int high = LittleEndian.getInt(data, pos + 4);
                value = new FileTimeValue(low, high);
                pos += 8;
                break;
            }
            case 71: { // VT_CF: size (format included), format, data
                int size = LittleEndian.getInt(data, pos);
                int format = LittleEndian.getInt(data, pos + 4);
                pos += 8;
                value = new ClipboardValue(format, copy(data, pos, size - 4));
                pos += size - 4;
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown (possibly, incorrect) TypedPropertyValue type: " + type);
        }
        int read = pos - offset;
        // values are padded to a 4-byte boundary; the last value of a stream may lack the padding
        return Math.min((read + 3) & ~3, data.length - offset);
    }

    private static byte[] copy(byte[] data, int from, int length) {
        if (length < 0 || from + length > data.length) {
            throw new IllegalArgumentException("Illegal length " + length + " at offset " + from);
        }
        byte[] bytes = new byte[length];
        System.arraycopy(data, from, bytes, 0, length);
        return bytes;
    }
}
