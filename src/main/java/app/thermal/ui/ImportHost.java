package app.thermal.ui;

/**
 * Marks the activity an ImportGroupAdapter reports image selections to
 * (ThermalImagesImportActivity, which the adapter casts its host to).
 */
public interface ImportHost {
}
