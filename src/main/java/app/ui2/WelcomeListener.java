package app.ui2;

/**
 * The screen that shows the welcome popup (MainActivity). The popup's dismiss handling gets this
 * listener and hides the screen's connect-tool hint when the popup closes.
 */
public interface WelcomeListener {
}
