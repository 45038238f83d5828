/*
 * Callback that AppSettings invokes with itself on registration and whenever notifyListeners runs.
 */
package app.settings;

public interface SettingsListener {

    void onSettingsChanged(AppSettings settings);
}
