package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;

/**
 * An {@link InputStream} that replaces every CRLF pair with the platform line separator.
 * <p>
 * On JVMs that use CRLF as their line separator the stream is passed through unmodified.
 * </p>
 */
public final class CrlfNormalizingInputStream extends PushbackInputStream {
    /**
     * Decided once per class load; when true, every read passes straight through.
     */
    public static final boolean lineSeparatorIsCrlf;
    public static final byte[] lineSeparatorBytes;

    static {
        final String lineSeparator = System.getProperty("line.separator");
        lineSeparatorIsCrlf = lineSeparator.equals("\r\n");

        byte[] b = new byte[0];
        try {
            b = lineSeparator.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Broken JVM - cannot find US-ASCII charset!", e);
        }
        lineSeparatorBytes = b;
    }

    public int remaining;

    /**
     * bufferSize is the pushback capacity; it must hold the separator bytes unread after each
     * CRLF.
     */
    public CrlfNormalizingInputStream(InputStream in, int bufferSize) {
        super(in, bufferSize);
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#read()
     */
    @Override
    public final int read() throws IOException {
        if (lineSeparatorIsCrlf) {
            return super.read();
        } else {
            return readNormalized();
        }
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#read(byte[])
     */
    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#read(byte[], int, int)
     */
    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (lineSeparatorIsCrlf) {
            return super.read(buffer, offset, length);
        }
        if (length < 1) {
            return 0;
        }

        int count = 0;
        int ch;

        // Caps the read at what can be had without blocking, counted in input bytes.
        int available = available();
        if (length > available) {
            length = available;
        }

        // remaining counts input bytes; readNormalized lowers it again for the LF it swallows.
        remaining = length;
        if (remaining < 1) {
            // Always read at least one byte
            remaining = 1;
        }

        ch = readNormalized();
        if (ch == -1) {
            return -1;
        }

        while (true) {
            buffer[offset++] = (byte) ch;
            count++;

            remaining--;
            if (remaining <= 0) {
                break;
            }
            ch = readNormalized();
            if (ch == -1) {
                break;
            }
        }

        return count;
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#available()
     */
    @Override
    public final int available() throws IOException {
        if (in == null) {
            throw new IOException("Stream closed");
        }
        // buf.length - pos is the number of pushed-back bytes not yet reread.
        return (buf.length - pos) + in.available();
    }

    public final int readNormalized() throws IOException {
        int ch = super.read();
        // A CR not followed by LF, including a CR at end of input, is returned unchanged.
        if (ch == '\r') {
            // Fetch the next character
            ch = super.read();
            if (ch != '\n') {
                // It's not an LF - push it back
                if (ch != -1) {
                    unread(ch);
                }

                // Return CR
                return '\r';
            }

            // Push back the line separator
            this.unread(lineSeparatorBytes);

            // Return the first byte of the line separator
            ch = super.read();

            // CR and LF are two input bytes, so the second is charged against the budget of
            // read(byte[], int, int).
            remaining--;
        }

        return ch;
    }
}
