/*
 * A dialog fragment that renames one item: a thermal image, a text note, a to-do, a thermal spot,
 * an audio note, a photo note or a project. onCreateView reads the "renameModel" argument, sets
 * the heading and pre-fills the input from static selection state held by adapters and activities.
 * onClick checks the host activity type and its static rename marker, writes the input into that
 * same selected object, marks it and the project modified, saves it through the app helper, and
 * refreshes the matching list fragment. The selection must be set before the dialog opens, because
 * most paths unwrap it with !!. On tablets the list fragment is the current page of the project
 * details pager; on phones it is found by fragment tag.
 */
package app.rename

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.audio.ui.AudioListFragment
import app.dialog2.NotesListFragment
import app.dialog2.ProjectDetailsFragment
import app.dialog2.ThermalImageListFragment
import app.dialog2.ThermoOverviewFragment
import app.dialog2.ToDoListFragment
import app.sydalor.ui.PhotoNotesAdapter
import app.photos.PhotoNoteFragment
import app.thermal.ui.AttachHost
import app.thermal.ui.NoteListAdapter
import app.thermal.ui.ToDoListAdapter
import app.thermal.ui.ProjectListAdapter
import app.thermal.ui.SpotListAdapter
import app.ui2.ImportHelper
import app.ui2.ThermalUtils
import weldevik.AudioNotesAdapter
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.ui.activity.MainActivity
import com.bosch.ptmt.thermal.ui.activity.PictureActivity
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity
import com.bosch.ptmt.thermal.ui.audionote.AudioNoteActivity
import com.bosch.ptmt.thermal.ui.photonote.PhotoNoteActivity
import java.util.Collections
import java.util.Date
import java.util.Objects

/**
 * Handles clicks for both its buttons. projectNameInput, headingText, projectNameText,
 * selectedProject and typeface are not declared here, so they come from ProjectNameDialog.
 */
class RenameDialog : ProjectNameDialog(), View.OnClickListener {
    /**
     * Assigned in onCreateView and given this dialog as its click listener.
     */
    @JvmField
    var confirmButton: Button? = null
    /**
     * Replaced with a new AttachHost when the image form is built and again after each image
     * rename.
     */
    @JvmField
    var pictureAdapter: AttachHost? = null
    @JvmField
    var noteAdapter: NoteListAdapter? = null
    @JvmField
    var todoAdapter: ToDoListAdapter? = null
    @JvmField
    var thermoAdapter: SpotListAdapter? = null
    @JvmField
    var busy = false

