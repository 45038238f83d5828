/*
 * Stand-in for the Play services sign-in defaults: the shared builder of the sign-in client.
 */
package defaults;

import api.ClientBuilder;

public final class SignInDefaults {
    public static final ClientBuilder CLIENT_BUILDER = new ClientBuilder("SignIn.API");

    private SignInDefaults() {
    }
}
