package com.bosch.ptmt.thermal.model.measurement;

import java.io.Serializable;

/**
 * MeasurementValueCheck class represent that information if
 * the measurement are calculated as part of another measurement (like sub-measurement)
 *
 */
public class MeasurementValueCheck implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is a boxed Boolean, so it may be null besides true and false, and unboxing it needs a
     * non-null check first.
     */
    private Boolean isSubMeasurement;
    /**
     * The value is held as text as given; nothing here parses or checks it.
     */
    private String value;

    /**
     * MeasurementValueCheck constructor
     * @param isSubMeasurement whether the value belongs to a sub-measurement
     * @param value the measurement value
     */
    public MeasurementValueCheck(Boolean isSubMeasurement, String value){
        this.isSubMeasurement = isSubMeasurement;
        this.value = value;
    }

    public Boolean getIsSubMeasurement() {
        return isSubMeasurement;
    }

    public String getValue() {
        return value;
    }

    public void setIsSubMeasurement(Boolean isSubMeasurement) {
        this.isSubMeasurement = isSubMeasurement;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
