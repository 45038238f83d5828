/*
 * Binder-side sign-in callback object: once connected it passes itself to the sign-in stub, and
 * suspensions and connection results are routed through its BleScanHandler dispatcher to the
 * client registered in ClientManager. stub and dispatcher are not set by the constructor and must
 * be assigned before any callback arrives, or the callbacks throw NullPointerException.
 */
package app.client;

import api.ClientBuilder;
import apimanager.ApiKey;
import app.dialog.ConnectionResult;
import connection.ConnectionCallbacks;
import connection.ResultCallback;
import defaults.SignInDefaults;
import settings.ClientOptions;
import signin.SignInCallbacksBinder;
import signin.SignInStub;

import android.content.Context;
import android.os.Handler;

import java.util.Set;

public final class SignInClient extends SignInCallbacksBinder implements ConnectionCallbacks, ResultCallback {
    public static final ClientBuilder key = SignInDefaults.CLIENT_BUILDER;
    public final Context context;
    public final Handler handler;
    public final ClientBuilder key2;
    public final ClientOptions options;
    public final Set scopes;
    public SignInStub stub;
    public BleScanHandler dispatcher;

    public SignInClient(Context context, Handler handler, ClientOptions options) {
        // Registering this object under the callbacks descriptor lets in-process callers get it
        // from queryLocalInterface instead of going through a proxy.
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
        this.context = context;
        this.handler = handler;
        this.options = options;
        // The scope set is taken by reference from the options, not copied.
        this.scopes = (Set) options.scopes;
        this.key2 = key;
    }

    @Override
    public final void onConnectionSuspended(int i) {
        BleScanHandler dispatcher = this.dispatcher;
        SnackbarDismissListener client = (SnackbarDismissListener) ((ClientManager) dispatcher.owner).clients.get((ApiKey) dispatcher.key);
        if (client != null) {
            // Clients flagged failOnSuspend get a failure with result code 17 instead of a
            // suspension notice; a missing client ignores the call.
            if (!client.failOnSuspend) {
                client.handleSuspension(i);
            } else {
                client.handleFailure(new ConnectionResult(17));
            }
        }
    }

    @Override
    public final void deliverResult(ConnectionResult connectionResult) {
        this.dispatcher.deliverFailure(connectionResult);
    }

    @Override
    public final void onConnected() {
        this.stub.signIn(this);
    }
}
