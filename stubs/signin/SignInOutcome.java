/*
 * Stand-in for the Play services sign-in response: its status and the account resolution.
 */
package signin;

import remote.AccountResolution;
import results.ConnectionStatus;

public final class SignInOutcome {
    public final ConnectionStatus status;
    public final AccountResolution resolution;

    public SignInOutcome(ConnectionStatus status, AccountResolution resolution) {
        this.status = status;
        this.resolution = resolution;
    }
}
