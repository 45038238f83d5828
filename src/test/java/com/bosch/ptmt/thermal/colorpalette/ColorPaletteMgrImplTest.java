/*
 * Checks that the colour mode's ordinal picks a palette with separate red, green and blue tables.
 * The gray palette has the same values in all three channels, iron has channels of equal length
 * that differ, and an index past the last mode throws.
 */
package com.bosch.ptmt.thermal.colorpalette;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import app.thermal.ColorMode;
import java.util.Arrays;
import org.junit.Test;

public class ColorPaletteMgrImplTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own manager.
     */
    private final ColorPaletteMgr palettes = new ColorPaletteMgrImpl();

    @Test
    public void theImageColourModePicksItsPalette() {
        // The palettes are indexed by the mode's ordinal, not by the enum itself.
        int gray = ColorMode.GRAY.ordinal();
        assertArrayEquals(palettes.redPixels(gray), palettes.greenPixels(gray));
        assertArrayEquals(palettes.redPixels(gray), palettes.bluePixels(gray));
        int iron = ColorMode.IRON.ordinal();
        assertEquals(palettes.redPixels(iron).length, palettes.bluePixels(iron).length);
        assertFalse(Arrays.equals(palettes.redPixels(iron), palettes.bluePixels(iron)));
    }

    @Test
    public void aModeOutsideTheKnownOnesThrows() {
        // values().length is one more than the last ordinal, so it is the first index with no
        // palette.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> palettes.redPixels(ColorMode.values().length));
    }
}
