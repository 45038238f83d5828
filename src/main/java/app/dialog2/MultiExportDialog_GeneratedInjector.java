package app.dialog2;

/**
 * Entry point through which MultiExportDialog is injected; the fragment component (app.di.ActivityComponent)
 * implements it.
 */
public interface MultiExportDialog_GeneratedInjector {
}
