package com.bosch.ptmt.thermal.colorpalette;

/**
 * Iron (black, violet, red, orange, yellow to white) palette: 1024 entries per channel, index 0 = coldest, 1023 = hottest.
 */
public final class ThermoColorPaletteIron {

    private static final double[][] STOPS = {
            {0.00, 0, 0, 0},
            {0.10, 25, 0, 90},
            {0.25, 90, 0, 150},
            {0.40, 165, 15, 145},
            {0.55, 220, 65, 60},
            {0.70, 245, 125, 0},
            {0.85, 255, 195, 20},
            {1.00, 255, 255, 235},
    };

    public static final int[] redColorArray = PaletteRamp.channel(STOPS, 1);
    public static final int[] greenColorArray = PaletteRamp.channel(STOPS, 2);
    public static final int[] blueColorArray = PaletteRamp.channel(STOPS, 3);

    private ThermoColorPaletteIron() {
    }
}
