/*
 * Stand-in for the Play services connection result that the app's merged client classes pass
 * around (the library is not on Maven Central): an error code, 0 for success. It is the same
 * result the API manager's dispatcher reads as a ConnectionStatus.
 */
package app.dialog;

import results.ConnectionStatus;

public final class ConnectionResult extends ConnectionStatus {
    public ConnectionResult(int errorCode) {
        super(errorCode);
    }
}
