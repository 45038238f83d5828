package app.billing

import android.content.SharedPreferences

/**
 * Writes the purchase records (purchase date, plan period) into the purchase preferences.
 */
object BillingDataManager {

    /**
     * Stores entry.second under entry.first, as the preference type matching the value; a null
     * value removes the key.
     *
     * @throws IllegalArgumentException for a value of a type preferences cannot hold
     */
    @JvmStatic
    fun putEntry(preferences: SharedPreferences, entry: Pair<String, Any?>) {
        val (key, value) = entry
        val editor = preferences.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> throw IllegalArgumentException("Cannot store ${value::class.java.name} under $key")
        }
        editor.apply()
    }
}
