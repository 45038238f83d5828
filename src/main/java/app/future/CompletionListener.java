/*
 * Callback invoked with a DialogType once that value completes.
 */
package app.future;

public interface CompletionListener {
    void onComplete(DialogType value);
}