    /**
     * Only the cancel and rename buttons are handled; any other id does nothing.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        when (v.id) {
            // Cancel closes the dialog without writing anything.
            R.id.button_cancel -> dismissAndHideKeyboard()
            R.id.button_renameProject -> {
                // The image path does not trim the input, unlike the other paths. It appends the
                // jpeg extension string to the input, so the stored thermalName always ends with
                // that extension.
                if (activity is RetrieveCustomerData && RetrieveCustomerData.lastRenameTarget == "RenameImage") {
                    val helper = ThermalApp.getHelper(activity)
                    var name = projectNameInput.text.toString()
                    // This restores the extension that onCreateView cut off when it pre-filled the
                    // input.
                    name += getString(R.string.jpeg_extension)
                    ImportHelper.currentPicture.thermalName = name
                    ImportHelper.currentPicture.isModified = true
                    val noteList = ImportHelper.currentPicture.allNotes
                    // Every note attached to the picture takes the picture's new name, and each
                    // note is saved on its own before the project files are saved.
                    for (note in noteList) {
                        note.name = name
                        note.isModified = true
                        helper.saveNoteAttachment(note, selectedProject)
                    }
                    // loadCurrentProject() gets the modified flag, while saveProjectFiles receives
                    // the selectedProject field that onCreateView filled.
                    loadCurrentProject().isModified = true
                    helper.saveProjectFiles(selectedProject)
                    pictureAdapter = AttachHost(activity)

                    var imagesFragment: ThermalImageListFragment? = null
                    val customerActivity = activity as RetrieveCustomerData
                    // On tablets the list is the current page of the project details pager.
                    if (ThermalUtils.isTablet(customerActivity)) {
                        // instantiateItem with the current index returns the fragment of the
                        // visible page. The cast holds only when that page is the image list
                        // fragment.
                        val detailsFragment = customerActivity.supportFragmentManager
                            .findFragmentByTag("ProjDetailsFragment") as ProjectDetailsFragment?
                        if (detailsFragment != null) {
                            // requireNonNull throws NullPointerException if the pager has no
                            // adapter.
                            val pagerAdapter =
                                Objects.requireNonNull<PagerAdapter>(detailsFragment.viewPager.adapter)
                            imagesFragment = pagerAdapter.instantiateItem(
                                detailsFragment.viewPager,
                                detailsFragment.viewPager.currentItem
                            ) as ThermalImageListFragment?
                        }
                    } else {
                        // On phones the image list is found by the "ThermalI" tag; if it is
                        // missing, nothing is refreshed.
                        imagesFragment = customerActivity.supportFragmentManager
                            .findFragmentByTag("ThermalI") as ThermalImageListFragment?
                    }
                    if (imagesFragment != null) {
                        // A new adapter is built over the fragment's sorted pictures. It is
                        // installed both in the fragment's field and on its list view, so the
                        // renamed picture is shown from freshly read data.
                        val adapter = AttachHost(
                            imagesFragment.activity,
                            imagesFragment.sortedThermalPictures(),
                            imagesFragment
                        )
                        imagesFragment.thermalAdapter = adapter
                        imagesFragment.thermalList.adapter = adapter
                        imagesFragment.thermalAdapter.notifyDataSetChanged()
                    }
                } else if (activity is RetrieveCustomerData && RetrieveCustomerData.lastRenameTarget == "RenameNote") {
                    // Passing false makes updateNote refresh the notes list inside the customer
                    // activity.
                    val note = NoteListAdapter.selectedNote
                    updateNote(false, note!!)
                } else if (activity is PictureActivity && PictureActivity.pendingRenameAction == "RenameNote") {
                    // PictureActivity keeps one pending object, pendingRenameNote, for both notes
                    // and to-dos; pendingRenameAction decides which update runs.
                    val note = PictureActivity.pendingRenameNote
                    updateNote(true, note!!)
                } else if (activity is PictureActivity && PictureActivity.pendingRenameAction == "RenameTodo") {
                    val todo = PictureActivity.pendingRenameNote
                    updateTodo(true, todo!!)
                } else if (activity is RetrieveCustomerData && RetrieveCustomerData.lastRenameTarget == "RenameTodo") {
                    val todo = ToDoListAdapter.selectedNote
                    updateTodo(false, todo!!)
                } else if (activity is RetrieveCustomerData && RetrieveCustomerData.lastRenameTarget == "RenameThermo") {
                    // The spot and each of its notes get the trimmed input. trim { it <= ' ' }
                    // strips leading and trailing characters whose code is at most a space, so "
                    // Spot 1\t" becomes "Spot 1".
                    val thermo = SpotListAdapter.selectedThermo!!
                    val helper = ThermalApp.getHelper(activity)
                    val selectedProject = loadCurrentProject()
                    thermo.name = projectNameInput.text.toString().trim { it <= ' ' }
                    thermo.isModified = true
                    val notes = thermo.allNotes
                    for (note in notes) {
                        note.name = projectNameInput.text.toString().trim { it <= ' ' }
                        note.isModified = true
                        helper.saveNoteAttachment(note, selectedProject)
                    }
                    selectedProject.isModified = true
                    // The notes are saved first, then the spot through saveThermo on the project
                    // just loaded.
                    helper.saveThermo(selectedProject, thermo, false)
                    var thermosFragment: ThermoOverviewFragment? = null
                    val customerActivity = activity as RetrieveCustomerData
                    // The list is found the same way as in the image path: as the visible pager
                    // page on tablets, or by the "Thermo" tag on phones.
                    if (ThermalUtils.isTablet(customerActivity)) {
                        val detailsFragment = customerActivity.supportFragmentManager
                            .findFragmentByTag("ProjDetailsFragment") as ProjectDetailsFragment?
                        if (detailsFragment != null) {
                            val pagerAdapter =
                                Objects.requireNonNull<PagerAdapter>(detailsFragment.viewPager.adapter)
                            thermosFragment = pagerAdapter.instantiateItem(
                                detailsFragment.viewPager,
                                detailsFragment.viewPager.currentItem
                            ) as ThermoOverviewFragment?
                        }
                    } else {
                        val extracted =
                            customerActivity.supportFragmentManager.findFragmentByTag("Thermo")
                        thermosFragment = extracted as ThermoOverviewFragment?
                    }
                    if (thermosFragment != null) thermosFragment.refreshThermos()
                } else if (activity is ThermoActivity && ThermoActivity.renameAction == "RenameNote") {
                    // ThermoActivity also keeps one object, modifiedNote, for both notes and
                    // to-dos, told apart by renameAction.
                    val note = ThermoActivity.modifiedNote
                    updateNote(true, note!!)
                } else if (activity is ThermoActivity && ThermoActivity.renameAction == "RenameTodo") {
                    val todo = ThermoActivity.modifiedNote
                    updateTodo(true, todo!!)
                } else {
                    // Both selections are read up front whatever the host is, and they decide
                    // which of the branches below can run.
                    val selected = AudioNotesAdapter.selectedNote
                    val selectedPhoto = PhotoNotesAdapter.selectedPhotoNote
                    // Both checks read RetrieveCustomerData.lastRenameTarget, even when the host
                    // is AudioNoteActivity or PhotoNoteActivity. If the selected audio or photo
                    // note is null, control goes on to the project rename at the end, unless the
                    // host is AudioNoteActivity or PhotoNoteActivity.
                    if ((activity is RetrieveCustomerData || activity is AudioNoteActivity) && RetrieveCustomerData.lastRenameTarget == "RenameAudioNote" && selected != null) {
                        val helper = ThermalApp.getHelper(activity)
                        val proposedName = projectNameInput.text.toString().trim { it <= ' ' }
                        selected.name = proposedName
                        val selectedProject = loadCurrentProject()
                        selectedProject.isModified = true
                        // The audio note's modified date is set to now before it is saved.
                        selected.modifiedDate = Date()
                        helper?.saveAudioAttachment(selectedProject, selected)
                        // How the list is refreshed depends on the host. The customer activity
                        // uses the tablet or phone lookup, while AudioNoteActivity looks up its
                        // "AudioNote" fragment directly.
                        if (activity is RetrieveCustomerData) {
                            var audioFragment: AudioListFragment? = null
                            val customerActivity = activity as RetrieveCustomerData
                            if (ThermalUtils.isTablet(customerActivity)) {
                                val detailsFragment = customerActivity.supportFragmentManager
                                    .findFragmentByTag("ProjDetailsFragment") as ProjectDetailsFragment?
                                if (detailsFragment != null) {
                                    val pagerAdapter =
                                        Objects.requireNonNull<PagerAdapter>(detailsFragment.viewPager.adapter)
                                    audioFragment = pagerAdapter.instantiateItem(
                                        detailsFragment.viewPager,
                                        detailsFragment.viewPager.currentItem
                                    ) as AudioListFragment?
                                }
                            } else {
                                audioFragment = customerActivity.supportFragmentManager
                                    .findFragmentByTag("AudioNote") as AudioListFragment?
                            }
                            if (audioFragment != null) audioFragment.refreshAudioList()
                        } else if (activity is AudioNoteActivity) {
                            val audioFragment =
                                (activity as AudioNoteActivity).supportFragmentManager
                                    .findFragmentByTag("AudioNote") as AudioListFragment?
                            if (audioFragment != null) {
                                audioFragment.refreshAudioList()
                            }
                        }
                    } else if ((activity is RetrieveCustomerData || activity is PhotoNoteActivity) && RetrieveCustomerData.lastRenameTarget == "RenamePhotoNote" && selectedPhoto != null) {
                        val helper = ThermalApp.getHelper(activity)
                        val newName = projectNameInput.text.toString().trim { it <= ' ' }
                        selectedPhoto.name = newName
                        val selectedProject = loadCurrentProject()
                        selectedProject.isModified = true
                        // The photo note gets a new modified date before savePhotoAttachment
                        // writes it.
                        selectedPhoto.modifiedDate = Date()
                        helper?.savePhotoAttachment(selectedProject, selectedPhoto)
                        // The lookup mirrors the audio path: the pager page or the "PhotoNote" tag
                        // in the customer activity, and the "PhotoNote" tag in PhotoNoteActivity.
                        if (activity is RetrieveCustomerData) {
                            var photoFragment: PhotoNoteFragment? = null
                            val customerActivity = activity as RetrieveCustomerData
                            if (ThermalUtils.isTablet(customerActivity)) {
                                val detailsFragment = customerActivity.supportFragmentManager
                                    .findFragmentByTag("ProjDetailsFragment") as ProjectDetailsFragment?
                                if (detailsFragment != null) {
                                    val pagerAdapter =
                                        Objects.requireNonNull<PagerAdapter>(detailsFragment.viewPager.adapter)
                                    photoFragment = pagerAdapter.instantiateItem(
                                        detailsFragment.viewPager,
                                        detailsFragment.viewPager.currentItem
                                    ) as PhotoNoteFragment?
                                }
                            } else {
                                photoFragment = customerActivity.supportFragmentManager
                                    .findFragmentByTag("PhotoNote") as PhotoNoteFragment?
                            }
                            if (photoFragment != null) photoFragment.refreshList()
                        } else if (activity is PhotoNoteActivity) {
                            val photoFragment =
                                (activity as PhotoNoteActivity).supportFragmentManager
                                    .findFragmentByTag("PhotoNote") as PhotoNoteFragment?
                            if (photoFragment != null) {
                                photoFragment.refreshList()
                            }
                        }
                    } else if (activity !is AudioNoteActivity && activity !is PhotoNoteActivity) {
                        // The project rename runs only when ProjectListAdapter.renamingProject is
                        // set. Before the name changes, that project becomes the selected project
                        // in ThermalApp.
                        val helper = ThermalApp.getHelper(ThermalApp.currentActivity)
                        val proposedName = projectNameInput.text.toString().trim { it <= ' ' }
                        val projectListAdapter = ProjectListAdapter(requireActivity())
                        projectListAdapter.project = ProjectListAdapter.renamingProject
                        ThermalApp.setSelectedProject(ProjectListAdapter.renamingProject!!.identifier)
                        val project = ProjectListAdapter.renamingProject!!
                        project.name = proposedName
                        project.isModified = true
                        // After savePlans, the host is cast to MainActivity to rebuild its project
                        // list, so this path needs MainActivity as the host.
                        helper.savePlans(project)
                        (activity as MainActivity).setupProjectList()
                    }
                }
                // Runs after every rename path, including when no branch matched, so the dialog
                // closes in all cases.
                dismissAndHideKeyboard()
            }
            else -> {}
        }
    }

    /**
     * Trims the input into the note, flags the note and the current project, and saves the note
     * through saveNoteAttachment. fromNoteActivity is true for PictureActivity and ThermoActivity,
     * which skip the refresh. When it is false the host must be RetrieveCustomerData, because of
     * the cast below.
     */
    fun updateNote(fromNoteActivity: Boolean, note: NoteModel) {
        val helper = ThermalApp.getHelper(activity)
        note.name = projectNameInput.text.toString().trim { it <= ' ' }
        note.isModified = true
        val selectedProject = loadCurrentProject()
        selectedProject.isModified = true
        helper?.saveNoteAttachment(note, selectedProject)
        if (!fromNoteActivity) {
            var notesFragment: NotesListFragment? = null
            val customerActivity = activity as RetrieveCustomerData
            if (ThermalUtils.isTablet(customerActivity)) {
                val detailsFragment = customerActivity.supportFragmentManager
                    .findFragmentByTag("ProjDetailsFragment") as ProjectDetailsFragment?
                if (detailsFragment != null) {
                    val pagerAdapter =
                        Objects.requireNonNull<PagerAdapter>(detailsFragment.viewPager.adapter)
                    // On tablets the visible pager page must be the notes list fragment for this
                    // cast to hold.
                    notesFragment = pagerAdapter.instantiateItem(
                        detailsFragment.viewPager,
                        detailsFragment.viewPager.currentItem
                    ) as NotesListFragment?
                }
            } else {
                // On phones the notes list is found by the "NotesI" tag; if it is absent, nothing
                // is refreshed.
                notesFragment = customerActivity.supportFragmentManager
                    .findFragmentByTag("NotesI") as NotesListFragment?
            }
            if (notesFragment != null) {
                notesFragment.refreshNotes()
            }
        }
    }

