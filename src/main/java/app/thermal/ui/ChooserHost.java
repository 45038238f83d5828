package app.thermal.ui;

/**
 * Marks the activity an ExportChooserAdapter reports selections to
 * (ProjectExportOptionsChooserActivity, whose chooserItemsMap the adapter updates).
 */
public interface ChooserHost {
}
