/*
 * Builds an export grid of either picture models or thermo models, chosen once by isFromPicture,
 * and keeps a count of the selected entries. The constructor seeds selectedCount from the entries
 * already marked selected in the active list. onCreateViewHolder wires every child view into a
 * PictureViewHolder once. onBindViewHolder then fills in the name, date, thumbnail, crosshair
 * badge and selection look, and reports selectedCount to the SaveListener and DataListener. Card
 * taps go to a ThermalGridSelectionClickListener that receives this adapter. The export callback
 * can swap the app locale before it starts the PDF service.
 */
package app.thermal.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import callbacks.AudioNoteHost
import app.callbacks.DataListener
import app.callbacks.SaveListener
import app.callbacks.SelectionListener
import photo.PhotoNote
import app.features.FeatureFlags
import com.bosch.ptmt.thermal.service.project.GTCThermalPdfExportService
import app.ui2.ImportHelper
import app.ui2.ThermalUtils
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import util.ordering.AudioNote

/**
 * context must be a RetrieveCustomerData, because the export and rename callbacks cast it. Only
 * the list selected by isFromPicture is shown.
 */
internal class ThermalGridAdapter(
    private val context: FragmentActivity,
    private val fileArrayList: ArrayList<PictureModel?>?,
    private val thermoModels: List<ThermoModel?>?,
    private val listener: SaveListener,
    private val isFromPicture: Boolean,
    private val callback: DataListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SelectionListener, AudioNoteHost {

    @JvmField
    var selectedCount: Int = 0
    /**
     * selectedAlpha dims selected cards to 30% opacity, and unselectedAlpha keeps unselected cards
     * fully opaque.
     */
    @JvmField
    val selectedAlpha = 0.3f
    @JvmField
    val unselectedAlpha = 1.0f

    /**
     * Passed as the checkbox visibility for selected rows.
     */
    @JvmField
    val visibleVisibility = 1
    /**
     * Passed as the checkbox visibility for unselected and empty rows. 4 is the value of
     * View.INVISIBLE.
     */
    @JvmField
    val hiddenVisibility = 4

    /**
     * Null entries, empty lists and null lists add nothing, and only the list that matches
     * isFromPicture is counted. For example, thermo models [selected, selected, null] with
     * isFromPicture false give selectedCount 2.
     */
    init {
        if (fileArrayList != null && fileArrayList.isNotEmpty() && isFromPicture) {
            for (i in fileArrayList.indices) {
                fileArrayList[i]?.let {
                    if (it.isSelected) {
                        selectedCount++
                    }
                }
            }
        }

        if (thermoModels != null && thermoModels.isNotEmpty() && !isFromPicture) {
            for (thermoModel in thermoModels) {
                thermoModel?.let {
                    if (it.isSelected) {
                        selectedCount++
                    }
                }
            }
        }
    }



    /**
     * Picture mode needs a non-null fileArrayList. Otherwise thermoModels is used, and the !!
     * throws if it is null, including picture mode with a null picture list.
     */
    override fun getItemCount(): Int {
        return if (fileArrayList != null && isFromPicture) fileArrayList.size else thermoModels!!.size
    }

    /**
     * Inflating with a null parent means the root's layout parameters from the XML are not
     * resolved against the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_export_thermal_grid, null)

        val holder = PictureViewHolder(view)
        // Every child view is found once here and kept on the holder, so binding never searches
        // the view tree. Making the checkbox non-clickable lets taps on it reach the card's
        // listener.
        holder.card = view.findViewById(R.id.thermalListCardView)
        holder.nameView = view.findViewById(R.id.txt_thermal_image_name)
        holder.dateView = view.findViewById(R.id.txt_thermal_image_date)
        holder.image = view.findViewById(R.id.thermal_img_preview)
        holder.moreIcon = view.findViewById(R.id.thermal_iv_more)
        holder.checkBox = view.findViewById(R.id.thermal_export_checkbox)
        holder.countLayout = view.findViewById(R.id.thermalCountLayout)
        holder.countView = view.findViewById(R.id.txt_thermal_count)
        // Disable clicking on checkbox
        holder.checkBox.isClickable = false
        return holder
    }

    /**
     * A null entry skips the whole block below, and the row is then shown empty with no click
     * listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pictureViewHolder = holder as PictureViewHolder
        var pictureModel: PictureModel? = null
        var thermoModel: ThermoModel? = null

        // In picture mode the badge is always hidden, because pictures carry no crosshair count
        // here.
        if (fileArrayList != null && isFromPicture) {
            pictureModel = fileArrayList[position]
            pictureViewHolder.countLayout.setVisibility(ConstraintLayout.GONE)
        }
        if (thermoModels != null && !isFromPicture) {
            // get(position) relies on getItemCount having used this same list.
            thermoModel = thermoModels.get(position)
            var cnt = 0
            if (thermoModel != null) {
                // The badge shows the number of crosshairs, passed through
                // ImportHelper.abbreviate. It is hidden when the count is zero or the model is
                // null.
                cnt = if (thermoModel.getAllCrossHairs() != null) {
                    thermoModel.getAllCrossHairs().size
                } else {
                    0
                }
                pictureViewHolder.countView.setText(ImportHelper.abbreviate(cnt.toString()))
            } else {
                pictureViewHolder.countView.setText(0.toString())
            }

            pictureViewHolder.countLayout.setVisibility(
                if (cnt > 0) ConstraintLayout.VISIBLE else ConstraintLayout.GONE
            )
        }

        // The date, name and thumbnail are worked out per model type and then written to the
        // holder in one place below.
        if (pictureModel != null || thermoModel != null) {
            var myIcon: Bitmap? = null
            var cal2: Date? = null
            var fileName: String? = null
            var formattedDate: String? = null

            if (pictureModel != null) {
                cal2 = pictureModel.getModifiedDate()
                if (cal2 == null) {
                    cal2 = Date()
                }
                // The locale comes from the system configuration's first entry, not the app's
                // resources, and falls back to Locale.getDefault() when that list is empty. A null
                // modified date is shown as today's date.
                val config = Resources.getSystem().configuration
                val locManager = ConfigurationCompat.getLocales(config)
                val locale = if (locManager.isEmpty) Locale.getDefault() else locManager[0]!!
                val df: DateFormat =
                    DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                formattedDate = df.format(cal2)
                myIcon = pictureModel.createPictureThermoImage(context)
                // A non-empty thermal name takes priority. Otherwise getName() is shown, and it
                // may be null.
                fileName =
                    if (pictureModel.getThermalName() != null && !pictureModel.getThermalName()
                            .isEmpty()
                    ) {
                        pictureModel.getThermalName()
                    } else {
                        pictureModel.getName()
                    }
            }
            if (thermoModel != null) {
                cal2 = thermoModel.getModifiedDate()
                if (cal2 == null) {
                    cal2 = Date()
                }
                fileName = thermoModel.getName()
                val config = Resources.getSystem().configuration
                val locManager = ConfigurationCompat.getLocales(config)
                val locale = if (locManager.isEmpty) Locale.getDefault() else locManager[0]!!
                val df: DateFormat =
                    DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                formattedDate = df.format(cal2)
                // Release-version-2 models get a thumbnail that fills the view with CENTER_CROP.
                // Every other version gets a preview bitmap centred without scaling. The scale
                // type is set on every bind because recycled holders can come from a row of the
                // other version.
                if (thermoModel.getReleaseVersion() == 2) {
                    pictureViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    myIcon = ThermalUtils.createThumbnail(thermoModel, context)
                } else {
                    pictureViewHolder.image.setScaleType(ImageView.ScaleType.CENTER)
                    myIcon =
                        ThermalUtils.createPreviewBitmap(
                            thermoModel,
                            context
                        )
                }
            } else {
                // Picture rows always use CENTER_CROP.
                pictureViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP)
            }
            pictureViewHolder.image.setImageBitmap(myIcon)
            // The overflow icon is hidden on every bound row of this grid.
            pictureViewHolder.moreIcon.setVisibility(ImageView.INVISIBLE)
            pictureViewHolder.nameView.setText(fileName)
            pictureViewHolder.dateView.setText(formattedDate)
            // The checkbox tag records this row's adapter position.
            pictureViewHolder.checkBox.setTag(position)
            // A fresh listener per bind ties the tap to the current models and holder, not the
            // ones from a previous use of this holder.
            val listener: View.OnClickListener =
                ThermalGridSelectionClickListener(this, pictureModel, pictureViewHolder, thermoModel)
            pictureViewHolder.card.setOnClickListener(listener)
            // Selected rows are dimmed to selectedAlpha with the checkbox checked. Unselected rows
            // stay fully opaque with the checkbox hidden. Every bound row then re-reports
            // selectedCount to both listeners, so binding several rows sends the same count
            // several times.
            if (pictureModel != null) {
                if (pictureModel.isSelected) {
                    applySelectionState(
                        pictureViewHolder,
                        selectedAlpha,
                        visibleVisibility,
                        true
                    )
                } else {
                    applySelectionState(
                        pictureViewHolder,
                        unselectedAlpha,
                        hiddenVisibility,
                        false
                    )
                }
                notifySelectionCount()
                updateSelectAllState()
            }

            if (thermoModel != null) {
                if (thermoModel.isSelected) {
                    applySelectionState(
                        pictureViewHolder,
                        selectedAlpha,
                        visibleVisibility,
                        true
                    )
                } else {
                    applySelectionState(
                        pictureViewHolder,
                        unselectedAlpha,
                        hiddenVisibility,
                        false
                    )
                }
                notifySelectionCount()
                updateSelectAllState()
            }
        } else {
            // Each field is cleared, so a recycled holder keeps no image, text, click target or
            // checked state from its previous row.
            pictureViewHolder.image.setImageBitmap(null)
            pictureViewHolder.nameView.setText("")
            pictureViewHolder.dateView.setText("")
            pictureViewHolder.card.setOnClickListener(null)
            applySelectionState(pictureViewHolder, unselectedAlpha, hiddenVisibility, false)
        }
    }

    /**
     * This callback and the other note, audio, index, bitmap, project and reset callbacks below
     * have empty bodies in this adapter.
     */
    override fun onNoteSelected(model: NoteModel) {
    }

    override fun onThermoChanged(model: ThermoModel?) {
    }

    override fun onIndexChanged(position: Int) {
    }

    override fun onNoteSelected(note: PhotoNote) {
    }

    override fun onNoteChanged(model: NoteModel, isSelected: Boolean) {
    }

    override fun exportBitmap(bitmap: Bitmap?, filePath: String?, context: Context?) {
    }

    override fun onAudioNoteChanged(audio: AudioNote) {
    }

    override fun onPictureChanged(pictureModel: PictureModel?) {
        throw NullPointerException()
    }


    /**
     * Puts the picture on the activity first, because the intent below reads context.picture back.
     * After the cast, context is used as RetrieveCustomerData for eventListener, pendingTag and
     * project. The locale switch happens only when the current locale string equals one of the
     * four listed resource strings.
     */
    override fun onExportRequested(pictureModel: PictureModel?) {
        (context as RetrieveCustomerData).picture = pictureModel
        // conf starts blank, so its locale is the only value applied by updateConfiguration.
        val conf = Configuration()
        if (context.eventListener.getLocale().toString() == context.resources
                .getString(R.string.lang_thai_export)
            || context.eventListener.getLocale().toString() == context.resources
                .getString(R.string.lang_arabic_export)
            || context.eventListener.getLocale().toString() == context.resources
                .getString(R.string.lang_farsi_export)
            || context.eventListener.getLocale().toString() == context.resources
                .getString(R.string.lang_ko)
        ) {

            // The default locale and the resource configuration both move to the locale named by
            // R.string.lang_en. The previous language is saved in pendingTag before the listener
            // is moved to default_language.
            val locale = Locale(
                context.resources.getString(R.string.lang_en)
            )
            Locale.setDefault(locale)
            conf.locale = locale
            context.pendingTag = context.eventListener.language
            context.eventListener.setLanguage(context.resources.getString(R.string.default_language))
            context.resources.updateConfiguration(
                conf,
                null
            )
        }
        // Locks the current orientation, so rotating the device during the export does not
        // recreate the activity.
        context.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // Read after any switch above, so the service receives the locale that
        // ThermalUtils.getLocale reports at that point, along with the project and picture
        // identifiers.
        val language: Locale = ThermalUtils.getLocale(context.applicationContext)
        val pdfService = Intent(context, GTCThermalPdfExportService::class.java)
        pdfService.putExtra("ProjectID", context.project.getIdentifier())
        pdfService.putExtra("PlanId", context.picture.getIdentifier())
        pdfService.putExtra("language", language.toString())
        context.startService(pdfService)
    }

    /**
     * Opens the export chooser with no thermo model, whatever picture is passed in.
     */
    override fun onPictureSelected(pictureModel: PictureModel?) {
        ImportHelper.showThermoExportChooser(context, null)
    }


    /**
     * Opens the same chooser with the tapped thermo model.
     */
    override fun onThermoSelected(model: ThermoModel?) {
        ImportHelper.showThermoExportChooser(context, model)
    }

    /**
     * fileArrayList must be non-null and position must be inside it, or this throws before the
     * activity's rename dialog opens.
     */
    override fun onCountUpdated(position: Int) {
        val filteredModel = fileArrayList!!.get(position)
        (context as RetrieveCustomerData).showRenameImageDialog()
    }

    override fun onProjectChanged(project: ProjectModel?) {

    }

    /**
     * Select-all is enabled only when more than one item is selected, FeatureFlags.isEnabled() is
     * true, and FeatureFlags.result is null or not met. For example, 3 selected with the flag on
     * and a met result sends (3, false), while 3 selected with the flag on and a null result sends
     * (3, true).
     */
    fun updateSelectAllState() {
        val remoteEnabled = selectedCount > 1 && FeatureFlags.isEnabled()
        val result = FeatureFlags.result
        val ok = (result == null || !result.isMet)
        val shouldEnable: Boolean = remoteEnabled && ok
        callback.onSelectAllStateChanged(selectedCount, shouldEnable)
    }


    /**
     * Sends true with the count when at least one item is selected, and false with the same raw
     * count otherwise.
     */
    fun notifySelectionCount() {
        if (selectedCount > 0) {
            listener.onSelectionCountChanged(true, selectedCount)
        } else {
            listener.onSelectionCountChanged(false, selectedCount)
        }
    }

    override fun onReset() {

    }

    /**
     * Gives the image, date and name the same alpha, then sets the checkbox's checked state and
     * visibility. Callers pass the field values declared above.
     */
    fun applySelectionState(
        holder: PictureViewHolder,
        alpha: Float,
        visibility: Int,
        isChecked: Boolean
    ) {
        holder.image.setAlpha(alpha)
        holder.dateView.setAlpha(alpha)
        holder.nameView.setAlpha(alpha)
        holder.checkBox.setChecked(isChecked)
        holder.checkBox.setVisibility(visibility)
    }
}
