/*
 * Stand-in for the Play services API manager as the sign-in callbacks see it: the connected API
 * clients by their key and the handler their events are posted to.
 */
package app.client;

import apimanager.ApiKey;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientManager {
    public final Map<ApiKey, SnackbarDismissListener> clients = new ConcurrentHashMap<>();
    public final Handler handler;

    public ClientManager(Handler handler) {
        this.handler = handler;
    }
}
