package com.bosch.ptmt.thermal.model.crosshair;

/**
 * Possible types of crosshairs.
 */
public enum CrossHairType {
    /**
     * Only Text lets setText store a value.
     */
    None, Text, Image
}
