package app.thermal.ui;

/**
 * Listener of the project list ({@link ProjectListAdapter#listener}); the main screen
 * registers as one.
 */
public interface ProjectEventListener {
}
