/*
 * Adapts a function to a LiveData Observer that forwards each value to it, with equality and hash
 * taken from that function.
 */
package app.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val callback: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        callback(value)
    }

    override fun equals(other: Any?): Boolean {
        val adaptable = other is Observer<*> && other is FunctionAdapter
        return when {
            adaptable -> {
                // Matches any Observer that is also a FunctionAdapter whose delegate equals
                // callback.
                callback == (other as FunctionAdapter).getFunctionDelegate()
            }
            else -> false
        }
    }

    override fun hashCode(): Int = callback.hashCode()

    override fun getFunctionDelegate(): Function<*> = callback
}
