/*
 * Shows and manages the photo notes of the selected project in a grid list. A note belongs either
 * to the project itself (attached id "0") or to one of its pictures or thermo measurements. Images
 * arrive from the photo picker, from a camera capture written to cameraUri, from an intent, or
 * from a URI in the fragment arguments, and every route ends in savePickedImage, which stores a
 * new note model and copies the image bytes into that note's folder. loadPhotoNotes gathers the
 * notes and filters them by fromBottomMenu, attachedId and viewMode; refreshList, handleImageUri
 * and onResume push that list into the adapter, and updateEmptyState then sets the empty layout,
 * the limit bar and sharing. onCreateView must run first, because it sets binding, imageSaver,
 * attachedId and selectedProject, which the later calls rely on.
 */
package app.photos

import com.google.android.material.snackbar.Snackbar as FloatingBarController
import app.dialog2.PictureListFragment
import app.ui2.ImportHelper
import app.ui2.SwitchClickListener
import app.ui2.ThermalUtils
import app.subscription.ui.ListScreenBinding
import app.imageloader.ImageSaver
import app.listeners.ActivityResultListener
import app.notes.AudioNoteHost
import app.notes.DialogController
import app.notes.FragmentHelper
import app.notes.NoteActions
import util.ordering.AudioNote
import util.ordering.SortComparator
import photo.PhotoNote
import app.sydalor.ui.PhotoNoteListener
import app.sydalor.ui.PhotoNotesAdapter
import app.project.ProjectManager
import app.rename.RenameDialog
import app.io.DefaultBufferSize as Streams
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentTransaction
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.activity.EditNotePictureActivity
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData
import com.google.android.gms.internal.play_billing.z_2 as z
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import snackbar.SnackBarParams
import java.util.stream.Collectors

