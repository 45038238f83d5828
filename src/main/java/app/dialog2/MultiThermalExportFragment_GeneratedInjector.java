package app.dialog2;

/**
 * Entry point through which MultiThermalExportFragment is injected; the fragment component (app.di.ActivityComponent)
 * implements it.
 */
public interface MultiThermalExportFragment_GeneratedInjector {
}
