/*
 * Shows projects from filteredProjects as cards with name, localized modified date, preview image
 * and a count of attached thermal items and notes. While binding it also loads a project's
 * pictures and thermos through the ProjectManager helper when they are missing. Card taps go to
 * ProjectOpenClickListener and the more icon to ProjectClickListener, and both call back through
 * this adapter's AudioNoteHost methods. onCountUpdated starts a rename, onIndexChanged deletes a
 * project and refreshes the activity, and onProjectChanged opens the project. filteredProjects
 * must be non-null before the RecyclerView asks for items, and these callbacks cast context to
 * MainActivity.
 */
package app.thermal.ui

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.rename.RenameDialog
import app.ui2.ImportHelper
import app.ui2.ThermalUtils
import callbacks.AudioNoteHost
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.activity.MainActivity
import com.google.android.gms.internal.play_billing.z_2
import billing.ConditionResult
import app.project.ProjectManager
import imageloader.ImageLoader
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import photo.PhotoNote
import util.ordering.AudioNote
import snackbar.SnackBarParams

/**
 * Adapter for the project list. Project rename and delete arrive through the AudioNoteHost
 * callbacks onCountUpdated and onIndexChanged.
 */
class ProjectListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>, View.OnClickListener,
    Filterable, AudioNoteHost {
    /**
     * Starts as an empty ArrayList in the FragmentActivity constructor; binding and the callbacks
     * here read filteredProjects instead.
     */
    lateinit var projects: MutableList<ProjectModel>

    lateinit var context: Context
    var conditionResult: ConditionResult? = null
    var listFilter: ListFilter? = null

    @JvmField
    var listener: ProjectEventListener? = null
    /**
     * Typed List<*>, so each read casts its entry to ProjectModel, and any other element type
     * throws ClassCastException.
     */
    @JvmField
    var filteredProjects: List<*>? = null
    /**
     * Set by onIndexChanged to the project being deleted.
     */
    @JvmField
    var project: ProjectModel? = null
    lateinit var self: ProjectListAdapter


    /**
     * Also replaces the shared companion imageLoader with one built for this activity.
     */
    constructor(context: FragmentActivity) {
        projects = ArrayList()
        this.context = context
        imageLoader = ImageLoader(context)
    }

    /**
     * Leaves projects and context unset.
     */
    constructor() {}

    override fun onClick(v: View) {}

    override fun getFilter(): Filter {
        // Mode 1 here and mode 0 in NoteListAdapter; the filter is built once and reused.
        if (listFilter == null) listFilter = ListFilter(1, this)
        return listFilter!!
    }

    override fun getItemCount(): Int {
        // Throws NullPointerException while filteredProjects is still null.
        return filteredProjects!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemCardHolder = holder as ProjectRowHolder
        val project = filteredProjects!![position] as ProjectModel
        self = this

        // Get reference to UI
        val noPictureIcon: ImageView
        val menuIcon: ImageView
        val countImg: ImageView
        val countTxt: TextView
        val countLayout: ConstraintLayout


        itemCardHolder.titleView.text = project.name
        val locales: LocaleListCompat =
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        // Same MEDIUM date format and locale choice as the note list; a null modifiedDate shows
        // the current date.
        val formattedDate: String =
            DateFormat.getDateInstance(2, if (locales.isEmpty) Locale.getDefault() else locales.get(0))
                .format(if (project.modifiedDate != null) project.modifiedDate else Date())
        itemCardHolder.subtitleView.text = formattedDate

        val thermalCount: Int = project.thermalIdentifiers.size

        val path = project.pathToPicture

        noPictureIcon = itemCardHolder.thumbView
        menuIcon = itemCardHolder.badgeIcon
        countTxt = itemCardHolder.infoView
        countImg = itemCardHolder.iconView
        countLayout = itemCardHolder.layout

        // With no picture path the badgeIcon is shown and the preview iconView hidden; with a path
        // it is the other way round.
        if (path == null) {
            menuIcon.visibility = View.VISIBLE
            countImg.visibility = View.INVISIBLE
            countTxt.visibility = View.VISIBLE
            noPictureIcon.visibility = View.VISIBLE
        } else {
            menuIcon.visibility = View.INVISIBLE
            countImg.visibility = View.VISIBLE
        }
        // Missing picture and thermo lists are loaded right here during binding, so the note
        // counts below see the loaded data.
        if (!project.hasPictureList()) {
            ThermalApp.getHelper(ThermalApp.currentActivity).loadPictures(
                project,
                200.0f
            )
        }
        if (!project.hasThermoMeasuring()) {
            ThermalApp.getHelper(ThermalApp.currentActivity).loadThermos(
                project
            )
        }
        var attachedItemCount: Int = thermalCount + ThermalUtils.countTextNotes(project) +
                ThermalUtils.countTodoNotes(project) +
                ThermalUtils.countPhotoNotes(project)

        if (attachedItemCount > 0) {
            countTxt.text = ImportHelper.abbreviate(attachedItemCount.toString())
            countLayout.visibility = View.VISIBLE
            countTxt.visibility = View.VISIBLE

            noPictureIcon.visibility = View.VISIBLE
        } else {
            countTxt.visibility = View.INVISIBLE
            countLayout.visibility = View.INVISIBLE
        }

        // The third argument is R.color.white on tablets and R.color.no_project_picture_background
        // otherwise.
        if (ThermalUtils.isTablet(context)) {
            imageLoader!!.displayImage(project.pathToPicture, countImg, R.color.white)
        } else {
            imageLoader!!.displayImage(
                project.pathToPicture,
                countImg,
                R.color.no_project_picture_background
            )
        }
        // The position is captured at bind time and later used by the callbacks to index
        // filteredProjects.
        val listener =
            ProjectOpenClickListener(
                this,
                position
            )
        itemCardHolder.card.setOnClickListener(listener)
        val menuClickListener =
            ProjectClickListener(
                this,
                project,
                position
            )
        itemCardHolder.menuIcon.setOnClickListener(menuClickListener)
    }

    override fun onPictureSelected(pictureModel: PictureModel?) {}
    override fun onThermoChanged(thermoModel: ThermoModel?) {}
    override fun onThermoSelected(thermoModel: ThermoModel?) {}
    override fun onPictureChanged(pictureModel: PictureModel?) {}
    override fun onAudioNoteChanged(pictureEvent: AudioNote?) {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.layout_project_list,
            null
        )
        // Each new holder replaces the shared companion imageLoader with one built from the
        // parent's context.
        imageLoader = ImageLoader(parent.context)
        val holder =
            ProjectRowHolder(
                view
            )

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

    override fun onNoteSelected(note: NoteModel?) {}
    override fun onNoteChanged(note: NoteModel?, isChecked: Boolean) {}
    override fun onNoteSelected(photoNote: PhotoNote?) {}
    override fun onCountUpdated(position: Int) {
        // renamingProject is a companion field, so it is shared by every adapter instance.
        renamingProject = filteredProjects!![position] as ProjectModel
        // Rename the project from the context menu
        val appFragmentManager: FragmentManager = (context as MainActivity).supportFragmentManager
        val ft = appFragmentManager.beginTransaction()
        val dialog = RenameDialog()
        dialog.busy = false
        val bundle = Bundle()
        bundle.putString("renameModel", "Project Model")
        // The dialog gets the argument "renameModel" = "Project Model" and is shown with the tag
        // "imageDialog".
        dialog.setArguments(bundle)
        dialog.show(ft, "imageDialog")
    }

    override fun onProjectChanged(project: ProjectModel) {
        (context as MainActivity).onProjectSelected(project)
    }

    override fun onIndexChanged(position: Int) {
        project = filteredProjects!![position] as ProjectModel

        ThermalApp.setSelectedProject(project!!.identifier)
        val context: MainActivity = context as MainActivity

        val project: ProjectModel = this.project!!
        context.selectedProject = project
        ThermalApp.setSelectedProject(project.identifier)
        val helper: ProjectManager? = ThermalApp.getHelper(context)
        if (helper != null) {
            // A project already flagged as deleted is not written again, but it is still removed
            // from helper.projects.
            if (!project.isDeleted) {
                project.isDeleted = true
                ThermalUtils.submit(helper.updateProject(project))
            }
            helper.projects.remove(project)
        }
        // A null helper skips the block above and then throws NullPointerException here.
        val remainingProjects = helper!!.projects
        // The list is set up again before updateEmptyView gets the remaining projects.
        context.setupProjectList()
        // updateEmptyView gets a copy, so the shown list and helper.projects are separate lists.
        context.updateEmptyView(ArrayList(remainingProjects))
        //Showing a snackbar to notify that the project has been deleted...
        val snackBar = SnackBarParams(
            0,
            0,
            1,
            project.name.replace(
                ".JPG", ""
            ) + " " + context.resources.getString(R.string.snackbar_delete_message),
            false
        )
        // The snackbar is attached to the content view of ThermalApp.currentActivity rather than
        // to this adapter's context.
        val activity: Activity = ThermalApp.currentActivity
        z_2.j(
            snackBar,
            null, null, activity,
            activity.window
                .decorView.findViewById<View>(android.R.id.content)
        ).show()
    }

    companion object {
        /**
         * Both fields live in the companion object, so every ProjectListAdapter instance shares
         * them.
         */
        var renamingProject: ProjectModel? = null
        var imageLoader: ImageLoader? = null
    }
}
