package com.bosch.ptmt.thermal.colorpalette;

/**
 * Builds the 1024-entry channel arrays of a palette by linear interpolation between colour stops.
 * Each stop is {position 0..1, red, green, blue} with channels 0..255; stops are in rising order.
 */
final class PaletteRamp {

    /** Number of palette entries; the thermal view and the PDF scale index 0..1023. */
    static final int SIZE = 1024;

    private PaletteRamp() {
    }

    /** Returns one channel (1 = red, 2 = green, 3 = blue) of the ramp over the given stops. */
    static int[] channel(double[][] stops, int channel) {
        int[] values = new int[SIZE];
        int stop = 0;
        for (int i = 0; i < SIZE; i++) {
            double pos = i / (double) (SIZE - 1);
            while (stop < stops.length - 2 && pos > stops[stop + 1][0]) {
                stop++;
            }
            double[] from = stops[stop];
            double[] to = stops[stop + 1];
            double span = to[0] - from[0];
            double t = span <= 0 ? 0 : (pos - from[0]) / span;
            t = Math.max(0, Math.min(1, t));
            double value = from[channel] + (to[channel] - from[channel]) * t;
            values[i] = (int) Math.max(0, Math.min(255, Math.round(value)));
        }
        return values;
    }
}
