/*
 * Declares what a client connection offers: checking availability and disconnecting, reporting
 * connected and signed-in state, listing its features, scopes, service name and version,
 * requesting a service with required scopes, and setting a failure listener, a remote callback and
 * a tag.
 */
package connection;

import app.dialog.Feature;
import app.pdf.font.FontAdapterHolder;
import platform.compat.ClientCallback;
import platform.compat.ServiceIdentity;

import java.util.Set;

public interface ClientConnection {
    void checkAvailability();

    void disconnect();

    Feature[] getAvailableFeatures();

    Set getScopes();

    String getServiceName();

    int getVersion();

    boolean isConnected();

    boolean isSignedIn();

    boolean requiresAccountAccess();

    void requestService(ServiceIdentity serviceIdentity, Set requiredScopes);

    void setFailedListener(FontAdapterHolder onConnectionFailedListener);

    void setRemoteCallback(ClientCallback clientCallbacks);

    void setTag(String tag);
}
