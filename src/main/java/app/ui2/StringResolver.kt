/*
 * Resolves string resources by id through the context given at construction.
 */
package app.ui2

import android.content.Context

class StringResolver(val appContext: Context) {

    fun getStringById(id: Int): String {
        return appContext.getString(id)
    }

}
