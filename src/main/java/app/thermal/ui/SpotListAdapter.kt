/*
 * Shows thermal spot measurements in a RecyclerView and sends row actions on to rename, delete,
 * share and PDF export. onCreateViewHolder picks a row layout and fills a NoteRowHolder with view
 * references. onBindViewHolder fills each row with the name, a localized date, a preview bitmap
 * and the cross-hair count, and attaches click listeners that call back into this adapter. The
 * chosen thermo lives in the companion field selectedThermo, shared by every instance.
 * onThermoSelected or onCountUpdated must set it before onConfirm or exportBitmap read it.
 * Deleting and PDF export go through projectFragment.
 */
package app.thermal.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView
import callbacks.AudioNoteHost
import callbacks.ConfirmTarget
import app.callbacks.SelectionListener
import app.dialog2.ThermoOverviewFragment
import app.export.ExportFileCreator
import photo.PhotoNote
import billing.ConditionResult
import app.rename.RenameDialog
import app.ui2.ImportHelper
import app.ui2.ModelActionListener
import app.ui2.ThermalUtils
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.activity.NoteAttachActivity
import com.bosch.ptmt.thermal.ui.activity.ProjectExportOptionsChooserActivity
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData
import com.bosch.ptmt.thermal.ui.activity.ToDoAttachActivity
import snackbar.SnackBarParams
import imageloader.ImageLoader
import util.ordering.AudioNote
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class SpotListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, AudioNoteHost, SelectionListener, ConfirmTarget {

    /**
     * Set to the RecyclerView parent each time onCreateViewHolder runs.
     */
    @JvmField
    var parentView: ViewGroup? = null
    @JvmField
    var bindingAdapter: SpotListAdapter? = null
    /**
     * Set to this on every bind, and passed to ImportHelper.showExportChooser by onThermoSelected.
     */
    @JvmField
    var lastBoundAdapter: SpotListAdapter? = null
    /**
     * True only through the two-argument constructor. On a tablet it selects layout_spot_list
     * instead of layout_project_list.
     */
    @JvmField
    var spotListMode = false
    /**
     * Scratch value for binding, rewritten for each non-null row, so it holds the count of the row
     * bound last.
     */
    @JvmField
    var crossHairCount = 0
    lateinit var context: Context
    /**
     * Every element must be a ThermoModel or null, because binding and onCountUpdated cast each
     * one to ThermoModel?.
     */
    lateinit var items: List<Any?>
    @JvmField
    var projectFragment: ThermoOverviewFragment? = null
    @JvmField
    var itemAdapter: ConditionResult? = null

    /**
     * Overview constructor. onThermoChanged (delete) and exportProject dereference projectFragment with !!, so
     * they need this constructor.
     */
    constructor(context: Context, items: ArrayList<Any?>, projectFragment: ThermoOverviewFragment?) : super() {
        ArrayList<Any?>()
        this.context = context
        this.items = items
        this.projectFragment = projectFragment
        itemAdapter = null
    }

    /**
     * Spot-list constructor: projectFragment stays null here, so delete and PDF export cannot run
     * from an adapter built this way.
     */
    constructor(context: Context, items: List<Any?>) : super() {
        ArrayList<Any?>()
        this.context = context
        this.items = items
        spotListMode = true
    }

    /**
     * Leaves the lateinit context and items unset, so binding or counting before they are assigned
     * throws UninitializedPropertyAccessException.
     */
    constructor() : super()

    override fun getItemCount(): Int = items.size

    override fun onNoteSelected(model: NoteModel?) {
    }

    override fun onNoteChanged(model: NoteModel?, checked: Boolean) {
    }

    override fun onAudioNoteChanged(item: AudioNote?) {
    }

    override fun onNoteSelected(event: PhotoNote?) {
    }

    override fun onPictureSelected(model: PictureModel?) {
    }

    override fun onIndexChanged(position: Int) {
    }

    /**
     * Starts a rename of the row at position: it stores that thermo in selectedThermo, sets
     * lastRenameTarget to "RenameThermo" and shows a RenameDialog with renameModel "Thermo Model".
     * context must be a RetrieveCustomerData or the cast throws.
     */
    override fun onCountUpdated(position: Int) {
        val mThermo = items[position] as ThermoModel?
        selectedThermo = mThermo
        val mContext = context as RetrieveCustomerData
        RetrieveCustomerData.lastRenameTarget = "RenameThermo"
        val ft = mContext.supportFragmentManager.beginTransaction()
        val dialogFragment = RenameDialog()
        dialogFragment.busy = false
        val bundle = Bundle()
        bundle.putString("renameModel", "Thermo Model")
        dialogFragment.setArguments(bundle)
        dialogFragment.show(ft, "imageDialog")
    }

    override fun onExportRequested(model: PictureModel?) {
    }

    override fun onPictureChanged(model: PictureModel?) {
    }

    /** The listener's export call without a picture: this list exports the selected thermo. */
    override fun onReset() = exportProject()

    /**
     * Both branches act on state already set elsewhere. The JPEG share uses selectedThermo, which
     * onThermoSelected or onCountUpdated (rename) must have set.
     */
    override fun onConfirm(checked: Boolean, exportPdf: Boolean) {
        // True leads to the PDF path; false renders selectedThermo to a bitmap and shares it as
        // original-picture.jpeg.
        if (exportPdf) {
            exportProject()
        } else {
            exportBitmap(ThermalUtils.createExportBitmap(selectedThermo!!, context), "original-picture.jpeg", context)
        }
    }

    override fun onProjectChanged(model: ProjectModel?) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe only for holders made by onCreateViewHolder, which always returns a NoteRowHolder.
        val noteHolder = holder as NoteRowHolder
        val model = items[position] as ThermoModel?

        bindingAdapter = this
        lastBoundAdapter = this

        if (model != null) {
            noteHolder.titleView.text = model.name
            // A missing modified date falls back to now, so the subtitle is never empty.
            val modified = model.modifiedDate ?: Date()
            // Uses the system's first locale and falls back to Locale.getDefault() when that list
            // is empty.
            val localeList = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            val dateText = java.text.DateFormat.getDateInstance(
                java.text.DateFormat.MEDIUM,
                if (localeList.isEmpty) Locale.getDefault() else localeList[0]
            ).format(modified)
            noteHolder.subtitleView.text = dateText
            noteHolder.thumbView.setImageResource(R.drawable.icon_spot_measure)
        }

        // The menu listener is attached even for a null model, together with the row position.
        val threeDotsClickListener = ThermoClickListener(this, model, position)
        noteHolder.menuIcon.setOnClickListener(threeDotsClickListener)

        if (model != null) {
            val releaseVersion = model.releaseVersion
            // A releaseVersion of 2 gets a centre-cropped thumbnail; any other value gets a
            // centred preview bitmap.
            if (releaseVersion == 2) {
                noteHolder.iconView.scaleType = ImageView.ScaleType.CENTER_CROP
                noteHolder.iconView.setImageBitmap(ThermalUtils.createThumbnail(model, context))
            } else {
                noteHolder.iconView.scaleType = ImageView.ScaleType.CENTER
                noteHolder.iconView.setImageBitmap(ThermalUtils.createPreviewBitmap(model, context))
            }
            noteHolder.badgeIcon.visibility = View.INVISIBLE
        }

        val infoText: TextView = noteHolder.infoView
        if (model != null) {
            // Reset on every row so counts don't leak between rows; a null cross-hair list counts
            // as 0. For example, 3 cross-hairs show "3" through abbreviate and keep the count
            // layout visible, while 0 hides it with GONE.
            crossHairCount = 0
            val allCrossHairs = model.allCrossHairs
            if (allCrossHairs != null) {
                crossHairCount = allCrossHairs.size
            }
            infoText.text = ImportHelper.abbreviate(crossHairCount.toString())
        } else {
            infoText.text = 0.toString()
        }
        if (model != null) {
            noteHolder.titleView.text = model.name
            noteHolder.layout.visibility = if (crossHairCount > 0) View.VISIBLE else View.GONE
        }
        // A tap on the card goes to ModelActionListener, which is bound to this adapter and to the
        // row's model.
        val shareListener = ModelActionListener(5, this, model)
        noteHolder.card.setOnClickListener(shareListener)

        // In the note and to-do attach screens the overflow menu is hidden; INVISIBLE keeps its
        // space in the layout.
        if (context is NoteAttachActivity || context is ToDoAttachActivity) {
            noteHolder.menuIcon.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // The spot layout is used only when both spotListMode and the tablet check are true.
        val view = if (spotListMode && ThermalUtils.isTablet(context)) {
            inflater.inflate(R.layout.layout_spot_list, null)
        } else {
            inflater.inflate(R.layout.layout_project_list, null)
        }
        parentView = parent
        ImageLoader(parentView!!.context)
        val holder = NoteRowHolder(view)
        holder.titleView = view.findViewById(R.id.txt_project_name)
        holder.subtitleView = view.findViewById(R.id.txt_project_date)
        holder.iconView = view.findViewById(R.id.img_project_preview)
        holder.badgeIcon = view.findViewById(R.id.ic_no_project_picture)
        holder.card = view.findViewById(R.id.projectListCardView)
        holder.layout = view.findViewById(R.id.thermalCountLayout)
        holder.thumbView = view.findViewById(R.id.img_project_count)
        holder.infoView = view.findViewById(R.id.txt_thermal_count)
        holder.menuIcon = view.findViewById(R.id.project_iv_more)
        return holder
    }

    /**
     * Deletes a thermo. The first call marks it deleted and removes its thermos/<identifier>
     * folder under the project folder, and the isDeleted guard keeps a repeat call from touching
     * files. The project is flagged modified only if the removal succeeded, but the plans are
     * saved and the lists refreshed every time. projectFragment must be set, and the selected
     * project must exist.
     */
    override fun onThermoChanged(model: ThermoModel) {
        val fragment = projectFragment!!
        val helper1 = ThermalApp.getHelper(ThermoOverviewFragment.activity)
        val helper2 = ThermalApp.getHelper(ThermalApp.currentActivity)
        val selectedProject = ThermalApp.getSelectedProject()
        val project = helper2.findProject(selectedProject)!!

        if (!model.isDeleted) {
            model.isDeleted = true
            val projectFolder = helper1.getProjectFolder(project)
            ThermalUtils.deleteRecursively(File(projectFolder, "thermos/${model.identifier}"))
        }

        if (project.removeThermoModel(model)) {
            project.setModified(true)
        }

        helper1.savePlans(
            ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject())!!
        )

        fragment.adapter.notifyDataSetChanged()
        fragment.refreshThermos()

        val retrieveCustomerData = fragment.requireActivity() as RetrieveCustomerData
        retrieveCustomerData.refreshProjectDetails()

        // Strips ".JPG" from the name, so "Spot1.JPG" becomes "Spot1" followed by the delete
        // message.
        val msg = "${model.name.replace(".JPG", "")} ${fragment.resources.getString(R.string.snackbar_delete_message)}"

        val haloSnackbar = com.google.android.gms.internal.play_billing.z_2.j(
            SnackBarParams(0,
                0,
                1, msg,
                false
            ),
            null,
            null,
            fragment.activity,
            fragment.activity!!.window.decorView.findViewById<View>(android.R.id.content)
        )

        haloSnackbar.show()
    }

    /**
     * Uses the adapter's own context, not the context parameter. It builds export items for
     * selectedThermo and the bitmap and sends them as SEND_MULTIPLE. The subject is
     * "<project>_<thermo>", so project "Site" with thermo "T1" gives "Site_T1".
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
     */
    override fun exportBitmap(bitmap: Bitmap?, fileName: String?, context: Context?) {
        val fileCreator = ExportFileCreator(this.context, 14)

        ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject())

        ArrayList<Any?>()
        val list = fileCreator.createExportItems(null, selectedThermo, bitmap, fileName)

        val intent = Intent("android.intent.action.SEND_MULTIPLE")
        intent.setType("text/html")
        intent.putExtra("android.intent.extra.SUBJECT", "${ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject())!!.name}_${selectedThermo!!.name}")
        intent.putExtra("android.intent.extra.STREAM", list)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this@SpotListAdapter.context.startActivity(intent)
    }

    /**
     * On a tablet it opens ProjectExportOptionsChooserActivity. On a phone it shows the progress
     * bar and starts the PDF export in the fragment directly. Both paths need projectFragment.
     */
    fun exportProject() {
        val project = ThermalApp.getHelper(projectFragment!!.activity).findProject(ThermalApp.getSelectedProject())
        if (ThermalUtils.isTablet(projectFragment!!.context)) {
            if (project != null) {
                val exportLevel = projectFragment!!.getString(R.string.single_level_spot_export)
                // The chooser gets its state from static fields, not intent extras, so they must
                // be assigned before startActivity.
                ProjectExportOptionsChooserActivity.pdfExportState = projectFragment
                ProjectExportOptionsChooserActivity.exportLevel = exportLevel
                val intent = Intent(projectFragment!!.activity, ProjectExportOptionsChooserActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                projectFragment!!.startActivity(intent)
            }
        } else {
            // The header title is set only when the host activity is a RetrieveCustomerData; the
            // progress bar and export still start when it isn't.
            if (projectFragment!!.activity != null && projectFragment!!.activity is RetrieveCustomerData) {
                val name = ImportHelper.currentThermo.name
                val retrieveCustomerData = projectFragment!!.activity as RetrieveCustomerData
                // The title comes from ImportHelper.currentThermo, not selectedThermo. For
                // example, project " My Site-1 " with thermo "T1" becomes "My_Site_1_T1.pdf".
                retrieveCustomerData.setHeaderTitle("${project!!.name.trim { it <= ' ' }.replace("\\W".toRegex(), "_")}_${name}.pdf")
            }
            projectFragment!!.pdfProgressBar.visibility = View.VISIBLE
            projectFragment!!.pdfProgressBar.isIndeterminate = true
            // Tints the indeterminate spinner light blue with SRC_ATOP before it is shown.
            val filter = androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                androidx.core.content.ContextCompat.getColor(projectFragment!!.requireActivity(), R.color.light_blue),
                androidx.core.graphics.BlendModeCompat.SRC_ATOP
            )
            projectFragment!!.pdfProgressBar.indeterminateDrawable.setColorFilter(filter)
            projectFragment!!.showExportProgress()
            projectFragment!!.startPdfExport()
        }
    }

    /**
     * Stores the choice where onConfirm and exportBitmap read it, then opens the export chooser
     * with the adapter bound last.
     */
    override fun onThermoSelected(model: ThermoModel?) {
        selectedThermo = model
        ImportHelper.showExportChooser(context, false, lastBoundAdapter)
    }

    companion object {
        /**
         * One value for every adapter instance, so selecting in one list replaces the selection in
         * any other.
         */
        @JvmField
        var selectedThermo: ThermoModel? = null
    }
}
