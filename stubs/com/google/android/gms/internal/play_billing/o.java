/*
 * Stand-in for the Play Billing library's internal logger (not on Maven Central): warnings go
 * to the Android log under the caller's tag.
 */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class o {
    private o() {
    }

    /** A warning under tag, e.g. a timed-out request or a skipped log event. */
    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
