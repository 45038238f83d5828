/*
 * Abstract base for a pending call carrying an integer status code; subclasses decide whether they
 * apply to a client, which features they need, and how they run, fail, handle runtime exceptions
 * and complete.
 */
package app.client;

import app.dialog.Feature;
import export.ExportFileCreator;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ResultHandler {
    public final int statusCode;

    public abstract boolean isApplicable(SnackbarDismissListener client);

    public abstract Feature[] getRequiredFeatures(SnackbarDismissListener client);

    public abstract void fail(Status status);

    public abstract void onException(RuntimeException exception);

    /**
     * May throw DeadObjectException when the remote side has died, so callers must handle that
     * path.
     */
    public abstract void run(SnackbarDismissListener client) throws DeadObjectException;

    public abstract void complete(ExportFileCreator creator, boolean flag);

    public ResultHandler(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Builds a status with code 19 whose message is the exception's simple class name and
     * localized message, e.g. "DeadObjectException: null" when the exception has no message.
     */
    public static Status toStatus(RemoteException remoteException) {
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage(), null);
    }
}
