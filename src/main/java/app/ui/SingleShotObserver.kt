package app.ui

import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A wrapper Observer that forwards a value to the wrapped observer only while [pending] is set,
 * clearing the flag when it does.
 */
class SingleShotObserver(
    val observer: Observer<Any?>
) : Observer<Any?> {
    /**
     * The flag starts false, so a new observer gets nothing until the next setValue.
     */
    val pending = AtomicBoolean(false)

    override fun onChanged(value: Any?) {
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
