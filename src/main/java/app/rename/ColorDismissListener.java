package app.rename;

/**
 * The screen that asks {@link SpotOverwriteDialog} whether a pending spot measurement replaces the
 * existing one; the dialog acts on it as the thermo screen (ThermoActivity) when a button is
 * pressed.
 */
public interface ColorDismissListener
{
}
