/*
 * Stand-in for the Play services API client that the app's merged dispatcher drives (the
 * library itself is not on Maven Central). It only tracks its connection state: the app makes
 * no Google API connections of its own.
 */
package apiclient;

import remote.AccountAccessor;

import java.util.Collections;
import java.util.Set;

public class ApiClient {
    private boolean connected;
    private String disconnectReason;

    /** Whether the service needs a signed-in account before it connects; none does here. */
    public boolean needsSignIn() {
        return false;
    }

    /** The scopes asked for when no sign-in supplies them. */
    public Set defaultScopes() {
        return Collections.emptySet();
    }

    /** Connects to the service with the account accessor (null without sign-in) and scopes. */
    public void connectService(AccountAccessor accessor, Set scopes) {
        connected = true;
        disconnectReason = null;
    }

    public void disconnect() {
        disconnect(null);
    }

    /** Drops the connection, keeping the reason given. */
    public void disconnect(String reason) {
        connected = false;
        disconnectReason = reason;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getDisconnectReason() {
        return disconnectReason;
    }
}
