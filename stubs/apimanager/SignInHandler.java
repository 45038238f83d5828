/*
 * Stand-in for the Play services sign-in coordinator: the connection a sign-in is for, the
 * scopes it asks for and the sign-in client, disconnected once the outcome is handled.
 */
package apimanager;

import apiclient.ApiClient;

import java.util.Set;

public class SignInHandler {
    public ClientConnection connection;
    public Set scopes;
    public ApiClient signInClient;
}
