/*
 * Gives the Inferno palette as three static 1024-entry channel arrays, which PaletteRamp computes
 * once, when the class initialises, from eleven evenly spaced stops.
 */
package com.bosch.ptmt.thermal.colorpalette;

/**
 * Inferno (perceptually uniform black, purple, orange to pale yellow) palette: 1024 entries per channel, index 0 = coldest, 1023 = hottest.
 */
public final class ThermoColorPaletteInferno {

    /**
     * Entry i sits at position i/1023, so entry 512 (0.5005) lies between the 0.5 and 0.6 stops:
     * red is 188 + 33·0.005, which rounds to 188.
     */
    private static final double[][] STOPS = {
            {0.0, 0, 0, 4},
            {0.1, 22, 11, 57},
            {0.2, 66, 10, 104},
            {0.3, 106, 23, 110},
            {0.4, 147, 38, 103},
            {0.5, 188, 55, 84},
            {0.6, 221, 81, 58},
            {0.7, 243, 120, 25},
            {0.8, 252, 165, 10},
            {0.9, 246, 215, 70},
            {1.0, 252, 255, 164},
    };

    public static final int[] redColorArray = PaletteRamp.channel(STOPS, 1);
    public static final int[] greenColorArray = PaletteRamp.channel(STOPS, 2);
    public static final int[] blueColorArray = PaletteRamp.channel(STOPS, 3);

    private ThermoColorPaletteInferno() {
    }
}
