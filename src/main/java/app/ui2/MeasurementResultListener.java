package app.ui2;

/**
 * Marks a view that the measurement manager refreshes whenever its list of distance
 * measurements changes (registered through IMeasurementManager.registerChangedNotification).
 */
public interface MeasurementResultListener {
}
