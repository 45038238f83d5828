package application;

/**
 * Entry point of the application class into the application component.
 */
public interface ApplicationEntryPoint {
}
