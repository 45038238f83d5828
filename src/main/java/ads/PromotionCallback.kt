package ads

import android.util.Log

/**
 * Hears when showing a banner promotion on the start screen fails (see PromotionManager.loadAd):
 * a promotion that cannot be shown leaves the ad container empty, so the failure is only logged.
 */
class PromotionCallback {
    fun onFailure(error: Throwable) {
        Log.w(TAG, "No promotion shown: " + error.message)
    }

    private companion object {
        const val TAG = "PromotionCallback"
    }
}
