package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for copying files: copies with a buffer of the default size and closes streams
 * without throwing.
 */
public final class DefaultBufferSize {

    /** Size of the copy buffer in bytes. */
    public static final int DEFAULT_BUFFER_SIZE = 8192;

    private DefaultBufferSize() {
    }

    /**
     * Copies everything from input to output and flushes output; neither stream is closed.
     * Returns the number of bytes copied.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0;
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            count += read;
        }
        output.flush();
        return count;
    }

    /** Same as {@link #copy(InputStream, OutputStream)}. */
    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        return copy(input, output);
    }

    /** Closes the stream, ignoring null and any IOException (also for an already closed one). */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is given up either way
        }
    }
}
