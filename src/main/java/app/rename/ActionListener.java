package app.rename;

/**
 * The host of the EULA dialog ({@link EulaDialogFragment#host}): the main screen, which the dialog
 * updates and restarts from once the terms are accepted.
 */
public interface ActionListener
{
}
