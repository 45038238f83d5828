package app.ui2

import com.bosch.ptmt.na.thermal.R

/**
 * The kind of message a BoschDialogBuilder dialog shows: the colour of its side marker (none for
 * Neutral) and its alert icon.
 */
enum class DialogType(val colorRes: Int?, val iconRes: Int) {
    Neutral(null, R.drawable.bosch_ic_info_i),
    Info(R.color.snackBar_blue, R.drawable.bosch_ic_info_i),
    Success(R.color.snacbar_success, R.drawable.bosch_ic_alert_success_filled)
}
