package app.util;

/// <summary>
/// A short value stored at a fixed offset.
/// </summary>
public final class OffsetShort {

    /// <summary>
    /// The offset of <see cref="value"/> to the base offset.
    /// </summary>
    public final int offset;

    /// <summary>
    /// The value with given <see cref="offset"/>.
    /// </summary>
    public short value;

    /// <summary>
    /// Creates a new instance with given <paramref name="offset"/> initially set to <c>0</c>.
    /// </summary>
    /// <param name="offset">The stored <see cref="offset"/>.</param>
    public OffsetShort(int offset) {

        // A negative offset is rejected with ArrayIndexOutOfBoundsException, and the message
        // includes the offset.
        if (offset < 0) {
            throw new ArrayIndexOutOfBoundsException("Illegal offset: " + offset);
        }
        this.offset = offset;
        value = 0;
    }

    @Override @SuppressWarnings("NullableProblems")
    public final String toString() {

        // The short is printed as a signed decimal, so a stored 0xFFFF shows as -1.
        return String.valueOf(value);
    }

}
