/*
 * Stand-in for the Play services per-API handler that is told when its connection fails.
 */
package apimanager;

import results.ConnectionStatus;

public interface ConnectionHandler {
    void onFailure(ConnectionStatus status, Exception cause);
}
