package app.convert;

import java.nio.ByteBuffer;

/**
 * Reads the fields of a thermal image's metadata block from a buffer, each at the current
 * position. Multi-byte values are little-endian, as the camera stores them.
 */
public final class MetaDataReader {

    /** The metadata being read; single bytes and skips go to it directly. */
    public ByteBuffer target;

    /** An unsigned 16-bit value, 0 to 65535. */
    public int readUint16() {
        int low = target.get() & 0xff;
        int high = target.get() & 0xff;
        return low | (high << 8);
    }

    /** An unsigned 32-bit value; values of 2^31 or more come back negative, with the same bits. */
    public int readUint32() {
        int b0 = target.get() & 0xff;
        int b1 = target.get() & 0xff;
        int b2 = target.get() & 0xff;
        int b3 = target.get() & 0xff;
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    /** A 32-bit IEEE float. */
    public float readFloat() {
        return Float.intBitsToFloat(readUint32());
    }
}
