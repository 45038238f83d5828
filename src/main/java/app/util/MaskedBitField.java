package app.util;

/// <summary>
/// Reads and writes the group of bits that a mask selects within an int or short value.
/// </summary>
public final class MaskedBitField {

    public final int shift;
    public final int mask;

    public MaskedBitField(int mask) {

        this.mask = mask;

        // Find the lowest bit of the mask
        int temp = mask;
        // The shift is the position of the mask's lowest set bit. For example, mask 0x0F0 gives
        // shift 4.
        int shift = 0;
        // A zero mask skips the loop, which would never end on zero, and leaves the shift at 0.
        if (temp != 0) {
            while ((temp & 0x1) == 0) {
                temp >>= 1;
                shift++;
            }
        }
        this.shift = shift;
    }

    /**
     * Returns the bits selected by the mask, shifted down to bit 0.
     *
     * @param holder the storage field
     * @return the field value defined by mask
     */
    public final int extractField(int holder) {
        // The unsigned shift keeps the result non-negative when the mask includes bit 31. For
        // example, holder 0x1234 with mask 0x0F0 gives 3.
        return (holder & mask) >>> shift;
    }

    /**
     * Check whether any bit in holder that is defined by the mask is set.
     *
     * @param holder the 32 bit field holding 32 flags
     * @return <code>true</code> when at least one bit defined by the mask is set
     */
    public final boolean isSet(int holder) {
        return (holder & mask) != 0;
    }

    /**
     * Set flag in <param>holder</param> as defined by the mask.
     *
     * @param flag   new flags for <param>holder</param>
     * @param holder 32 bit field holding 32 flags
     * @return the input value <param>holder</param> with new <param>flag</param>
     */
    public final int withFlag(int holder, boolean flag) {
        return flag ? holder | mask : holder & ~mask;
    }

    /**
     * Set flag in <param>holder</param> as defined by the mask.
     *
     * @param flag   new flags for <param>holder</param>
     * @param holder 16 bit field holding 16 flags
     * @return the input value <param>holder</param> with new <param>flag</param>
     */
    public final short withShortFlag(short holder, boolean flag) {

        // The cast keeps only the low 16 bits, so mask bits above bit 15 have no effect.
        holder = flag ? (short) (holder | mask) : (short) (holder & ~mask);
        return holder;
    }

    /**
     * @param holder the field holding all values
     * @param data   the value to set for this field defined by the mask
     * @return new holder value
     */
    public final int withValue(int holder, int data) {
        int res = holder & ~mask;
        // The value is moved into place and any bits outside the mask are dropped. For example,
        // data 0x1F with mask 0x0F0 stores only 0xF0.
        data = data << shift;
        res |= data & mask;
        return res;
    }

}
