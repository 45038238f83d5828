/*
 * Single-method callback interface; implementers receive onDismissed with no arguments.
 */
package app.rename;

public interface DialogCallback
{
    void onDismissed();
}
