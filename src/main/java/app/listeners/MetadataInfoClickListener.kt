/*
 * Builds and shows a bottom sheet with the current picture's creation date and time and two ids
 * taken from the activity. Each click inflates a new layout and fills it with formatted values and
 * string resource labels. It then stores a new BottomSheetDialog in the activity's thermalSession
 * and shows it there.
 */
package app.listeners

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.ui.activity.PictureActivity
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows the metadata info bottom sheet dialog on click
 */
class MetadataInfoClickListener : View.OnClickListener {
    /**
     * Supplies the context, the two ids and the labels, and holds the dialog in thermalSession.
     */
    private val activity: ThermalActivity

    constructor(activity: ThermalActivity) {
        this.activity = activity
    }

    override fun onClick(view: View) {
        val applicationContext = activity.applicationContext
        val layoutInflater = LayoutInflater.from(applicationContext)
        val view1 = layoutInflater.inflate(R.layout.bottom_sheet_dialog_metadata_info, null)
        // The stored dialog only gets its content view and is shown at the end of onClick.
        activity.thermalSession = BottomSheetDialog(activity)
        val txtDataEmissivity: TextView = view1.findViewById(R.id.txtDataEmissivity)
        val txtDataDate: TextView = view1.findViewById(R.id.txtDataDate)
        val txtInfoDate: TextView = view1.findViewById(R.id.txtInfoDate)
        val txtInfoTemp: TextView = view1.findViewById(R.id.txtInfoTemp)
        val txtInfoTime: TextView = view1.findViewById(R.id.txtInfoTime)
        val txtInfoEmissivity: TextView = view1.findViewById(R.id.txtInfoEmissivity)
        val txtTitle: TextView = view1.findViewById(R.id.bottom_sheet_info_title)
        val txtDataTime: TextView = view1.findViewById(R.id.txtDataTime)
        val txtDataReflTemp: TextView = view1.findViewById(R.id.txtDataReflTemp)
        // currentPicture is read from PictureActivity's companion, so the sheet shows whichever
        // picture is current there.
        val currentPicture = PictureActivity.currentPicture
        var date = currentPicture.createdDate
        // Sometimes the created date is set as null, so we set the current date
        if (date == null) {
            date = Date()
        }
        // The date uses the system's first configured locale, not the app's, and falls back to
        // Locale.getDefault() when that list is empty. For example, the system list [de_DE, en_US]
        // gives a German medium date.
        val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        val dateFormat =
            DateFormat.getDateInstance(DateFormat.MEDIUM, if (!locales.isEmpty) locales[0] else Locale.getDefault())
        val dateStr = dateFormat.format(date)
        val currentPicture1 = PictureActivity.currentPicture
        val date1 = currentPicture1.createdDate
        // A null createdDate falls back to date, which then holds the current time, so the date
        // and time come from the same instant. The time format follows the device's 12- or 24-hour
        // setting.
        val timeStr = android.text.format.DateFormat.getTimeFormat(activity).format(date1 ?: date)

        txtDataDate.text = dateStr
        txtDataTime.text = timeStr
        // The picture id and the plan id go into the rows labelled with the reflected temperature
        // and emissivity strings.
        txtDataReflTemp.text = activity.thermalPictureId
        txtDataEmissivity.text = activity.thermalPlanId
        txtInfoDate.text = activity.getString(R.string.txt_date)
        txtInfoTime.text = activity.getString(R.string.txt_time)
        txtTitle.text = activity.getString(R.string.import_help_info)
        txtInfoEmissivity.text = activity.getString(R.string.txt_emissivity)
        txtInfoTemp.text = activity.getString(R.string.txt_refl_temperature)
        activity.thermalSession.setContentView(view1)
        activity.thermalSession.show()
    }
}
