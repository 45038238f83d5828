package helpers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity

/**
 * The tool bar at the bottom of the spot measurement screen: select, text note and highlighter.
 * Shows which tool is active by its active icon; on tablets only the active tool's label is
 * visible (the labels are bound on tablets only).
 */
class BottomMenuController(val activity: ThermoActivity) {
    var selectButton: ImageView? = null
    var textButton: ImageView? = null
    var highlighterButton: ImageView? = null
    var selectLabel: TextView? = null
    var textLabel: TextView? = null
    var highlighterLabel: TextView? = null

    /** Marks the select tool as active. */
    fun showSelectMode() {
        selectButton?.setImageResource(R.drawable.arrow_active)
        textButton?.setImageResource(R.drawable.text_inactive)
        highlighterButton?.setImageResource(R.drawable.ic_polygon_inactive)
        showLabel(selectLabel)
    }

    /** Marks the text note tool as active. */
    fun showNoteMode() {
        selectButton?.setImageResource(R.drawable.arrow_inactive)
        textButton?.setImageResource(R.drawable.text_active)
        highlighterButton?.setImageResource(R.drawable.ic_polygon_inactive)
        showLabel(textLabel)
    }

    /** Marks the highlighter tool as active. */
    fun showHighlighterMode() {
        selectButton?.setImageResource(R.drawable.arrow_inactive)
        textButton?.setImageResource(R.drawable.text_inactive)
        highlighterButton?.setImageResource(R.drawable.ic_polygon_active)
        showLabel(highlighterLabel)
    }

    private fun showLabel(active: TextView?) {
        for (label in listOf(selectLabel, textLabel, highlighterLabel)) {
            label?.visibility = if (label === active) View.VISIBLE else View.INVISIBLE
        }
    }
}
