/*
 * LiveData that wraps every observer in a SingleShotObserver and records the wrappers per owner.
 * setValue arms each recorded wrapper so that it delivers that value once. A newly registered
 * wrapper starts unarmed, so the value LiveData replays on observe is not delivered.
 */
package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

class LifecycleAwareLiveData : MutableLiveData<Any?>() {
    val observersByOwner = ConcurrentHashMap<LifecycleOwner, MutableSet<SingleShotObserver>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
        val wrapper = SingleShotObserver(observer as Observer<Any?>)

        observersByOwner.getOrPut(owner) { mutableSetOf() }.add(wrapper)

        super.observe(owner, wrapper)
    }

    /**
     * The wrapper is resolved first because LiveData registered the wrapper, not the caller's
     * observer. An owner whose set becomes empty is dropped from the map.
     */
    override fun removeObserver(lifecycleObserver: Observer<in Any?>) {
        // LiveData passes the wrapper itself; a caller passes the observer it registered.
        val wrapper = lifecycleObserver as? SingleShotObserver
            ?: observersByOwner.values.flatten().firstOrNull { it.observer === lifecycleObserver }
        observersByOwner.entries.forEach { (owner, set) ->
            if (wrapper != null && set.remove(wrapper)) {
                if (set.isEmpty()) {
                    observersByOwner.remove(owner)
                }
            }
        }
        super.removeObserver(wrapper ?: lifecycleObserver)
    }

    override fun removeObservers(lifecycleOwner: LifecycleOwner) {
        observersByOwner.remove(lifecycleOwner)

        super.removeObservers(lifecycleOwner)
    }

    override fun setValue(value: Any?) {
        // The flags must be armed before super.setValue, which dispatches to the wrappers that
        // check them.
        observersByOwner.values.forEach { set ->
            set.forEach { it.pending.set(true) }
        }
        super.setValue(value)
    }
}
