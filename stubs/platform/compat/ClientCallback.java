/*
 * Stand-in for the Play services client callback that a failed connection is reported to.
 */
package platform.compat;

import app.dialog.ConnectionResult;

public interface ClientCallback {
    void postFailure(ConnectionResult result);
}