    /**
     * Works like updateNote, but saves through saveNoteToOwner and rebuilds the to-do list from
     * reloaded data rather than calling a refresh method.
     */
    fun updateTodo(fromNoteActivity: Boolean, todo: NoteModel) {
        val helper = ThermalApp.getHelper(activity)
        todo.name = projectNameInput.text.toString().trim { it <= ' ' }
        todo.isModified = true
        val selectedProject = loadCurrentProject()
        selectedProject.isModified = true
        helper?.saveNoteToOwner(todo, selectedProject)
        if (!fromNoteActivity) {
            var todosFragment: ToDoListFragment? = null
            val customerActivity = activity as RetrieveCustomerData
            if (ThermalUtils.isTablet(customerActivity)) {
                val detailsFragment = customerActivity.supportFragmentManager
                    .findFragmentByTag("ProjDetailsFragment") as ProjectDetailsFragment?
                if (detailsFragment != null) {
                    val pagerAdapter =
                        Objects.requireNonNull<PagerAdapter>(detailsFragment.viewPager.adapter)
                    todosFragment = pagerAdapter.instantiateItem(
                        detailsFragment.viewPager,
                        detailsFragment.viewPager.currentItem
                    ) as ToDoListFragment?
                }
            } else {
                todosFragment = customerActivity.supportFragmentManager
                    .findFragmentByTag("Todos") as ToDoListFragment?
            }
            if (todosFragment != null) {
                // Every null entry is removed from the reloaded to-dos, so [a, null, b] becomes
                // [a, b] before it reaches the adapter.
                val todos = todosFragment.loadTodos()
                todos.removeAll(Collections.singleton(null))
                val adapter = todosFragment.adapter
                if (adapter != null) {
                    val listModels = adapter.notes as MutableList<Any?>
                    listModels.clear()
                    listModels.addAll(todos)
                    adapter.notifyDataSetChanged()
                    (adapter.noteActionListener as ToDoListFragment).updateViewsVisibility(todos)
                } else {
                    // When the fragment has no adapter yet, only the empty or non-empty views are
                    // updated from the loaded list.
                    todosFragment.updateViewsVisibility(todos)
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Tablets get a titleless dialog with DialogStyle. Phones keep the default style and are
        // widened in onStart.
        if (ThermalUtils.isTablet(requireContext())) setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // Loads the font asset into the inherited typeface field every time the view is created.
        typeface =
            Typeface.createFromAsset(requireActivity().assets, "fonts/boschsans_medium.ttf")
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        requireDialog().window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val rootView = inflater.inflate(R.layout.fragment_rename_item, viewGroup)
        selectedProject = loadCurrentProject()
        // requireArguments() throws if no arguments were given. A missing or unknown "renameModel"
        // value falls through to the project rename form.
        val typeArg = requireArguments().getString("renameModel")
        projectNameText = rootView.findViewById(R.id.txt_project_name)
        headingText = rootView.findViewById(R.id.change_project_name_heading)
        projectNameInput = rootView.findViewById(R.id.rename_edit_text)
        projectNameText.text = resources.getString(R.string.plan_name)
        when (typeArg) {
            "Image Model" -> {
                headingText.text = getString(R.string.change_thermal_name)
                pictureAdapter = AttachHost(activity)
                val picture = ImportHelper.currentPicture
                var name = picture.thermalName
                // A null or empty thermalName falls back to the picture's own name.
                if (name.isNullOrEmpty()) name = picture.name
                // Show the name without its four-character extension.
                if (name.contains(getString(R.string.jpeg_extension)))
                    // The last four characters are cut whenever the extension text appears
                    // anywhere in the name. If it does not appear, the input keeps its inflated
                    // content.
                    projectNameInput.setText(
                        name.substring(
                            0,
                            name.length - 4
                        )
                    )
            }
            "Note Model" -> {
                headingText.text = getString(R.string.change_note_name)
                val adapter = NoteListAdapter()
                adapter.context = requireActivity()
                noteAdapter = adapter
                // The selection source follows the host: NoteListAdapter for the customer
                // activity, the pending note for PictureActivity, and ThermoActivity.modifiedNote
                // for any other host. That value must be non-null because of the !! below.
                val selectedNote =
                    if (activity is RetrieveCustomerData)
                        NoteListAdapter.selectedNote
                    else if (activity is PictureActivity) {
                        PictureActivity.pendingRenameNote
                    } else {
                        ThermoActivity.modifiedNote
                    }
                projectNameInput.setText(ThermalUtils.stripJpgExtension(selectedNote!!.name))
            }
            "Todo Model" -> {
                headingText.text = getString(R.string.change_todo_name)
                val adapter = ToDoListAdapter()
                adapter.context = requireActivity()
                todoAdapter = adapter
                val todo =
                    if (activity is RetrieveCustomerData) ToDoListAdapter.selectedNote
                    else if (activity is PictureActivity) PictureActivity.pendingRenameNote
                    else ThermoActivity.modifiedNote
                projectNameInput.setText(ThermalUtils.stripJpgExtension(todo!!.name))
            }
            "Photo Note Model" -> {
                headingText.text = getString(R.string.rename_photo_note)
                val selectedPhotoNote = PhotoNotesAdapter.selectedPhotoNote
                // With no selected photo note, the input is left as inflated, and onClick then
                // skips the photo branch.
                if (selectedPhotoNote != null) {
                    val photoName = ThermalUtils.stripJpgExtension(selectedPhotoNote.name)

                    projectNameInput.setText(photoName)
                }
            }
            "Thermo Model" -> {
                headingText.text = getString(R.string.change_thermal_name)
                // The spot name is shown exactly as stored, without stripping an extension as the
                // note forms do.
                val adapter = SpotListAdapter()
                adapter.spotListMode = false
                adapter.crossHairCount = 0
                adapter.context = requireActivity()
                thermoAdapter = adapter
                if (SpotListAdapter.selectedThermo != null)
                    projectNameInput.setText(SpotListAdapter.selectedThermo!!.name)
            }
            "Audio Note Model" -> {
                headingText.text = getString(R.string.rename_audio_note)
                val selectedAudioNote = AudioNotesAdapter.selectedNote
                // With no selected audio note, the input stays as inflated, and onClick's audio
                // branch will not run.
                if (selectedAudioNote != null) {
                    val audioName = ThermalUtils.stripJpgExtension(selectedAudioNote.name)

                    projectNameInput.setText(audioName)
                }
            }
            else -> {
                setupProjectName()
            }
        }

        // Puts the caret after any pre-filled text so typing appends to the current name.
        projectNameInput.setSelection(projectNameInput.text.length)

        val dialogTitle = rootView.findViewById<TextView>(R.id.dialog_title_text)
        confirmButton = rootView.findViewById(R.id.button_renameProject)
        confirmButton!!.setOnClickListener(this)
        rootView.findViewById<Button>(R.id.button_cancel).setOnClickListener(this)
        projectNameInput.addTextChangedListener(NoteTextWatcher(this, 6))
        projectNameInput.setOnTouchListener(ClearTextTouchListener(this, 1))
        // A transparent window background leaves only the layout's own background visible.
        requireDialog().window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // DialogFragment shows the dialog in super.onStart, so on phones the window is made full
        // width and content height after that call.
        if (!ThermalUtils.isTablet(requireContext()))
            requireDialog().window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Makes the renaming project the selected project in ThermalApp and pre-fills its name.
     * ProjectListAdapter.renamingProject must be set before the dialog opens, because it is
     * unwrapped with !!.
     */
    fun setupProjectName() {
        headingText.text = getString(R.string.change_project_name)
        val projectListAdapter = ProjectListAdapter(requireActivity())
        projectListAdapter.project = ProjectListAdapter.renamingProject
        ThermalApp.setSelectedProject(ProjectListAdapter.renamingProject!!.identifier)
        if (ProjectListAdapter.renamingProject != null) projectNameInput.setText(ProjectListAdapter.renamingProject!!.name)
        else headingText.setText(R.string.change_project_name)
    }
}
