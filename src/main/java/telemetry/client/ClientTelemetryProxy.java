/*
 * Binder proxy for the telemetry service, passing binder, descriptor and mode unchanged to its
 * base.
 */
package telemetry.client;

import android.os.IBinder;

import binder.BaseBinderProxy;

public final class ClientTelemetryProxy extends BaseBinderProxy {
    public ClientTelemetryProxy(IBinder iBinder, String descriptor, int mode) {
        super(iBinder, descriptor, mode);
    }
}
