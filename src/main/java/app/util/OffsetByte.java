package app.util;

/// <summary>
/// A byte value stored at a fixed offset.
/// </summary>
public final class OffsetByte {

    /// <summary>
    /// The value with given <see cref="offset"/>.
    /// </summary>
    public byte value;

    /// <summary>
    /// The offset of <see cref="value"/> to the base offset.
    /// </summary>
    public final int offset;

    /// <summary>
    /// Creates a new instance with given <paramref name="offset"/> initially set to <c>0</c>.
    /// </summary>
    /// <param name="offset">The stored <see cref="offset"/>.</param>
    public OffsetByte(int offset) {

        // A negative offset is rejected with ArrayIndexOutOfBoundsException rather than
        // IllegalArgumentException.
        if (offset < 0) {
            throw new ArrayIndexOutOfBoundsException("offset cannot be negative");
        }
        this.offset = offset;
        value = 0;
    }

    @Override @SuppressWarnings("NullableProblems")
    public final String toString() {

        // The byte is printed as a signed decimal, so a stored 0xFF shows as -1.
        return String.valueOf(value);
    }

}
