package com.bosch.ptmt.thermal.colorpalette;

/**
 * Cool-warm diverging (blue over light grey to red) palette: 1024 entries per channel, index 0 = coldest, 1023 = hottest.
 */
public final class ThermoColorPaletteCoolWarm {

    private static final double[][] STOPS = {
            {0.00, 59, 76, 192},
            {0.25, 124, 159, 249},
            {0.50, 221, 221, 221},
            {0.75, 244, 154, 123},
            {1.00, 180, 4, 38},
    };

    public static final int[] redColorArray = PaletteRamp.channel(STOPS, 1);
    public static final int[] greenColorArray = PaletteRamp.channel(STOPS, 2);
    public static final int[] blueColorArray = PaletteRamp.channel(STOPS, 3);

    private ThermoColorPaletteCoolWarm() {
    }
}
