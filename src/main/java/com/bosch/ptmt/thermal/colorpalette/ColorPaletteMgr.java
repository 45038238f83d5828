/*
 * Gives per-channel palette arrays selected by a color mode index.
 */
package com.bosch.ptmt.thermal.colorpalette;

public interface ColorPaletteMgr {

    int[]	redPixels(int metaDataColorMode);

    int[]	greenPixels(int metaDataColorMode);

    int[]	bluePixels(int metaDataColorMode);


}
