package app.plan

import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.LifecycleAwareLiveData
import app.ui.PlanSelection
import app.ui.ResultWrapper
import kotlinx.coroutines.launch

/**
 * ViewModel that holds the plan layout state and forwards plan selections to its observers.
 */
@Suppress("NestedBlockDepth")
open class PlanSelectionViewModel : ViewModel(),
    DefaultLifecycleObserver {

    val planLiveData: MutableLiveData<ResultWrapper> = MutableLiveData()
    val selectedPlanEvent: LifecycleAwareLiveData = LifecycleAwareLiveData()
    val dismissEvent: LifecycleAwareLiveData = LifecycleAwareLiveData()

    /** The screen state channel under the name the bindings and back handling use: planLiveData. */
    @JvmField
    val uiState: MutableLiveData<ResultWrapper> = planLiveData

    /** The command channel under the name the buttons use (see NavigationEvent): dismissEvent. */
    @JvmField
    val navigationEvent: LifecycleAwareLiveData = dismissEvent

    // Off the main thread the value is set from a coroutine in the view model scope.
    fun updatePlan(plan: PlanSelection) {
        // LiveData.value may only be set on the main thread. viewModelScope runs on the main
        // dispatcher, so callers on other threads set the value there instead.
        if (!(Looper.getMainLooper() == Looper.myLooper())) {
            viewModelScope.launch {
                selectedPlanEvent.value = (plan)
            }
        } else {
            selectedPlanEvent.value = (plan)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
}
