package com.bosch.ptmt.thermal.colorpalette;

/**
 * Bone (grey with a blue tint in the middle) palette: 1024 entries per channel, index 0 = coldest, 1023 = hottest.
 */
public final class ThermoColorPaletteBone {

    private static final double[][] STOPS = {
            {0.000, 0, 0, 0},
            {0.375, 84, 84, 116},
            {0.750, 167, 199, 199},
            {1.000, 255, 255, 255},
    };

    public static final int[] redColorArray = PaletteRamp.channel(STOPS, 1);
    public static final int[] greenColorArray = PaletteRamp.channel(STOPS, 2);
    public static final int[] blueColorArray = PaletteRamp.channel(STOPS, 3);

    private ThermoColorPaletteBone() {
    }
}
