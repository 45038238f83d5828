/*
 * Serializes event callbacks into a chain of BitBuffer segments: onBegin, onEnd and onSkip write
 * 16, 32 and 8 bits, while onData and writeString copy bytes and characters in pieces that fit the
 * current segment. When a segment lacks room, flushBuffer finishes it, adds its size plus 4 to
 * bytesWritten and opens a new BitBuffer of size 60 on the same sink, so buffer holds the segment
 * being filled.
 */
package app.bitstream;

import app.ui2.WavExporter;

import app.util.ChainedEventSink;
import app.util.EventSink;

public final class BitWriter implements EventSink {
    public BitBuffer buffer;
    public final EventSink out;
    public static final WavExporter TABLE;
    public int bytesWritten;

    static {
        TABLE = new WavExporter();
    }

    /**
     * initialSize sizes only the first segment; every later segment uses 60. out is this same
     * builder, which is why the cast in flushBuffer succeeds.
     */
    public BitWriter(ChainedEventSink builder, int initialSize) {
        this.buffer = new BitBuffer(builder, initialSize);
        this.out = builder;
        this.bytesWritten = 0;
    }

    @Override
    public final void onBegin(int value) {
        ensureCapacity(2);
        this.buffer.write16(value);
    }

    @Override
    public final void onEnd(int value) {
        ensureCapacity(4);
        this.buffer.write32(value);
    }

    @Override
    public final void onSkip(int skipCount) {
        ensureCapacity(1);
        this.buffer.write8(skipCount);
    }

    @Override
    public final void onData(int length, byte[] data) {
        int i = 0;
        while (true) {
            // Copies only what the open segment still holds, then flushes and continues with the
            // rest; a length of 0 returns on the first pass without flushing.
            int copyLength = Math.min(length - i, this.buffer.remaining());
            for (int j = 0; j < copyLength; j++) {
                this.buffer.write8(data[i]);
                i++;
            }
            if (i >= length) {
                return;
            }
            flushBuffer();
        }
    }

    public final void writeString(String str, boolean isUtf16) {
        int len = str.length();
        int currentIndex = 0;

        if (isUtf16) { // two bytes per character
            while (currentIndex < len) {
                int remainingBytes = this.buffer.remaining();
                int capacityInShorts = remainingBytes / 2;
                int elementsToWrite = Math.min(len - currentIndex, capacityInShorts);

                for (int i = 0; i < elementsToWrite; i++) {
                    this.buffer.write16(str.charAt(currentIndex));
                    currentIndex++;
                }

                // After a split the new segment opens with an onSkip marker, 1 here for two-byte
                // characters and 0 in the single-byte loop below, before the rest of the string
                // follows.
                if (currentIndex < len) {
                    flushBuffer();
                    onSkip(1);
                }
            }
            return;
        }
        while (currentIndex < len) { // one byte per character
            int remainingBytes = this.buffer.remaining();
            int elementsToWrite = Math.min(len - currentIndex, remainingBytes);

            for (int i = 0; i < elementsToWrite;) {
                this.buffer.write8(str.charAt(currentIndex));
                i++;
                currentIndex++;
            }

            if (currentIndex < len) {
                flushBuffer();
                onSkip(0);
            }
        }
    }

    /**
     * Flushing before the write keeps a fixed-size value from being split across two segments.
     */
    public final void ensureCapacity(int requiredSpace) {
        BitBuffer buffer = this.buffer;
        if (buffer.remaining() < requiredSpace) {
            flushBuffer();
        }
    }

    public final void flushBuffer() {
        BitBuffer bitBuffer = this.buffer;
        bitBuffer.finish();
        int bytesFlushed = bitBuffer.size + 4;
        int currentBytes = this.bytesWritten;
        this.bytesWritten = currentBytes + bytesFlushed;
        this.buffer = new BitBuffer((ChainedEventSink) this.out, 60);
    }
}
