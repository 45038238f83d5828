package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import binder.ServiceFeatures;
import connection.ConnectionCallbacks;
import connection.ResultCallback;
import app.dialog.Feature;
import platform.compat.TelemetryConfig;
import settings.ClientSetup;

/**
 * Client for IClientTelemetryService, passing 270 to its base constructor. It keeps
 * telemetryConfig, which must be non-null when n() runs.
 */
public final class ClientTelemetryClient extends com.google.android.gms.common.internal.a_2 {
    public final TelemetryConfig telemetryConfig;

    public ClientTelemetryClient(Context context, Looper looper, ClientSetup clientSetup, TelemetryConfig telemetryConfig, ConnectionCallbacks connectionCallbacks, ResultCallback resultCallback) {
        super(context, looper, 270, clientSetup, connectionCallbacks, resultCallback);
        this.telemetryConfig = telemetryConfig;
    }

    @Override
    public final int d() {
        return 203400000;
    }

    @Override
    public final IInterface l(IBinder iBinder) {
        // A null binder gives null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // The local object is reused only when it is already a ClientTelemetryProxy. Any other
        // result gets a new proxy over the same binder, including the null returned for a remote
        // binder.
        return queryLocalInterface instanceof ClientTelemetryProxy ? (ClientTelemetryProxy) queryLocalInterface : new ClientTelemetryProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final Feature[] m() {
        return ServiceFeatures.CLIENT_TELEMETRY;
    }

    @Override
    public final Bundle n() {
        // Throws NullPointerException when telemetryConfig is null; otherwise the Bundle is always
        // empty.
        this.telemetryConfig.getClass();
        return new Bundle();
    }

    @Override
    public final String p() {
        // Must stay equal to the descriptor used in l().
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String q() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean r() {
        return true;
    }
}
