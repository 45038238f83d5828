/*
 * Stand-in for the Play services sign-in callbacks binder: a local Binder that is its own
 * interface, so an in-process call reaches the callbacks object directly.
 */
package signin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class SignInCallbacksBinder extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
