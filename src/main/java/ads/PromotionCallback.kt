package ads

import android.util.Log

/**
 * Hears how showing a banner promotion on the start screen ended (see PromotionManager.loadAd):
 * a promotion that cannot be shown leaves the ad container empty, so both outcomes are only
 * logged.
 */
class PromotionCallback {
    fun onShown(promotionId: String) {
        Log.d(TAG, "Promotion shown: $promotionId")
    }

    fun onFailure(error: Throwable) {
        Log.w(TAG, "No promotion shown: " + error.message)
    }

    private companion object {
        const val TAG = "PromotionCallback"
    }
}
