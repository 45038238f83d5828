/*
 * Links each measurement kind to an integer code from 1 to 10.
 */
package com.bosch.ptmt.thermal.model.measurement;

public enum MeasurementType {
    Distance(1),
    Area(2),
    Volume(3),
    Angle(4),
    Rail(5),
    MinMax(6),
    IndirectHeight(7),
    IndirectLength(8),
    DoubleIndirectHeight(9),
    WallArea(10),;

    private int typeCode;

    MeasurementType(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Scans values() in declaration order and returns the constant whose code equals type; an
     * unmatched code such as 0 or 11 returns null.
     */
    public static MeasurementType getMeasurementType(int type){
        for (MeasurementType mobj : MeasurementType.values()) {
            if (mobj.getTypeCode()==type){
                return mobj;
            }
        }
        return null;
    }

    private int getTypeCode() {
        return this.typeCode;
    }
}
