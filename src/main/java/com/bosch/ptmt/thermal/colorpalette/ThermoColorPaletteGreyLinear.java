package com.bosch.ptmt.thermal.colorpalette;

/**
 * Linear grey (black to white) palette: 1024 entries per channel, index 0 = coldest, 1023 = hottest.
 */
public final class ThermoColorPaletteGreyLinear {

    private static final double[][] STOPS = {
            {0.0, 0, 0, 0},
            {1.0, 255, 255, 255},
    };

    public static final int[] redColorArray = PaletteRamp.channel(STOPS, 1);
    public static final int[] greenColorArray = PaletteRamp.channel(STOPS, 2);
    public static final int[] blueColorArray = PaletteRamp.channel(STOPS, 3);

    private ThermoColorPaletteGreyLinear() {
    }
}
