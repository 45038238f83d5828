package listeners;

/**
 * Marks a screen that can start the project PDF export; it is handed to
 * ProjectExportOptionsChooserActivity.pdfExportState before the chooser opens.
 */
public interface EventListener {
}
