/*
 * Stand-in for the Play services remote sign-in service. There is no sign-in service, so every
 * sign-in is answered as not signed in (SIGN_IN_REQUIRED).
 */
package signin;

import app.dialog.ConnectionResult;
import connection.ResultCallback;

public final class SignInStub {
    /** ConnectionResult code for a client that is not signed in. */
    public static final int SIGN_IN_REQUIRED = 4;

    public void signIn(ResultCallback callbacks) {
        callbacks.deliverResult(new ConnectionResult(SIGN_IN_REQUIRED));
    }
}
