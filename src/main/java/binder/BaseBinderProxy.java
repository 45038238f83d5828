package binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of a remote service interface: the binder calls go through, the interface
 * descriptor written at the head of each call's parcel, and the proxy's mode.
 */
public class BaseBinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int mode;

    public BaseBinderProxy(IBinder remote, String descriptor, int mode) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.mode = mode;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
