package app.util;

/// <summary>
/// Utility class to display byte array contents in hexadecimal format.
/// </summary>
public abstract class HexDump {

    public final static String lineSeparator = System.getProperty("line.separator");
    public final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /**
     * These are the bit positions of the 16 nibbles of a long, most significant first. Shorter
     * widths use the tail of the array.
     */
    public final static int[] SHIFTS = new int[]{60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0};

    /**
     * Dump an array of bytes to a String containing a formatted hex dump offset
     *
     * @return The hexdump of the byte array
     */
    public static String dump(byte[] data) {

        // Only an empty array fails this check, so empty input throws instead of returning an
        // empty dump.
        if (0 < 0 || 0 >= data.length) {
            throw new ArrayIndexOutOfBoundsException(
                    "illegal index: " + 0 + " into array of " + "length "
                            + data.length);
        }
        long display_offset = 0;
        // Each line holds 8 offset digits, a space, 16 groups of two digits plus a space, then up
        // to 16 characters.
        StringBuffer buf = new StringBuffer(74);
        for (int offset = 0; offset < data.length; offset += 16) {
            int chars_read = data.length - offset;
            if (chars_read > 16) {
                chars_read = 16;
            }
            // 8 hex digits of the line offset
            StringBuffer buffer = new StringBuffer();
            buffer.setLength(0);
            for (int j = 0; j < 8; j++) {
                // Only the last 8 shifts (28 down to 0) are used, so offsets above 0xFFFFFFFF lose
                // their high digits.
                buffer.append(HEX_DIGITS[(int) (display_offset >> SHIFTS[j + SHIFTS.length - 8]) & 15]);
            }
            buf.append(buffer.toString());
            buf.append(' ');
            for (int j = 0; j < 16; j++) {
                if (j < chars_read) {
                    int displayValue = data[j + offset];
                    StringBuffer byteBuffer = new StringBuffer();
                    byteBuffer.setLength(0);
                    for (int k = 0; k < 2; k++) {
                        // For an int, Java uses only the low five bits of a shift distance, so 36
                        // and 32 act as 4 and 0. A byte -85 (0xFFFFFFAB) prints as "AB".
                        byteBuffer.append(HEX_DIGITS[(displayValue >> SHIFTS[k + 6])
                                & 15]);
                    }
                    buf.append(byteBuffer.toString());
                } else {
                    // Blank padding keeps the character column aligned on a short last line.
                    buf.append("  ");
                }
                buf.append(' ');
            }
            for (int k = 0; k < chars_read; k++) {

                int humanChar = data[k + offset];
                // Only printable ASCII from 32 to 126 is shown. Negative bytes and control codes
                // appear as '.'.
                if (humanChar > 31 && humanChar < 127) {
                    buf.append((char) humanChar);
                } else {
                    buf.append('.');
                }
            }
            buf.append(lineSeparator);
            // The printed offset advances by the bytes shown, so it stays equal to the array
            // offset.
            display_offset += chars_read;
        }
        return buf.toString();
    }

    /// <summary>
    /// Converts a <see langword="long"/> value to a hexadecimal <see cref="string"/> representation with the defined
    /// number of hexadecimal digits.
    /// </summary>
    /// <param name="digits">the number of hexadecimal digits to write</param>
    /// <param name="value">the value to convert</param>
    /// <returns>the lowest <c>digits</c> hexadecimal digits of the value</returns>
    /// <seealso cref="Integer#toHexString(int)"/>
    public static String toHexDigits(int digits, long value) {

        StringBuffer buf = new StringBuffer(digits);
        for (int i = 0; i < digits; i++) {
            // This uses the last digits entries of SHIFTS, so digits must be between 0 and 16.
            // Digits 4 with value 0x12345 gives "2345".
            int carrier = (int) ((value >> SHIFTS[i + 16 - digits]) & 0xf);
            buf.append(HEX_DIGITS[carrier]);
        }
        return buf.toString();
    }

    /// <summary>
    /// Converts a value to hexadecimal characters prefixed with <c>0x</c>.
    /// </summary>
    /// <param name="digits">the number of bytes to write, two hexadecimal digits each</param>
    /// <param name="value">the value to convert</param>
    /// <returns>the prefixed hexadecimal characters</returns>
    /// <seealso cref="Integer#toHexString(int)"/>
    /// <example>96 <code>= 0x60</code></example>
    public static char[] toPrefixedHex(int digits, long value) {

        // The array is filled from the end down to index 1, and the first two slots are then
        // overwritten. Digits 1 with value 96 gives "0x60", and higher digits are dropped.
        int index = 2 + digits * 2;
        char[] hex = new char[index];
        do {
            int cur = (int) (value & 0xf);
            index--;
            hex[index] = HEX_DIGITS[cur];
            value = value >>> 4;
        } while (index > 1);

        // the first two digits written are replaced by the prefix
        hex[0] = '0';
        hex[1] = 'x';
        return hex;
    }

}
