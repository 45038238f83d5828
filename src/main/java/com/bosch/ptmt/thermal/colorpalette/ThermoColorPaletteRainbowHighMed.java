package com.bosch.ptmt.thermal.colorpalette;

/**
 * Rainbow for high and medium contrast (blue, cyan, green, yellow, red) palette: 1024 entries per channel, index 0 = coldest, 1023 = hottest.
 */
public final class ThermoColorPaletteRainbowHighMed {

    private static final double[][] STOPS = {
            {0.00, 0, 0, 255},
            {0.25, 0, 255, 255},
            {0.50, 0, 255, 0},
            {0.75, 255, 255, 0},
            {1.00, 255, 0, 0},
    };

    public static final int[] redColorArray = PaletteRamp.channel(STOPS, 1);
    public static final int[] greenColorArray = PaletteRamp.channel(STOPS, 2);
    public static final int[] blueColorArray = PaletteRamp.channel(STOPS, 3);

    private ThermoColorPaletteRainbowHighMed() {
    }
}
