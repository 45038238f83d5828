/*
 * Shows a grid of either picture models or thermo models, chosen once by isFromPicture, and tracks
 * how many of them are selected. The constructor counts the entries that are already selected in
 * the active list into selectedCount. Each bind redraws a card with a name, a medium date, a
 * thumbnail and selection dimming, then pushes selectedCount to both the SaveListener and the
 * DataListener. Card taps go to an ImportClickListener that is handed this adapter as its
 * SelectionListener. onExportRequested can switch the app locale before it starts the PDF export
 * service with the project and picture identifiers.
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
import app.ui2.ImportClickListener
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
 * The export and rename paths cast context to RetrieveCustomerData, so the activity passed in must
 * be one. Only one of the two lists is read, depending on isFromPicture.
 */
class MultiLevelExportAdapter(
    private val context: FragmentActivity,
    private val fileArrayList: ArrayList<PictureModel?>?,
    private val thermoModels: List<ThermoModel?>?,
    private val listener: SaveListener,
    private val isFromPicture: Boolean,
    private val callback: DataListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SelectionListener, AudioNoteHost {

    /**
     * Holds the number of selected non-null entries at construction. It is public and is read by
     * notifySelectionCount and updateSelectAllState, so any code that changes a selection has to
     * keep it in step.
     */
    var selectedCount: Int = 0

    /**
     * Only the list that matches isFromPicture is counted, and null entries, empty lists and null
     * lists add nothing. For example, pictures [selected, null, unselected] with isFromPicture
     * true give selectedCount 1, and any selected thermo models are ignored.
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
            for (i in thermoModels.indices) {
                thermoModels[i]?.let {
                    if (it.isSelected) {
                        selectedCount++
                    }
                }
            }
        }
    }



    /**
     * Picture mode needs a non-null fileArrayList. In every other case the thermo list is used,
     * and the !! throws if it is null, including picture mode with a null picture list.
     */
    override fun getItemCount(): Int {
        return if (fileArrayList != null && isFromPicture) fileArrayList.size else thermoModels!!.size
    }


    /**
     * Inflating with a null parent means the XML root's layout parameters are not resolved against
     * the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_multi_level_export_grid, null)

        return ThermalListViewHolder(view)
    }

    /**
     * Fills the row from whichever model sits at position in the active list. Picture rows always
     * hide the count badge. Thermo rows show the badge only when the crosshair count is above
     * zero.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listHolder = holder as ThermalListViewHolder
        var pictureModel: PictureModel? = null
        var thermoModel: ThermoModel? = null

        if (fileArrayList != null && isFromPicture) {
            pictureModel = fileArrayList[position]
            listHolder.countLayout.setVisibility(ConstraintLayout.GONE)
        }
        if (thermoModels != null && !isFromPicture) {
            thermoModel = thermoModels.get(position)
            var cnt = 0
            if (thermoModel != null) {
                // cnt is the size of the crosshair list, or 0 when that list is null, and a null
                // model also leaves cnt at 0. For example, 3 crosshairs put
                // ImportHelper.abbreviate("3") in the badge and make it visible.
                cnt = if (thermoModel.getAllCrossHairs() != null) {
                    thermoModel.getAllCrossHairs().size
                } else {
                    0
                }
                listHolder.countView.setText(ImportHelper.abbreviate(cnt.toString()))
            } else {
                listHolder.countView.setText(0.toString())
            }

            listHolder.countLayout.setVisibility(
                if (cnt > 0) ConstraintLayout.VISIBLE else ConstraintLayout.GONE
            )
        }

        // Skipped entirely when the entry at position is null in the active list.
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
                // The date uses the first locale of the system configuration rather than the app's
                // resources, and falls back to Locale.getDefault() when that list is empty. A
                // missing modified date is shown as the current date.
                val config = Resources.getSystem().configuration
                val locManager = ConfigurationCompat.getLocales(config)
                val locale = if (locManager.isEmpty) Locale.getDefault() else locManager[0]!!
                val df: DateFormat =
                    DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
                formattedDate = df.format(cal2)
                myIcon = pictureModel.createPictureThermoImage(context)
                // The thermal name is used when it is non-null and non-empty. Otherwise getName()
                // is shown.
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
                // Release-version-2 models get a thumbnail scaled with CENTER_CROP. Every other
                // version gets a preview bitmap that is centred without scaling.
                if (thermoModel.getReleaseVersion() == 2) {
                    listHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    myIcon = ThermalUtils.createThumbnail(thermoModel, context)
                } else {
                    listHolder.image.setScaleType(ImageView.ScaleType.CENTER)
                    myIcon =
                        ThermalUtils.createPreviewBitmap(
                            thermoModel,
                            context
                        )
                }
            } else {
                // Picture rows always use CENTER_CROP.
                listHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP)
            }
            listHolder.image.setImageBitmap(myIcon)
            listHolder.moreIcon.setVisibility(ImageView.INVISIBLE)
            listHolder.nameView.setText(fileName)
            listHolder.dateView.setText(formattedDate)
            // The checkbox tag carries the adapter position of this row.
            listHolder.checkBox.setTag(position)
            // A new listener is built on each bind, so it holds the models and holder of the
            // current row.
            val listener: View.OnClickListener =
                ImportClickListener(this, pictureModel, listHolder, thermoModel, 2)
            listHolder.card.setOnClickListener(listener)
            // Selected rows are dimmed to SELECTED_ALPAH with a checked checkbox. Unselected rows
            // are fully opaque with the checkbox invisible. Both listeners are then told the
            // current selectedCount, once for each bound row.
            if (pictureModel != null) {
                if (pictureModel.isSelected) {
                    applySelectionState(listHolder, SELECTED_ALPAH, 1, true)
                } else {
                    applySelectionState(listHolder, UNSELECTED_ALPHA, View.INVISIBLE, false)
                }
                notifySelectionCount()
                updateSelectAllState()
            }

            if (thermoModel != null) {
                if (thermoModel.isSelected) {
                    applySelectionState(listHolder, SELECTED_ALPAH, 1, true)
                } else {
                    applySelectionState(listHolder, UNSELECTED_ALPHA, View.INVISIBLE, false)
                }
                notifySelectionCount()
                updateSelectAllState()
            }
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
     * Stores the picture on the activity first, because the intent below reads context.picture
     * back. After the cast, context is used as RetrieveCustomerData for eventListener, pendingTag
     * and project. The locale switch runs only when the current locale string equals one of the
     * four listed resource strings.
     */
    override fun onExportRequested(pictureModel: PictureModel?) {
        (context as RetrieveCustomerData).picture = pictureModel
        // conf starts as a blank Configuration, so its locale is the only value set before
        // updateConfiguration.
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

            val locale = Locale(
                context.resources.getString(R.string.lang_en)
            )
            Locale.setDefault(locale)
            conf.locale = locale
            // The previous language is kept in pendingTag before the listener is moved to
            // default_language, so it is still available after the switch.
            context.pendingTag = context.eventListener.language
            context.eventListener.setLanguage(context.resources.getString(R.string.default_language))
            context.resources.updateConfiguration(
                conf,
                null
            )
        }
        // Locks the current orientation, so rotating the device while the export service runs does
        // not recreate the activity.
        context.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // Read after any locale switch above, so the service gets whatever ThermalUtils.getLocale
        // reports at that point.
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
     * Opens the same chooser, this time with the tapped thermo model.
     */
    override fun onThermoSelected(model: ThermoModel?) {
        ImportHelper.showThermoExportChooser(context, model)
    }

    /**
     * Needs a non-null fileArrayList and a position inside it, and throws otherwise, before it
     * opens the activity's rename dialog.
     */
    override fun onCountUpdated(position: Int) {
        val filteredModel = fileArrayList!!.get(position)
        (context as RetrieveCustomerData).showRenameImageDialog()
    }

    override fun onProjectChanged(project: ProjectModel?) {

    }

    /**
     * Select-all is enabled only when more than one item is selected, FeatureFlags.isEnabled() is
     * true, and FeatureFlags.result is null or not met. For example, selectedCount 2 with the flag
     * on and result null sends (2, true), while selectedCount 1 sends (1, false) whatever the
     * flags are.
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
     * Applies one alpha to the image, date and name, then sets the checkbox's checked state and
     * visibility. The caller chooses every value.
     */
    fun applySelectionState(
        holder: ThermalListViewHolder,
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

    /**
     * Selected cards are drawn at 30% opacity, and unselected cards stay fully opaque.
     */
    companion object {
        const val SELECTED_ALPAH = 0.3f
        const val UNSELECTED_ALPHA = 1.0f
    }


}
