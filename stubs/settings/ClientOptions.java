/*
 * Stand-in for the Play services client settings: the scopes a client asks for.
 */
package settings;

import java.util.Collections;
import java.util.Set;

public final class ClientOptions {
    public final Set<Object> scopes;

    public ClientOptions(Set<Object> scopes) {
        this.scopes = scopes == null ? Collections.emptySet() : scopes;
    }
}
