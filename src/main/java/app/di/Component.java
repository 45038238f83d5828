package app.di;

/**
 * The application-wide component as the application sees it when it injects itself.
 */
public interface Component {
}
