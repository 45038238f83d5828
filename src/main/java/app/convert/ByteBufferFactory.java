package app.convert;


import java.nio.ByteBuffer;
import java.util.function.IntFunction;

/**
 * Each apply reads one byte from the holder's ByteBuffer. The target must be a ByteBuffer, or the
 * cast throws ClassCastException.
 */
public final class ByteBufferFactory implements IntFunction {
    public final MetaDataReader buffer;

    /**
     * Initializes an instance of the class with the given holder.
     *
     * @param buffer The reader whose target is a ByteBuffer.
     */
    public ByteBufferFactory(MetaDataReader buffer) {
        this.buffer = buffer;
    }

    /**
     * Reads the next byte from the holder's buffer.
     *
     * @param value The function argument, which is not used in this implementation.
     * @return The byte read.
     */
    @Override
    public final Object apply(int value) {
        ByteBuffer obj = (ByteBuffer)buffer.target;
        // A relative get, so it advances the position and throws BufferUnderflowException when no
        // bytes remain.
        return obj.get();
    }
}
