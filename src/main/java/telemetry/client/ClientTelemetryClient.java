/*
 * Google Play services client that binds to the client telemetry service and hands callers its
 * interface through service(). The base GmsClient runs the connection, asking this class for the
 * start action, descriptor, feature list, minimum APK version and request extras, and then turns
 * the bound binder into an interface through createServiceInterface.
 */
package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import binder.ServiceFeatures;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Client for IClientTelemetryService, passing 270 to its base constructor. It keeps
 * telemetryConfig, which must be non-null when getGetServiceRequestExtraArgs() runs.
 */
public final class ClientTelemetryClient extends GmsClient<IInterface> {
    public final TelemetryLoggingOptions telemetryConfig;

    public ClientTelemetryClient(Context context, Looper looper, ClientSettings clientSetup, TelemetryLoggingOptions telemetryConfig, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener resultCallback) {
        super(context, looper, 270, clientSetup, connectionCallbacks, resultCallback);
        this.telemetryConfig = telemetryConfig;
    }

    @Override
    public final int getMinApkVersion() {
        // Minimum Play services APK version this client accepts.
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A same-process binder can return its local interface, which is reused if it is already a
        // ClientTelemetryProxy; otherwise the remote binder is wrapped in a new proxy with mode 0,
        // and a null binder gives null.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return queryLocalInterface instanceof ClientTelemetryProxy ? (ClientTelemetryProxy) queryLocalInterface : new ClientTelemetryProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final Feature[] getApiFeatures() {
        // Features the connected service must offer.
        return ServiceFeatures.CLIENT_TELEMETRY;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        // Only checks that telemetryConfig is non-null, throwing otherwise; the returned extras
        // bundle is always empty.
        this.telemetryConfig.getClass();
        return new Bundle();
    }

    @Override
    public final String getServiceDescriptor() {
        // Must stay equal to the descriptor used in createServiceInterface().
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        // Intent action used to start the service when binding.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    /** The connected service's interface; throws while the client is not connected. */
    public final IInterface service() throws DeadObjectException {
        return getService();
    }
}
