package app.bitstream;

import app.util.EventSink;

/**
 * One record of a continued stream: collects up to {@link #MAX_DATA_SIZE} little-endian data
 * bytes and, on {@link #finish()}, writes the record id (a 16-bit value), the data size (a 16-bit
 * value) and the data to the sink, in that order.
 */
public final class BitBuffer {

    /** Most data bytes one record can hold. */
    public static final int MAX_DATA_SIZE = 8224;

    private final EventSink out;
    private final int recordId;
    private final byte[] data = new byte[MAX_DATA_SIZE];
    /** Data bytes written so far. */
    public int size;
    private boolean finished;

    /**
     * @param out      the sink the finished record goes to
     * @param recordId the record id written before the size
     */
    public BitBuffer(EventSink out, int recordId) {
        this.out = out;
        this.recordId = recordId;
    }

    /** Data bytes this record can still take. */
    public int remaining() {
        return MAX_DATA_SIZE - size;
    }

    public void write8(int value) {
        ensure(1);
        data[size++] = (byte) value;
    }

    public void write16(int value) {
        ensure(2);
        data[size++] = (byte) value;
        data[size++] = (byte) (value >>> 8);
    }

    public void write32(int value) {
        ensure(4);
        data[size++] = (byte) value;
        data[size++] = (byte) (value >>> 8);
        data[size++] = (byte) (value >>> 16);
        data[size++] = (byte) (value >>> 24);
    }

    /** Writes id, size and data to the sink; a record is written once. */
    public void finish() {
        if (finished) {
            throw new IllegalStateException("record already finished");
        }
        finished = true;
        out.onBegin(recordId);
        out.onBegin(size);
        byte[] bytes = new byte[size];
        System.arraycopy(data, 0, bytes, 0, size);
        out.onData(size, bytes);
    }

    private void ensure(int count) {
        if (finished) {
            throw new IllegalStateException("record already finished");
        }
        if (size + count > MAX_DATA_SIZE) {
            throw new IllegalStateException("record full: " + size + " + " + count + " bytes");
        }
    }
}
