/*
 * Single-method callback through which a ConnectionResult is handed to its receiver.
 */
package connection;

import app.dialog.ConnectionResult;

public interface ResultCallback {
    void deliverResult(ConnectionResult connectionResult);
}
