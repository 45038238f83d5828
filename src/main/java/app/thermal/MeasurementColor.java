/*
 * Four measurement colour constants, with the default one declared first.
 */
package app.thermal;

public enum MeasurementColor {
	GISMeasurementColorDefault,
	GISMeasurementColorGreen,
	GISMeasurementColorOrange,
	GISMeasurementColorRed
}
