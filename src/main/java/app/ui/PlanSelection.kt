package app.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * A navigation step a view model publishes through selectedPlanEvent; the observing activity
 * carries it out.
 */
interface PlanSelection {
    fun navigate(activity: AppCompatActivity)
}
