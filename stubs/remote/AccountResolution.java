/*
 * Stand-in for the Play services resolve-account response: its status and the binder of the
 * account accessor (null when there is none).
 */
package remote;

import android.os.IBinder;

import results.ConnectionStatus;

public final class AccountResolution {
    public final ConnectionStatus status;
    public final IBinder accessorBinder;

    public AccountResolution(ConnectionStatus status, IBinder accessorBinder) {
        this.status = status;
        this.accessorBinder = accessorBinder;
    }
}
