/*
 * Maps a color mode index to the red, green or blue array of the matching palette class. The
 * constructor fills a static copy of ColorMode.values(), and each channel method indexes into it
 * and switches on the constant it finds. A mode with no palette case yields an empty array. The
 * index therefore follows the declaration order of ColorMode.
 */
package com.bosch.ptmt.thermal.colorpalette;

import app.thermal.ColorMode;

public class ColorPaletteMgrImpl implements ColorPaletteMgr {

    /**
     * Static and shared by all instances; it stays null until the first constructor call, and each
     * later construction replaces it with an array of the same content.
     */
    private static ColorMode[] metaDataColorModes;

    public ColorPaletteMgrImpl() {
        init();
    }

    private void init() {

        metaDataColorModes = ColorMode.values();
    }

    
    /**
     * colorMode must lie in 0 to ColorMode.values().length - 1, otherwise array access throws
     * ArrayIndexOutOfBoundsException. Index k selects the constant with ordinal k. The palette's
     * own static array is returned, not a copy, so a caller writing into it changes that palette
     * everywhere.
     */
    @Override
    public int[] redPixels(int colorMode) {
        // Returned for any mode without a case, so callers get a zero-length array instead of
        // null.
        int[] colorArray = new int[0];
        switch (metaDataColorModes[colorMode]) {
            case IRON:
                colorArray = ThermoColorPaletteIron.redColorArray;
                break;
            case INFERNO:
                colorArray = ThermoColorPaletteInferno.redColorArray;
                break;
            case GRAY:
                colorArray = ThermoColorPaletteGreyLinear.redColorArray;
                break;
            case RAINBOW_HIGH_MED:
                colorArray = ThermoColorPaletteRainbowHighMed.redColorArray;
                break;
            case RAINBOW_LOW:
                colorArray = ThermoColorPaletteRainbowLow.redColorArray;
                break;
            case BONE:
                colorArray = ThermoColorPaletteBone.redColorArray;
                break;
            case COOL_WARM:
                colorArray = ThermoColorPaletteCoolWarm.redColorArray;
                break;
            default:
                break;
        }
        return colorArray;
    }

    /**
     * Same index rules and shared-array return as redPixels, for the green channel.
     */
    @Override
    public int[] greenPixels(int colorMode) {
        int[] colorArray = new int[0];
        switch (metaDataColorModes[colorMode]) {
            case IRON:
                colorArray = ThermoColorPaletteIron.greenColorArray;
                break;
            case INFERNO:
                colorArray = ThermoColorPaletteInferno.greenColorArray;
                break;
            case GRAY:
                colorArray = ThermoColorPaletteGreyLinear.greenColorArray;
                break;
            case RAINBOW_HIGH_MED:
                colorArray = ThermoColorPaletteRainbowHighMed.greenColorArray;
                break;
            case RAINBOW_LOW:
                colorArray = ThermoColorPaletteRainbowLow.greenColorArray;
                break;
            case BONE:
                colorArray = ThermoColorPaletteBone.greenColorArray;
                break;
            case COOL_WARM:
                colorArray = ThermoColorPaletteCoolWarm.greenColorArray;
                break;
            default:
                break;
        }
        return colorArray;
    }

    /**
     * Same index rules and shared-array return as redPixels, for the blue channel.
     */
    @Override
    public int[] bluePixels(int colorMode) {
        int[] colorArray = new int[0];
        switch (metaDataColorModes[colorMode]) {
            case IRON:
                colorArray = ThermoColorPaletteIron.blueColorArray;
                break;
            case INFERNO:
                colorArray = ThermoColorPaletteInferno.blueColorArray;
                break;
            case GRAY:
                colorArray = ThermoColorPaletteGreyLinear.blueColorArray;
                break;
            case RAINBOW_HIGH_MED:
                colorArray = ThermoColorPaletteRainbowHighMed.blueColorArray;
                break;
            case RAINBOW_LOW:
                colorArray = ThermoColorPaletteRainbowLow.blueColorArray;
                break;
            case BONE:
                colorArray = ThermoColorPaletteBone.blueColorArray;
                break;
            case COOL_WARM:
                colorArray = ThermoColorPaletteCoolWarm.blueColorArray;
                break;
            default:
                break;
        }
        return colorArray;
    }
}
