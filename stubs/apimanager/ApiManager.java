/*
 * Stand-in for the Play services API manager: the connection handler of each API by its key.
 */
package apimanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiManager {
    public final Map<ApiKey, ConnectionHandler> handlers = new ConcurrentHashMap<>();
}
