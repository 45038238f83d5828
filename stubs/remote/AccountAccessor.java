/*
 * Stand-in for the Play services account accessor interface passed over a binder; a client's
 * requestService takes it as a platform.compat.ServiceIdentity.
 */
package remote;

import platform.compat.ServiceIdentity;

public interface AccountAccessor extends ServiceIdentity {
}
