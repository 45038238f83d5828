package mms;

import app.io.ByteWriter;

/**
 * A device protocol message: its sequence number, its type and id, and the payload it writes.
 */
public abstract class Packet {
    public final int seq;

    public Packet(int seq) {
        this.seq = seq;
    }

    public abstract int messageType();

    public abstract short messageId();

    public abstract void write(ByteWriter writer);
}
