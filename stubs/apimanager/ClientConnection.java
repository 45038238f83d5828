/*
 * Stand-in for the Play services record of one API connection: the manager and key it is
 * registered under, its client, and the account accessor and scopes a sign-in delivers. The
 * connection starts only once it is ready and has both.
 */
package apimanager;

import results.ConnectionStatus;

public class ClientConnection {
    public Object manager;
    public Object key;
    public Object client;
    public Object accessor;
    public Object scopes;
    public boolean ready;

    /** Hands the failure to the handler registered for this connection, if any. */
    public void fail(ConnectionStatus status) {
        if (manager instanceof ApiManager) {
            ConnectionHandler handler = ((ApiManager) manager).handlers.get((ApiKey) key);
            if (handler != null) {
                handler.onFailure(status, null);
            }
        }
    }
}
