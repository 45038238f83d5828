/*
 * Four sub-measurement slots: NONE first, then numbered slots one to three.
 */
package app.thermal;

public enum SubMeasurement {
    NONE,
    SUB_MEASUREMENT_1,
    SUB_MEASUREMENT_2,
    SUB_MEASUREMENT_3	
}