class PhotoNoteFragment : PictureListFragment(), View.OnClickListener, DialogController, AudioNoteHost,
    ActivityResultListener, FragmentHelper, PhotoNoteListener, NoteActions {

    /**
     * View binding created in onCreateView; it is null before that, which is why most view access
     * goes through safe calls.
     */
    private var binding: ListScreenBinding? = null
    /**
     * Created in onCreateView; its context opens the picked image stream, and its outputDir and
     * fileName are overwritten on each save.
     */
    private var imageSaver: ImageSaver? = null
    /**
     * Loaded in onCreateView; onResume and updateEmptyState use !! on it, so it must be non-null
     * by the time the fragment resumes.
     */
    private var selectedProject: ProjectModel? = null
    /**
     * Replaced with a new adapter on every onResume; until the first resume it is null, and list
     * updates then skip the adapter.
     */
    private var adapter: PhotoNotesAdapter? = null
    /**
     * The last list loaded; updateEmptyState reads this field, not its parameter, when counting
     * notes in bottom-menu mode.
     */
    private var photoNotes: ArrayList<PhotoNote> = ArrayList()
    /**
     * Image URI handed over in the "photoURI" argument; it is consumed once in onCreateView.
     */
    private var photoUri: String? = null
    /**
     * "0" means the notes belong to the project itself; any other value is the identifier of the
     * picture or thermo passed in the arguments.
     */
    private var attachedId: String = "0"
    /**
     * True when the fragment was opened with the redirectionFromBottomMenu flag; it narrows the
     * list to notes of attachedId and lowers the limit to 5.
     */
    var fromBottomMenu: Boolean = false
    /**
     * Rebuilt on each non-empty updateEmptyState and dismissed in onDestroy.
     */
    private var limitSnackbar: FloatingBarController? = null
    private var deleteSnackbar: FloatingBarController? = null
    /**
     * Set by openCamera just before launching the camera, then read by the camera result callback.
     */
    var cameraUri: Uri? = null
    private val tag: String? = PhotoNoteFragment::class.java.simpleName
    override fun onRefresh() {
    }

    override fun onNoteChanged(model: NoteModel) {
    }

    /**
     * The image is saved as a new note before the reload, so the reloaded list already contains
     * it.
     */
    override fun handleImageUri(imageUri: Uri?) {
        savePickedImage(imageUri)
        val pictureList = loadPhotoNotes()
        photoNotes = pictureList
        if (adapter != null) {
            adapter!!.items.clear()
            adapter!!.items.addAll(pictureList)
            adapter!!.notifyDataSetChanged()
        }
        updateEmptyState(pictureList)
    }

    /**
     * Restricts the system picker to images; the chosen URI comes back through pickImageLauncher.
     */
    override fun launchImagePicker() {
        val pickMedia = PickVisualMediaRequest.Builder()
            .setMediaType(PickVisualMedia.ImageOnly)
            .build()

        pickImageLauncher.launch(pickMedia)
    }

    override fun onListUpdated() {
    }

    /**
     * Action strings are matched exactly, and an unknown action does nothing; "rename" opens the
     * dialog without passing the note.
     */
    override fun onPhotoNoteAction(note: PhotoNote, action: String) {
        when (action) {
            "delete" -> deletePhotoNote(note)
            "rename" -> showRenameDialog()
            "viewphoto" -> {
                // The editor receives both the note identifier and the identifier it is attached
                // to as extras.
                val intent = Intent(activity, EditNotePictureActivity::class.java)
                intent.putExtra("NOTE_ID", note.identifier)
                intent.putExtra("ATTACHED_ID", note.attachedIdentifier)
                startActivity(intent)
            }

            "view_details" -> {
                // A thermo whose identifier is null counts as absent, so the picture lookup is
                // tried next; when neither is found, nothing opens.
                val thermoModel: ThermoModel? = loadProject().getThermoById(note.attachedIdentifier)
                if (thermoModel == null || thermoModel.identifier == null) {
                    val pictureModel: PictureModel? = loadProject().getPictureModelById(note.attachedIdentifier)
                    if (pictureModel != null && pictureModel.identifier != null) {
                        openPicture(note.attachedIdentifier)
                    }
                } else {
                    openThermo(note.attachedIdentifier)
                }
            }
        }
    }

    /**
     * Creates a note model bound to attachedId and persists it, either in the project or as a
     * picture/thermo attachment, then copies the image at imageUri into imagePath/fileName.jpg and
     * rotates it by its EXIF orientation. imageSaver and selectedProject must already be set by
     * onCreateView.
     */
    fun savePickedImage(imageUri: Uri?) {
        var photoNoteModel: PhotoNote? = null
        if (imageSaver != null) {
            photoNoteModel = imageSaver?.createPhotoNoteModel(attachedId)
        }
        photoNoteModel!!
        val helper: ProjectManager? = ThermalApp.getHelper(activity)
        // True for a project-level note, false when the note is attached to a picture or thermo.
        val projectId = attachedId.equals("0", ignoreCase = false)
        if (projectId) {
            selectedProject?.addPhotoNote(photoNoteModel)
            selectedProject?.setModified(true)
            // Project-level branch: the whole project is written to project.json in the project
            // folder, with the photo folder set to projectFolder/photos.
            val p: ProjectModel = selectedProject!!
            val baseDir: File = helper!!.getProjectFolder(p)
            val projectJson = File(baseDir, "project.json")
            p.setPhotoFolder(File(baseDir, "photos"))
            val json = p.toJSON()
            // Only when the JSON write succeeds are the notes saved one by one and the modified
            // flag cleared; if the write fails, the project stays marked modified.
            val saved: Boolean = ThermalUtils.writeJsonToFile(json, projectJson)
            if (saved) {
                for (photoNoteModel in p.photoNoteList) {
                    // Moves the project's modifiedDate forward to the newest note date; for
                    // example, if the project date is earlier than a note's date, the project
                    // takes that date and is saved again.
                    if (p.modifiedDate.compareTo(photoNoteModel.modifiedDate!!) < 0) {
                        p.modifiedDate = photoNoteModel.modifiedDate
                        ProjectManager.saveProject(p)
                    }
                    // Every note in the project list is saved here, not only the new one.
                    ProjectManager.savePhotoNote(
                        photoNoteModel,
                        baseDir,
                        p.identifier
                    )
                }
                p.setModified(false)
            }
        } else {
            // Attached notes are saved through savePhotoAttachment together with the selected
            // project, and project.json is not rewritten here.
            helper!!.savePhotoAttachment(selectedProject, photoNoteModel)
        }
        // Bytes are copied only when there is a source URI and the model has a non-empty
        // imagePath; otherwise only the note model is stored.
        if (imageUri != null && !photoNoteModel.imagePath.isNullOrEmpty()) {
            if (imageSaver != null) {
                val fileName: String = photoNoteModel.fileName
                imageSaver!!.outputDir = File(photoNoteModel.imagePath!!)
                imageSaver!!.fileName = fileName
                photoNoteModel.fileName = fileName
                // mkdirs creates the whole folder chain under imagePath; the file is named
                // fileName plus ".jpg", so a fileName of "abc" gives imagePath/abc.jpg.
                imageSaver!!.outputDir!!.mkdirs()
                val output = File(imageSaver!!.outputDir, imageSaver!!.fileName + ".jpg")
                var fos: FileOutputStream? = null
                var `in`: InputStream? = null
                try {
                    // The source is read through the content resolver, so content URIs from the
                    // picker, the camera's FileProvider or an intent all work.
                    `in` = imageSaver!!.context!!.contentResolver.openInputStream(imageUri)
                    fos = FileOutputStream(output)
                    Streams.copy(`in`, fos)
                    // The EXIF rotation step is skipped when Build.MANUFACTURER equals the value
                    // in this check; otherwise the copied file is read back for its orientation
                    // tag.
                    if (Build.MANUFACTURER != "motorola") {
                        val ei = ExifInterface(output.absolutePath)
                        var rotation = ei.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED
                        )
                        var rotationInDegrees = 0
                        // Maps the orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180
                        // gives 180, ROTATE_270 gives 270, and NORMAL or UNDEFINED gives 0;
                        // mirrored or transposed tags fall through and keep 0.
                        when (rotation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> {
                                rotation = 90
                                rotationInDegrees = rotation
                            }

                            ExifInterface.ORIENTATION_ROTATE_180 -> {
                                rotationInDegrees = 180
                            }

                            ExifInterface.ORIENTATION_ROTATE_270 -> {
                                rotationInDegrees = 270
                            }

                            ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_UNDEFINED -> rotationInDegrees =
                                0
                        }
                        // Runs on the copied file on disk, after the copy has finished.
                        ImageSaver.rotateImage(output, rotationInDegrees)
                    }
                } catch (e: IOException) {
                    // The IOException is only printed; the note model was persisted above, so it
                    // stays even when the copy fails.
                    e.printStackTrace()
                } finally {
                    // Both streams are closed in finally, whether the copy succeeded or failed.
                    Streams.closeQuietly(`in`)
                    Streams.closeQuietly(fos)
                }
            }
        }
    }

