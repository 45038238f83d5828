package app.plan

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** Supplies the default view model factory of the activity hosting the fragment. */
class ActivityFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Read at each call, so requireActivity throws once the fragment has no activity.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
