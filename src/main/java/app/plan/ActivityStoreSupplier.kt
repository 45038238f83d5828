package app.plan

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** Supplies the view model store of the activity hosting the fragment. */
class ActivityStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * Resolved on each call, so requireActivity throws if the fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
