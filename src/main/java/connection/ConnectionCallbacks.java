/*
 * Callback pair invoked when a connection is established or suspended with an int argument.
 */
package connection;

public interface ConnectionCallbacks {
    void onConnected();

    void onConnectionSuspended(int i);
}
