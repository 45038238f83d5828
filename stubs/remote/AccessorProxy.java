/*
 * Stand-in for the Play services proxy of a remote account accessor: it wraps the binder.
 */
package remote;

import android.os.IBinder;

public final class AccessorProxy implements AccountAccessor {
    public final IBinder remote;
    public final String descriptor;
    public final int version;

    public AccessorProxy(IBinder remote, String descriptor, int version) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.version = version;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
