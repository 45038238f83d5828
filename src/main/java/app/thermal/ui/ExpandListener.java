package app.thermal.ui;

/**
 * Marks the screen told when an ImportGroupAdapter group is expanded or collapsed
 * (ThermalImagesImportActivity).
 */
public interface ExpandListener {
}
