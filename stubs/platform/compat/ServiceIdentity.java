/*
 * Stand-in for the Play services account accessor as a client asks for its remote service with
 * it; the dispatcher's remote.AccountAccessor is this same interface.
 */
package platform.compat;

import android.os.IInterface;

public interface ServiceIdentity extends IInterface {
}
