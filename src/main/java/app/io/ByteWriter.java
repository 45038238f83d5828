package app.io;

import java.util.Arrays;

/**
 * Collects the bytes of an outgoing message in order; the buffer grows as bytes are written.
 */
public final class ByteWriter {
    private byte[] buffer = new byte[16];
    private int size;

    public void writeByte(byte value) {
        if (size == buffer.length) {
            buffer = Arrays.copyOf(buffer, size * 2);
        }
        buffer[size++] = value;
    }

    public int size() {
        return size;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, size);
    }
}
