/*
 * Backs a grid list of a project's pictures and thermos: it loads the selected project, opens a
 * picture or thermo in its own activity, imports picture files into the project's folder tree, and
 * shows a filter popup and note dialogs. The project field is assigned by loadProject and read by
 * the open and import methods, so it must be set before they run. Audio note callbacks reload the
 * project and route a started note to the item it is attached to. On phones, every lifecycle step
 * shown requests portrait orientation.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import app.thermal.settings.ThermalSettings
import app.thermal.AnnotationType
import app.thermal.ui.FilterPopUpAdapter
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity
import app.project.ProjectManager
import app.rename.AudioNoteDialogFragment
import app.rename.ProjectNameDialog
import app.rename.NoteDialog
import app.rename.TodoDialog
import helper.FragmentHelper
import app.ui2.ThermalUtils
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import events.EventListener
import util.ordering.AudioNote
import java.io.File
import java.util.Date

@SuppressLint("SourceLockedOrientationActivity")
open class PictureListFragment : Fragment() {

    /**
     * Passed to AudioNoteDialogFragment in showPlanDialog; it must be assigned before an audio
     * note dialog opens, or the access throws.
     */
    lateinit var audioNoteListener: EventListener
    /**
     * Assigned by loadProject; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var project: ProjectModel
    /**
     * Assigned at the start of importPictures; its showGtcLabels flag decides whether images go to
     * the gallery.
     */
    lateinit var settings: AppSettings

    /** Filter mode of the list: 1 = all, 2 = project related, 3 = image related. */
    @JvmField
    var viewMode: Int = 1

    /** Same as [viewMode]. */
    var mViewMode: Int
        get() = viewMode
        set(value) {
            viewMode = value
        }

    /**
     * Kept so dismissFilterMenu can close the popup; null while none is showing.
     */
    var mFilterPopup: ListPopupWindow? = null

    @JvmField
    var filterEnabled: Boolean? = false

    /** Same as [filterEnabled]. */
    var mFilterEnabled: Boolean?
        get() = filterEnabled
        set(value) {
            filterEnabled = value
        }

    /**
     * The picture being imported; each loop pass replaces it, so after importPictures it holds the
     * last one.
     */
    lateinit var mCurrentPicture: PictureModel
    @JvmField
    var helper: FragmentHelper? = null

    /**
     * The picture's identifier goes into the plan-id extra, and the host activity starts it; a
     * host that is not RetrieveCustomerData fails the cast with ClassCastException.
     */
    fun openPicture(id: String) {
        val model = project.getPictureModelById(id)
        val intent = Intent(requireActivity(), ThermalActivity::class.java)
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", model.identifier)
        (requireActivity() as RetrieveCustomerData).startNoteActivity(intent, id)
    }

    /**
     * Same path as openPicture, but it looks up a thermo and starts ThermoActivity.
     */
    fun openThermo(id: String) {
        val model: ThermoModel = project.getThermoById(id)
        val intent = Intent(requireActivity(), ThermoActivity::class.java)
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", model.identifier)
        (requireActivity() as RetrieveCustomerData).startNoteActivity(intent, id)
    }

    /**
     * Each id gets a new picture model dated now, added to the project and marked modified. Its
     * folder tree is built, its images are imported and copied, it may be exported, and the
     * project files are saved. An empty list only refreshes settings.
     */
    fun importPictures(name: String, pictures: ArrayList<String>) {
        settings = (ThermalApp.getSettings(activity) as ThermalSettings).getFlags()

        (0 until pictures.size).forEach { i ->
            val id: String = pictures[i]
            val helper = ThermalApp.getHelper(activity)
            mCurrentPicture = PictureModel.newInstance(id, Date(), true)
            mCurrentPicture.isModified = true
            project.addPictureModel(mCurrentPicture)
            project.isModified = true

            val picture = mCurrentPicture
            if (picture != null) {
                mCurrentPicture = picture
            }

            // mkdir makes only the last level, so the project's pictures folder must already exist
            // for the picture folder to be created.
            val projectDir = ThermalUtils.getSubDir(requireActivity(), "projects/" + project.identifier)
            val pictureDir = File(projectDir, "pictures/" + mCurrentPicture.identifier)
            if (!pictureDir.exists()) {
                pictureDir.mkdir()
            }

            val imageFolder = File(pictureDir, "images")

            // Only names containing "GTC" get a folder of that name under the app's external
            // pictures directory.
            if (name.contains("GTC")) {
                File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).run {
                    if (!this.exists()) mkdir()
                }
            }

            if (!imageFolder.exists()) {
                imageFolder.mkdir()
            }

            // Set before the import and copy below, which both work with this folder.
            mCurrentPicture.imagesFolder = imageFolder

            ProjectManager.importPictureImage(mCurrentPicture, File(ThermalUtils.getNoMediaDir(requireActivity()).toString()))
            helper.copyPictureFiles(mCurrentPicture, mCurrentPicture.imagesFolder)

            if (settings.showGtcLabels) {
                val xImageFileName = mCurrentPicture.name
                helper.exportPictureToGallery(mCurrentPicture.imagesFolder, mCurrentPicture, xImageFileName, name)

                // For example, "IMG_0001X.JPG" becomes "IMG_0001Y.JPG"; a name without "X.JPG"
                // stays unchanged, so the same name is exported twice.
                val yImageFileName = mCurrentPicture.name.replace("X.JPG", "Y.JPG")
                helper.exportPictureToGallery(mCurrentPicture.imagesFolder, mCurrentPicture, yImageFileName, name)
            }

            mCurrentPicture.isModified = true
            helper.saveProjectFiles(project)
        }
    }

    /**
     * Columns: 2 on phones, 6 on landscape tablets, 4 on portrait tablets. Subclasses may override
     * it.
     */
    open fun applyGridLayout(recyclerView: RecyclerView) {
        if (ThermalUtils.isTablet(requireActivity()).not()) {
            recyclerView.layoutManager = GridLayoutManager(requireActivity(), 2)
        } else if (ThermalUtils.isLandscape(requireActivity())) {
            recyclerView.layoutManager = GridLayoutManager(requireActivity(), 6)
        } else {
            recyclerView.layoutManager = GridLayoutManager(requireActivity(), 4)
        }
    }

    /**
     * Populate popup menu with the filter options.
     */
    fun showFilterMenu(anchor: View) {
        val context: Context = requireContext()
        // The entry order is all, project related, image related, the same order as the viewMode
        // values 1 to 3.
        val filterMenu: ArrayList<String> = arrayListOf(context.getString(R.string.all), context.getString(R.string.filter_project_related), context.getString(R.string.filter_image_related))
        mFilterPopup = ListPopupWindow(requireContext()).apply {
            anchorView = anchor
            width = anchor.width
            val dropDownArrowView: ImageView = anchor.findViewById(R.id.drop_down_arrow_view)
            val selectedFilteredNote = anchor.findViewById<TextView>(R.id.selected_filtered_note)
            dropDownArrowView.isActivated = true
            // The current choice is found by matching the anchor's shown text; text that matches
            // no entry gives -1.
            val selectedIndex = filterMenu.indexOf(selectedFilteredNote.text.toString())
            @Suppress("UNCHECKED_CAST")
            val adapter = FilterPopUpAdapter(requireContext(), filterMenu as ArrayList<Any?>, selectedIndex)
            setAdapter(adapter)
            // The click and dismiss listeners receive the arrow and text views so they can update
            // the anchor.
            setOnItemClickListener(FilterItemClickListener(this@PictureListFragment, dropDownArrowView, selectedFilteredNote, filterMenu))
            setOnDismissListener(PopupDismissListener(this@PictureListFragment, dropDownArrowView))
            show()
        }
    }

    /**
     * Lock screen orientation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tablets keep free rotation; phones are held to portrait.
        if (!ThermalUtils.isTablet(activity)) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onPause() {
        super.onPause()
        // Set again on pause and on resume, so portrait is requested at each of these lifecycle
        // steps.
        if (!ThermalUtils.isTablet(activity)) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onResume() {
        super.onResume()
        if (!ThermalUtils.isTablet(activity)) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    fun showPlanDialog(annotationType: AnnotationType, identifier: String?) {
        // Runs in the child fragment manager with a left-to-right enter animation; the dialog is
        // tagged "planDialog".
        val ft = childFragmentManager.beginTransaction().setCustomAnimations(R.animator.left_right, 0)
        var dialogFragment: ProjectNameDialog? = null
        // Dialog chosen by the position of the annotation type; other types open none
        when (annotationType.ordinal) {
            // A new note starts dirty.
            1 -> {
                dialogFragment = NoteDialog().apply { dirty = true }
            }

            5 -> {
                dialogFragment = TodoDialog().apply { dirty = true }
            }

            4 -> {
                // The audio dialog receives the listener, which must be assigned first.
                dialogFragment = AudioNoteDialogFragment(audioNoteListener).apply {
                    unsaved = true
                    // Throws NullPointerException when an audio note is opened with a null
                    // identifier.
                    newNoteFlag = identifier!!
                }
            }
        }

        dialogFragment?.show(ft, "planDialog")
    }

    fun loadProject(): ProjectModel {
        // The helper comes from the app's current activity, not from this fragment's activity.
        val helper = ThermalApp.getHelper(ThermalApp.currentActivity)
        // Throws NullPointerException when no project matches the selected one.
        project = helper.findProject(ThermalApp.getSelectedProject())!!
        return project
    }

    /**
     * Audio note events (the [EventListener] of the subclasses): a started note opens the thermo or
     * picture it is attached to. A thermo is checked first; a note of neither opens nothing.
     */
    open fun onStart(audioNote: AudioNote) {
        val ownerId = audioNote.attachedIdentifier
        // loadProject runs before each lookup, so the project is read again each time.
        val thermo: ThermoModel? = loadProject().getThermoById(ownerId)
        // A thermo found with a null identifier counts as absent, so the picture lookup runs.
        if (thermo != null && thermo.identifier != null) {
            openThermo(ownerId)
        } else {
            val picture: PictureModel? = loadProject().getPictureModelById(ownerId)
            if (picture != null && picture.identifier != null) {
                openPicture(ownerId)
            }
        }
    }

    /**
     * A saved audio note: the project is read again so that it holds the note.
     */
    open fun onStop2(audioNote: AudioNote) {
        // The note argument is not used; only the reload happens.
        loadProject()
    }

    /**
     * The recorder closed before the note was saved: the project is read again.
     */
    open fun onError(message: String?) {
        loadProject()
    }

    fun dismissFilterMenu() {
        // The field is cleared after dismiss, so a second call does nothing.
        mFilterPopup?.let {
            it.dismiss()
            mFilterPopup = null
        }
    }
}