/**
 * Collects project notes plus the notes of every thermo and picture, filters them, then sorts
 * them. Returns an empty list when selectedProject is null.
 */
fun loadPhotoNotes(): ArrayList<PhotoNote> {
    var pictureList = ArrayList<PhotoNote>()
    // Reset on each load; it becomes true inside the thermo or picture loops whenever the list is
    // non-empty at that point, which also counts project notes added earlier. updateEmptyState
    // reads it in viewMode 2.
    filterEnabled = false

    selectedProject?.let {
        val helper: ProjectManager? = ThermalApp.getHelper(activity)

        // Loads missing parts of the project only when absent: notes from projectFolder/photos by
        // their stored identifiers, then plans, pictures and thermos.
        if (!it.hasPhotoNotes()) {
            val baseDir = helper!!.getProjectFolder(it)
            val photoDir = File(baseDir, "photos")
            it.setPhotoNote(ProjectManager.loadPhotoNotes(it.photoNoteIdentifiers, photoDir))
        }

        if (!it.hasPlans()) helper!!.loadPlans(it, 20f)
        if (!it.hasPictureList()) helper!!.loadPictures(it, 20f)
        if (!it.hasThermoMeasuring()) helper!!.loadThermos(selectedProject)

        // Project-level notes go first, then the notes of each thermo, then those of each picture;
        // the sort below sets the final order.
        it.photoNoteList?.let { it1 ->
            pictureList.addAll(it1)
        }

        it.thermoList?.let { it1 ->
            for (model in it1) {
                pictureList.addAll(model.allPhotoNotes)
                if (pictureList.isNotEmpty()) {
                    filterEnabled = true
                }
            }
        }

        it.pictures?.let { it1 ->
            for (model in it1) {
                pictureList.addAll(model.allPhotoNotes)
                if (pictureList.isNotEmpty()) {
                    filterEnabled = true
                }
            }
        }

        // Filtering logic
        if (fromBottomMenu) {
            val attachedIdentifier = attachedId
            pictureList = ArrayList(pictureList.stream()
                .filter { photo: PhotoNote -> photo.attachedIdentifier == attachedIdentifier }
                .collect(Collectors.toList()))
        } else {
            when (viewMode) {
                2 -> {
                    pictureList = ArrayList(pictureList.stream()
                        .filter { photo: PhotoNote -> photo.attachedIdentifier == "0" }
                        .collect(Collectors.toList()))
                }
                3 -> {
                    pictureList = ArrayList(pictureList.stream()
                        .filter { photo: PhotoNote -> photo.attachedIdentifier != "0" }
                        .collect(Collectors.toList()))
                }
            }
        }

        val photosSortMap = HashMap<String, Int>(1)
        photosSortMap["SIZE"] = pictureList.size
        // Sorts the collected list in place with SortComparator(1).
        pictureList.sortWith(SortComparator(1))
    }

    return pictureList
}


    /**
     * Records the rename target in a static field of RetrieveCustomerData, then shows RenameDialog
     * under the "imageDialog" tag with the renameModel argument; no note identity is passed to the
     * dialog.
     */
    fun showRenameDialog() {
        RetrieveCustomerData.lastRenameTarget = "RenamePhotoNote"
        val ft: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        val newFragment = RenameDialog()
        newFragment.busy = false
        val bundle = Bundle()
        bundle.putString("renameModel", "Photo Note Model")
        newFragment.arguments = bundle
        newFragment.show(ft, "imageDialog")
    }

    /**
     * The position is ignored; the same dialog opens for any row.
     */
    override fun onRenameRequested(position: Int) {
        showRenameDialog()
    }

    override fun onPictureChanged(model: PictureModel) {
    }

    override fun onThermoChanged(model: ThermoModel) {
    }


    /**
     * Same reload as handleImageUri, but it also asks the host activity to refresh its project
     * details before the empty state is updated.
     */
    fun refreshList() {
        val pictureList: ArrayList<PhotoNote> = loadPhotoNotes()
        photoNotes = pictureList
        if (adapter != null) {
            adapter!!.items.clear()
            adapter!!.items.addAll(pictureList)
            adapter!!.notifyDataSetChanged()
        }
        if (activity is RetrieveCustomerData) {
            (activity as RetrieveCustomerData).refreshProjectDetails()
        }
        updateEmptyState(photoNotes)
    }

    override fun onProjectChanged(model: ProjectModel) {
    }

    override fun handleIntent(data: Intent?) {
        // The image URI is pulled out of the intent by ThermalUtils.getIntentUri and then follows
        // the normal save-and-reload path.
        handleImageUri(ThermalUtils.getIntentUri(data))
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, which the Activity Result API requires; a cancelled pick yields null and is
     * ignored.
     */
    private val pickImageLauncher = registerForActivityResult(
        PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            handleImageUri(uri)
        }
    }

    /**
     * Only RESULT_OK triggers a save; a cancelled capture leaves cameraUri unused.
     */
    private val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The camera writes to cameraUri and returns no data.
                handleImageUri(cameraUri)
            }
        }
    override fun onThermoDeleted(model: ThermoModel) {
    }

    override fun onPictureDeleted(model: PictureModel) {
    }

    override fun onNoteSaved(model: NoteModel, isStart: Boolean) {
    }

    override fun onNoteAction(model: NoteModel, action: String) {
    }

    override fun onItemClicked(position: Int) {
    }

    /**
     * Clicks on views other than the create-photo-note button are ignored.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_create_photo_note) {
            ImportHelper.showPictureOptions(requireContext(), this, false)
        }
    }

    override fun onItemSelected(note: AudioNote) {}
    @Deprecated("Deprecated in Java")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (binding != null && binding!!.recyclerView != null) {
            updateEmptyState(loadPhotoNotes())
            applyGridLayout(binding?.recyclerView!!)
        }
        dismissFilterMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_photo_list, container, false)
        binding = ListScreenBinding.bind(view)
        // The pro plan layout in the host is always hidden; on phones the host title also shows
        // the photos string and the share button is hidden.
        if (activity is RetrieveCustomerData) {
            val customerData: RetrieveCustomerData? = activity as RetrieveCustomerData?
            if (customerData != null) {
                customerData.proPlanLayout.setVisibility(View.GONE)
                if (!ThermalUtils.isTablet(customerData.applicationContext)) {
                    customerData.projectNameView.text = customerData.getString(R.string.photos)
                    customerData.shareButton.setVisibility(View.INVISIBLE)
                }
            }
        }

        // In bottom-menu mode the container, which gets the SwitchClickListener below, is hidden.
        if (arguments != null && arguments!!.getBoolean(
                "redirectionFromBottomMenu"
            )
        ) {
            binding?.container?.setVisibility(View.GONE)
            fromBottomMenu = true
        } else {
            binding?.container?.setVisibility(View.VISIBLE)
            fromBottomMenu = false
        }
        photoUri = arguments?.getString("photoURI")
        // A missing plan id falls back to "0", which makes new notes project-level.
        attachedId = arguments?.getString("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID") ?: "0"
        imageSaver = ImageSaver(requireContext())
        // The project must be loaded before savePickedImage, which writes into selectedProject.
        selectedProject = loadProject()
        // An image passed in the arguments is saved once, and its key is removed so that
        // recreating the view does not store it again.
        if (fromBottomMenu && photoUri != null && !photoUri!!.isEmpty()) {
            savePickedImage(Uri.parse(photoUri))
            arguments?.remove("photoURI")
        }
        binding?.addButton?.backgroundTintList = ContextCompat.getColorStateList(
            requireContext(),
            R.color.grid_item_text_color
        )
        binding?.addButton?.setOnClickListener(this)
        binding?.container?.setOnClickListener(
            SwitchClickListener(
                this,
                17
            )
        )
        // viewMode is reset to 1 whenever the view is created, so after recreation the list shows
        // all notes until setFilterType changes it.
        viewMode = 1
        helper = this
        return binding!!.root
    }

    /**
     * Both bars are dismissed so they do not stay on screen after the fragment is gone.
     */
    override fun onDestroy() {
        if (limitSnackbar != null) {
            limitSnackbar?.dismiss()
        }
        if (deleteSnackbar != null) {
            deleteSnackbar?.dismiss()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads the notes and builds a new adapter, so changes made in other screens
        // show up.
        val pictureList: ArrayList<PhotoNote> = loadPhotoNotes()
        photoNotes = pictureList
        adapter = PhotoNotesAdapter(photoNotes, requireActivity(), selectedProject!!, this, this)
        binding?.recyclerView?.adapter = adapter
        applyGridLayout(binding?.recyclerView!!)
        updateEmptyState(photoNotes)
    }

    /**
     * The add button is hidden in viewMode 3. With no notes, the empty layout is hidden on tablets
     * in landscape, in viewMode 3, and in viewMode 2 when filterEnabled is true; otherwise it is
     * shown.
     */
    fun updateEmptyState(photoNotes: List<PhotoNote>) {
        binding?.addButton?.visibility =
            if (viewMode == 3) View.GONE else View.VISIBLE
        if (photoNotes.isEmpty()) {
            if (ThermalUtils.isTablet(requireActivity()) && ThermalUtils.isLandscape(requireActivity())) {
                binding?.contentLayout?.visibility = View.GONE
            } else {
                if (viewMode == 2) {
                    if (binding?.contentLayout != null) {
                        binding!!.contentLayout.visibility =
                            if (filterEnabled == true) View.GONE else View.VISIBLE
                    }
                } else {
                    binding?.contentLayout?.visibility =
                        if (viewMode == 3) View.GONE else View.VISIBLE
                }
            }
            binding?.recyclerView?.visibility = View.GONE
        } else {
            // In bottom-menu mode the count is the size of the loaded list and the limit is 5;
            // otherwise it is the number of project-level notes and the limit is 10. For example,
            // 10 project notes give SnackBarParams(10, 10, 2, message, false).
            var pictureAttachedCount: Int = this.photoNotes.size
            val message: String
            val maxCount: Int
            if (fromBottomMenu) {
                message = getString(R.string.image_attached_photo_max_limit)
                maxCount = 5
            } else {
                pictureAttachedCount = this.loadProject().photoNoteList.size
                message = getString(R.string.project_photo_max_limit)
                maxCount = 10
            }
            limitSnackbar = z
                .j(
                    SnackBarParams(
                        pictureAttachedCount,
                        maxCount,
                        2,
                        message,
                        fromBottomMenu
                    ),
                    binding?.addButton,
                    this, requireActivity(),
                    requireActivity().window.decorView.findViewById<View>(android.R.id.content)
                )
            binding?.recyclerView?.visibility = View.VISIBLE
            binding?.contentLayout?.visibility = View.GONE
        }
        if (activity is RetrieveCustomerData && ThermalUtils.isTablet(activity)) {
            if (ThermalUtils.countTodoNotes(selectedProject) <= 0
                && ThermalUtils.countTextNotes(selectedProject) <= 0
                && ThermalUtils.countPhotoNotes(
                    selectedProject!!
                ) <= 0
            ) {
                val thermoIds = this.loadProject().thermalIdentifiers
                if (thermoIds.isEmpty() && this.loadProject().thermos.isEmpty()) {
                    (activity as RetrieveCustomerData).disableShare()
                    return
                }
            }
            (activity as RetrieveCustomerData).enableShare()
        }
    }

    /**
     * The whole deletion runs only when the app helper is available; otherwise nothing is removed
     * and no bar is shown.
     */
    override fun deletePhotoNote(photoNoteModel: PhotoNote) {
        val thermalApp: ProjectManager? = ThermalApp.getHelper(activity)
        if (thermalApp != null) {
            // A project-level note is removed from the project found via the selected project id;
            // the modified flag is set only when the removal succeeds.
            if (!photoNoteModel.isAttached) {
                val projectModel: ProjectModel = ThermalApp.getHelper(ThermalApp.currentActivity)!!
                    .findProject(ThermalApp.getSelectedProject())!!
                if (projectModel.removePhotoNote(photoNoteModel)) {
                    projectModel.setModified(true)
                }
                thermalApp.savePlans(
                    ThermalApp.getHelper(ThermalApp.currentActivity)!!.findProject(ThermalApp.getSelectedProject())!!
                )
            } else {
                // Once a picture holding the note is found, thermo measurements are not searched
                run removal@{
                    val project: ProjectModel? = ThermalApp.getHelper(ThermalApp.currentActivity)!!
                        .findProject(ThermalApp.getSelectedProject())
                    if (project != null) {
                        // Pictures are searched first; contains relies on PhotoNote equality, and
                        // the inner loop then matches by identifier.
                        if (project.getPictures() != null && project.getPictures().isNotEmpty()) {
                            for (i in project.getPictures().indices) {
                                if (project.getPictures().get(i).getAllPhotoNotes() != null && project.getPictures().get(i)
                                        .getAllPhotoNotes().contains(photoNoteModel)
                                ) {
                                    for (photo in project.getPictures().get(i).getAllPhotoNotes()) {
                                        if (photo.identifier == photoNoteModel.identifier) {
                                            if (photo.imagePath != null) {
                                                // The note's image folder is deleted recursively
                                                // before the note is removed and the picture is
                                                // saved.
                                                ThermalUtils.deleteRecursively(File(photo.imagePath!!))
                                            }
                                            project.getPictures().get(i).setModified(true)
                                            (project.getPictures().get(i) as PictureModel).removePhotoNote(photoNoteModel)
                                            project.setModified(true)
                                            thermalApp.savePicture(
                                                project,
                                                (project.getPictures().get(i) as PictureModel)
                                            )
                                            return@removal
                                        }
                                    }
                                    // Once a picture containing the note has been found, the
                                    // search ends even if no identifier matched.
                                    return@removal
                                }
                            }
                        }
                        // Thermo measurements are searched with the same pattern, but the two
                        // breaks end the inner and outer loops instead of returning.
                        if (project.getThermoList() != null && project.getThermoList().isNotEmpty()) {
                            for (i in project.getThermoList().indices) {
                                if (project.getThermoList().get(i).getAllPhotoNotes() != null && project.getThermoList()
                                        .get(i).getAllPhotoNotes().contains(photoNoteModel)
                                ) {
                                    for (photo in (project
                                        .getThermoList().get(i) as ThermoModel).getAllPhotoNotes()) {
                                        if (photo.identifier == photoNoteModel.identifier) {
                                            project.getThermoList().get(i).setModified(true)
                                            if (photo.imagePath != null) {
                                                ThermalUtils.deleteRecursively(File(photo.imagePath!!))
                                            }
                                            (project.getThermoList().get(i) as ThermoModel).removePhotoNote(
                                                photo
                                            )
                                            project.setModified(true)
                                            thermalApp.saveThermo(
                                                project, (project.getThermoList().get(
                                                    i
                                                ) as ThermoModel), false
                                            )
                                            break
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // Result code 130 is set on the host activity before the confirmation bar appears.
            requireActivity().setResult(130)
            // The delete bar uses counts 0 and 0, type 1, and a message made of the current
            // selection name followed by the delete text.
            deleteSnackbar = z
                .j(
                    SnackBarParams(
                        0, 0, 1,
                        ImportHelper.currentSelection.name + " " + resources
                            .getString(R.string.snackbar_delete_message), fromBottomMenu
                    ),
                    null, this, requireActivity(),
                    requireActivity().window.decorView.findViewById<View>(android.R.id.content)
                )
            deleteSnackbar!!.show()
            // Reloading afterwards removes the note from the grid and updates the empty state and
            // sharing.
            refreshList()
        }
    }

    /**
     * Stores the mode and reloads at once; loadPhotoNotes reads viewMode 2 and 3 as filters and
     * updateEmptyState reads 2 and 3 for visibility.
     */
    override fun setFilterType(filterType: Int) {
        this.viewMode = filterType
        refreshList()
    }

    override fun openCamera() {
        // The file name comes from a string resource formatted with the current time in
        // milliseconds, so each capture gets a new name.
        val imageName = getString(R.string.browse_camera_image_name, System.currentTimeMillis())
        // Use the app-specific DCIM directory
        val targetDir: File? = requireActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM)

        // Ensure the directory exists
        if (targetDir != null && !targetDir.exists()) {
            targetDir.mkdirs()
        }

        // Create the destination file and get the content URI using FileProvider
        if (targetDir != null) {
            val destFile = File(targetDir, imageName)
            // The authority, package name plus ".fileprovider", must match a FileProvider declared
            // by the app, or getUriForFile throws.
            cameraUri =
                FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".fileprovider",
                    destFile
                )
        } else {
            Log.e(tag, "Failed to get external directory for DCIM")
            return
        }

        // Launch the camera with the URI
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // EXTRA_OUTPUT makes the camera write the full image to cameraUri, which the result
        // callback then saves.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        cameraLauncher.launch(intent)
    }
}
