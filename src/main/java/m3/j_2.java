package m3;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds the saved state of an activity's retained component: the creation extras an activity
 * hands over in onCreate (field {@link #a}, cleared in onDestroy) until the handle is first needed.
 */
public final class j_2 {
    /** The creation extras of the activity, or null. */
    public CreationExtras a;
    private SavedStateHandle handle;

    /** True while neither a handle nor the extras to build one are held. */
    public boolean a() {
        return handle == null && a == null;
    }

    /** Returns the saved state handle, building it from the extras on first use. */
    public SavedStateHandle b() {
        if (handle == null) {
            if (a == null) {
                throw new IllegalStateException("The saved state handle cannot be created after onDestroy or before onCreate.");
            }
            handle = SavedStateHandleSupport.createSavedStateHandle(a);
            a = null;
        }
        return handle;
    }
}
