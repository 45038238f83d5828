package app.thermal.view;

/**
 * Listener of a note text field that hears the back key before the input method closes; the
 * handler behind it holds the note editor whose layout it restores.
 */
public interface CookiePresenter {
}
