/*
 * Stand-in for the Play services per-API client record: it keeps the last connection failure and
 * suspension cause it is told of, and whether a suspension counts as a failure.
 */
package app.client;

import app.dialog.ConnectionResult;

public class SnackbarDismissListener {
    /** When set, a suspension is reported as a failure instead. */
    public boolean failOnSuspend;
    /** The last failure handed to this client, or null. */
    public ConnectionResult lastFailure;
    /** The cause of the last suspension, or -1 when none came. */
    public int suspendedCause = -1;

    public void handleFailure(ConnectionResult result) {
        this.lastFailure = result;
    }

    public void handleSuspension(int cause) {
        this.suspendedCause = cause;
    }
}
