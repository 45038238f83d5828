/*
 * Checks the hex dump helpers and MaskedBitField. In a dump line the offset is printed as eight
 * hex digits, followed by one three-character slot per byte for 16 bytes and then the bytes as
 * characters. The bit field works through a mask; its shift is the position of the field's lowest
 * bit.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class HexDumpTest {

    @Test
    public void dumpShowsOffsetHexAndPrintableCharacters() {
        // The bytes 41, AB and 0A fill three slots, and 13 blank slots complete the 16 columns;
        // only 'A' prints as itself, the other two show as dots.
        String line = HexDump.dump(new byte[]{'A', (byte) 0xAB, 10});
        assertEquals("00000000 41 AB 0A " + "   ".repeat(13) + "A.." + HexDump.lineSeparator, line);
    }

    @Test
    public void dumpStartsANewLineEverySixteenBytes() {
        // 17 bytes need two lines, and the second starts at offset 16, printed as 00000010.
        String[] lines = HexDump.dump(new byte[17]).split(HexDump.lineSeparator);
        assertEquals(2, lines.length);
        assertEquals("00000010 00 ", lines[1].substring(0, 12));
    }

    @Test
    public void dumpOfNothingThrows() {
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> HexDump.dump(new byte[0]));
    }

    @Test
    public void hexDigitsArePaddedToTheGivenWidth() {
        // 255 is FF, padded with zeros to four digits.
        assertEquals("00FF", HexDump.toHexDigits(4, 255));
        // Unlike toHexDigits, a width of 2 here gives four digits after the 0x prefix.
        assertEquals("0x00AB", new String(HexDump.toPrefixedHex(2, 0xAB)));
    }

    @Test
    public void bitFieldReadsAndWritesTheMaskedBits() {
        // With mask 0x0F0 the shift is 4: (0x1234 & 0xF0) >> 4 = 3. withValue puts 0x1F << 4 =
        // 0x1F0 under the mask, giving 0xF0 in place of 0x30, so the result is 0x12F4. withFlag
        // false clears the field, giving 0x1204.
        MaskedBitField field = new MaskedBitField(0x0F0);
        assertEquals(3, field.extractField(0x1234));
        assertEquals(0x12F4, field.withValue(0x1234, 0x1F));
        assertEquals(0x1204, field.withFlag(0x1234, false));
        assertEquals(0, new MaskedBitField(0).shift);
    }
}
