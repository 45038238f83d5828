/*
 * Loads three image counts from the private "ImageImportPrefs" preferences once, at construction,
 * each defaulting to 0; writes to these vars stay in memory and are not saved by this class.
 */
package app.ui2

import android.content.Context
import android.content.SharedPreferences

class ImageImportCounter(context: Context) {

    companion object {
        @JvmField
        var instance: ImageImportCounter? = null
    }

    val prefs: SharedPreferences = context.getSharedPreferences("ImageImportPrefs", Context.MODE_PRIVATE)

    var currentWeekImageCount: Int = prefs.getInt("CurrentWeekImageCount", 0)
    var totalMonthImageCount: Int = prefs.getInt("TotalImageCountForMonth", 0)
    var lastWeekImageCount: Int = prefs.getInt("LastWeekImageCount", 0)

}
