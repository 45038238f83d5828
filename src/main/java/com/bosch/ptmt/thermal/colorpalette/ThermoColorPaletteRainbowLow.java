package com.bosch.ptmt.thermal.colorpalette;

/**
 * Rainbow for low contrast (black, blue, cyan, green, yellow, red to white) palette: 1024 entries per channel, index 0 = coldest, 1023 = hottest.
 */
public final class ThermoColorPaletteRainbowLow {

    private static final double[][] STOPS = {
            {0.000, 0, 0, 0},
            {0.167, 0, 0, 255},
            {0.333, 0, 255, 255},
            {0.500, 0, 255, 0},
            {0.667, 255, 255, 0},
            {0.833, 255, 0, 0},
            {1.000, 255, 255, 255},
    };

    public static final int[] redColorArray = PaletteRamp.channel(STOPS, 1);
    public static final int[] greenColorArray = PaletteRamp.channel(STOPS, 2);
    public static final int[] blueColorArray = PaletteRamp.channel(STOPS, 3);

    private ThermoColorPaletteRainbowLow() {
    }
}
