package prefs

import android.content.Context

/**
 * The first-use hint of the spot measurement marker, kept as "first_use_of_spot_measurement_marker"
 * in the "MY_DATA" preferences (the key ThermalUtils.shouldShowSpotHint reads).
 */
object HintManager {
    private const val PREFS = "MY_DATA"
    private const val SPOT_MARKER_KEY = "first_use_of_spot_measurement_marker"

    @JvmStatic
    fun getInstance(): HintManager = this

    /** The stored spot marker flag, or null while nothing has been stored. */
    @JvmStatic
    fun getSpotMarkerHint(context: Context): Boolean? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return if (prefs.contains(SPOT_MARKER_KEY)) prefs.getBoolean(SPOT_MARKER_KEY, false) else null
    }

    /** Hints stay enabled until the spot marker has been used once. */
    @JvmStatic
    fun isHintEnabled(context: Context): Boolean =
        !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(SPOT_MARKER_KEY, false)
}
