/*
 * Shows the audio notes of the selected project as a list, gathering the notes the project holds
 * directly and those attached to its thermo measurements and pictures. onCreateView reads the
 * arguments that decide whether the list is limited to one plan, and onResume builds the adapter
 * from loadAudioNotes. Later changes such as a delete, a filter change or an error go through
 * refreshAudioList, which refills the adapter's notes and recomputes the empty state.
 * loadAudioNotes sets the inherited filterEnabled flag that updateEmptyState then reads, so
 * loading must come before the empty-state update.
 */
package app.audio.ui

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.thermal.AnnotationType
import app.thermal.StringUtils
import app.ui2.AttachmentFilter
import app.ui2.IdentifierMatcher
import app.ui2.SwitchClickListener
import app.ui2.ThermalUtils
import app.weldevik.ui.AudioNoteDialog
import app.dialog2.PictureListFragment
import app.rename.RenameDialog
import app.subscription.ui.ListScreenBinding
import weldevik.AudioNotesAdapter
import com.airbnb.epoxy.j_2
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData
import com.google.android.gms.internal.play_billing.z_2
import events.EventListener
import events.ItemEventListener
import com.google.android.material.snackbar.Snackbar as FloatingBarController
import host.AudioNoteHost
import host.FragmentHelper
import photo.PhotoNote
import app.project.ProjectManager
import snackbar.SnackBarParams
import util.ordering.AudioNote
import util.ordering.SortComparator
import java.io.File
import java.util.stream.Collectors

class AudioListFragment : PictureListFragment(), View.OnClickListener, EventListener,
    AudioNoteHost, ItemEventListener, FragmentHelper {
    /**
     * Created in onCreateView with this fragment as both listeners; onDestroy cancels its timer,
     * clears its references and then drops it.
     */
    var recorder: AudioNoteDialog? = null
    /**
     * Replaced by a new adapter on each onResume; until the first resume it is null, and
     * refreshAudioList then leaves the list untouched.
     */
    var adapter: AudioNotesAdapter? = null
    /**
     * Set once from loadProject in onCreateView; loadAudioNotes returns an empty list when it is
     * null, while onResume dereferences it with !!.
     */
    var selectedProject: ProjectModel? = null
    var binding: ListScreenBinding? = null
    /**
     * True only when the arguments carry redirectionFromBottomMenu; it limits the list to notes
     * matching planId and switches the limit check in updateEmptyState to 2.
     */
    var redirectedFromBottomMenu: Boolean = false
    /**
     * Reassigned by updateEmptyState each time the list is non-empty, and dismissed in onDestroy.
     */
    var snackbar: FloatingBarController? = null
    var deleteSnackbar: FloatingBarController? = null
    var audioNotes: ArrayList<AudioNote> = ArrayList()
    /**
     * Stays "0" when the arguments hold no plan id.
     */
    var planId: String = "0"

    /**
     * Opens whatever the note is attached to, checking thermos first and pictures only when no
     * thermo with an identifier matches; if neither matches, nothing opens.
     */
    override fun onStart(currentAudioNote: AudioNote) {
        val thermo = loadProject().getThermoById(currentAudioNote.attachedIdentifier)
        if (thermo != null && thermo.getIdentifier() != null) {
            openThermo(currentAudioNote.attachedIdentifier)
        } else {
            val picture: PictureModel? = loadProject().getPictureModelById(currentAudioNote.attachedIdentifier)
            if (picture != null && picture.getIdentifier() != null) {
                openPicture(currentAudioNote.attachedIdentifier)
            }
        }
    }

    /**
     * A null note or a missing helper ends the call with no snackbar and no refresh. Unattached
     * notes are removed from the project itself, while attached notes are searched in pictures and
     * then thermos.
     */
    override fun deleteAudioNote(audioNote: AudioNote?) {
        if (audioNote != null) {
            val manager = ThermalApp.getHelper(activity)

            if (manager != null) {
                if (!audioNote.isAttached) {
                    // This reads the project through the current activity's helper and the
                    // globally selected project, not through the selectedProject field; the !!
                    // throws when no project is found.
                    val project =
                        ThermalApp.getHelper(ThermalApp.currentActivity)
                            .findProject(
                                ThermalApp.getSelectedProject()
                            )!!
                    if (project.removeAudioNote(audioNote)) {
                        project.isModified = true
                    }
                    // savePlans runs even when removeAudioNote returned false, so the project is
                    // saved in both cases.
                    manager.savePlans(
                        ThermalApp.getHelper(ThermalApp.currentActivity)
                            .findProject(ThermalApp.getSelectedProject())!!
                    )
                } else {
                    // Once a picture holds the note, the thermo measurements are not searched
                    run removal@{
                        val project = ThermalApp.getHelper(ThermalApp.currentActivity)
                            .findProject(ThermalApp.getSelectedProject())
                        if (project != null) {
                            // return@removal leaves the run block once any picture's list contains
                            // the note, whether or not the identifier loop below found a match.
                            if (project.getPictures() != null && !project.getPictures().isEmpty()) {
                                for (i in project.getPictures().indices) {
                                    if (project.getPictures()[i].getAllAudioNotes() != null &&
                                        project.getPictures()[i].getAllAudioNotes()
                                            .contains(audioNote)
                                    ) {
                                        // The break stops iterating right after the note is
                                        // removed from the same list that the loop is walking.
                                        for (note in project.getPictures()[i].getAllAudioNotes()) {
                                            if (note.identifier == audioNote.identifier) {
                                                // A null audioPath skips deleting the file, but the
                                                // note is still removed from the model and saved.
                                                if (note.audioPath != null) {
                                                    val audioFile = File(
                                                        note.audioPath
                                                    )
                                                    ThermalUtils.deleteRecursively(audioFile)
                                                }
                                                project.getPictures()[i].setModified(true)
                                                project.getPictures()[i].removeAudioNote(audioNote)
                                                project.isModified = true
                                                manager.savePicture(
                                                    project,
                                                    project.getPictures()[i]
                                                )
                                                break
                                            }
                                        }
                                        return@removal
                                    }
                                }
                            }
                            // Mirrors the picture search, but removes the matched note itself and
                            // calls saveThermo with false; the outer break stops after the first
                            // thermo whose list contains the note.
                            if (project.getThermoList() != null && !project.getThermoList()
                                    .isEmpty()
                            ) {
                                for (i in project.getThermoList().indices) {
                                    if (project.getThermoList()[i].getAllAudioNotes() != null && project.getThermoList()[i].getAllAudioNotes()
                                            .contains(audioNote)
                                    ) {
                                        for (note in project.getThermoList()[i].getAllAudioNotes()) {
                                            if (note.identifier == audioNote.identifier) {
                                                project.getThermoList()[i].setModified(true)
                                                if (note.audioPath != null) {
                                                    val audioFile = File(
                                                        note.audioPath
                                                    )
                                                    ThermalUtils.deleteRecursively(audioFile)
                                                }
                                                project.getThermoList()[i].removeAudioNote(note)
                                                project.isModified = true
                                                manager.saveThermo(
                                                    project,
                                                    project.getThermoList()[i],
                                                    false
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

                // Runs after both branches, even when no picture or thermo held the note, so the
                // result code, the delete snackbar and the refresh happen whenever the helper
                // exists.
                requireActivity().setResult(130)
                // The message is the note name, a space and the delete string, so a note named
                // "Memo 1" yields "Memo 1" followed by that string.
                val snackBarParams = SnackBarParams(
                    0,
                    0,
                    1,
                    StringUtils.concatThree(
                        audioNote.name,
                        " ",
                        resources
                            .getString(R.string.snackbar_delete_message)
                    ),
                    redirectedFromBottomMenu
                )
                // Unlike the limit snackbar in updateEmptyState, this one passes a null anchor
                // instead of addButton.
                deleteSnackbar = z_2.j(
                    snackBarParams, null, this,
                    requireActivity(), requireActivity().window.decorView.findViewById(
                        android.R.id.content
                    )
                )
                deleteSnackbar?.show()
                refreshAudioList()
            }
        }
    }


    /**
     * Fills the existing adapter in place instead of creating a new one, asks a
     * RetrieveCustomerData host to refresh its project details, and then updates visibility from
     * the same loaded list.
     */
    fun refreshAudioList() {
        val loadedAudioNotes: ArrayList<AudioNote> = loadAudioNotes()
        adapter?.run {
            notes.clear()
            notes.addAll(loadedAudioNotes)
            notifyDataSetChanged()
        }

        if (activity is RetrieveCustomerData) {
            requireActivity().let {
                (it as RetrieveCustomerData).refreshProjectDetails()
            }
        }
        updateEmptyState(loadedAudioNotes)
    }

    /**
     * Loads missing project parts on demand and collects notes in a fixed order: project notes,
     * then thermo notes, then picture notes. filterEnabled is reset here and set true once the
     * list is non-empty after any thermo or picture is visited. For example, a project with one
     * note of its own, an empty thermo list and no pictures leaves it false.
     */
    fun loadAudioNotes(): ArrayList<AudioNote> {
        val result = ArrayList<AudioNote>()
        // This refers to the same list as result, so the filters below see everything gathered
        // into result.
        var allCombinedList: MutableList<AudioNote> =
            result
        filterEnabled = false
        selectedProject?.run {
            // Notes are loaded from the "audios" folder under the project folder, and only when
            // the project has none in memory.
            if (!hasAudioNotes()) {
                val pm = ThermalApp.getHelper(
                    activity
                )
                selectedProject?.let { project ->
                    val projectFolder = pm.getProjectFolder(project)
                    val audioFolder = File(projectFolder, "audios")
                    project.setAudioNote(
                        ProjectManager.loadAudioNotes(
                            project.getAudioNoteIdentifiers(), audioFolder
                        )
                    )
                }
            }

            // Plans, pictures and thermos are loaded only when absent, so repeated refreshes reuse
            // data that is already in the model.
            if (!hasPlans()) {
                ThermalApp.getHelper(activity)
                    .loadPlans(this, 20f)
            }

            if (!hasPictureList()) {
                ThermalApp.getHelper(activity)
                    .loadPictures(this, 20f)
            }

            if (!hasThermoMeasuring()) {
                ThermalApp.getHelper(activity)
                    .loadThermos(selectedProject)
            }

            val configAudioNote: List<AudioNote>? = getAudioNoteList()
            if (configAudioNote != null) {
                result.addAll(configAudioNote)
            }

            val thermoList: List<ThermoModel>? = getThermoList()
            if (thermoList != null) {
                for (tm in thermoList) {
                    val tmAudioNote = tm.getAllAudioNotes()
                    result.addAll(tmAudioNote)
                    if (result.isNotEmpty()) {
                        filterEnabled = true
                    }
                }
            }

            val pmList: List<PictureModel>? = getPictures()
            if (pmList != null) {
                for (pm in pmList) {
                    val pmAudioList = pm.getAllAudioNotes()
                    result.addAll(pmAudioList)
                    if (result.isNotEmpty()) {
                        filterEnabled = true
                    }
                }
            }


        }

        val allCombinedTempList = ArrayList<AudioNote>()


        // When redirected from the bottom menu, only the IdentifierMatcher filter on planId
        // applies and viewMode is ignored. Otherwise the value derived from viewMode picks one of
        // two AttachmentFilter arguments, and any other value keeps the whole list.
        if (redirectedFromBottomMenu) {
            allCombinedTempList.addAll(allCombinedList.stream()
                .filter(IdentifierMatcher(planId, 1))
                .collect(Collectors.toList<AudioNote>())
            )
        } else {
            when (j_2.b(viewMode)) {
                1 -> allCombinedList = allCombinedList.stream()
                    .filter(AttachmentFilter(4))
                    .collect(Collectors.toList<AudioNote>())

                2 -> allCombinedList = allCombinedList.stream()
                    .filter(AttachmentFilter(5))
                    .collect(Collectors.toList<AudioNote>())
            }
            allCombinedTempList.addAll(allCombinedList)
        }

        val map: MutableMap<String?, Int> = HashMap(1)
        map["SIZE"] = allCombinedTempList.size
        // Sorting happens on the new list, so the model's own lists keep their order.
        allCombinedTempList.sortWith(SortComparator(0))
        return allCombinedTempList
    }


    /**
     * The add button is hidden in viewMode 3. With no notes, the recycler is hidden and
     * contentLayout is hidden on a landscape tablet, hidden in viewMode 2 when filterEnabled is
     * true, and otherwise shown unless viewMode is 3. With notes, a limit snackbar is built and
     * the recycler is shown.
     */
    fun updateEmptyState(audioNotes: ArrayList<AudioNote>) {
        binding?.addButton?.visibility = if (viewMode ==  3) View.GONE else View.VISIBLE
        if (audioNotes.isEmpty()) {
            if (ThermalUtils.isTablet(requireActivity()) && ThermalUtils.isLandscape(requireActivity())) {
                binding?.contentLayout?.visibility = View.GONE
            } else if (viewMode ==  2) {
                binding?.contentLayout?.visibility = if (filterEnabled == true) View.GONE else View.VISIBLE
            } else {
                binding?.contentLayout?.visibility = if (viewMode ==  3) View.GONE else View.VISIBLE
            }
            binding?.recyclerView?.visibility = View.GONE
        } else {
            val currentItems: Int
            val maxLimit: Int
            val maxLimitText: String
            // The bottom-menu case counts the shown list against 2; otherwise only the project's
            // own notes from loadProject count against 5. A project with 3 own notes and 4
            // attached notes therefore gives 3, not 7.
            if (redirectedFromBottomMenu) {
                currentItems = audioNotes.size
                maxLimit = 2
                maxLimitText = getString(R.string.image_attached_audio_max_limit)
            } else {
                currentItems = loadProject().getAudioNoteList().size
                maxLimit = 5
                maxLimitText = getString(R.string.project_audio_max_limit)
            }
            val params = SnackBarParams(
                currentItems, maxLimit, 2, maxLimitText, redirectedFromBottomMenu
            )
            // The previous snackbar reference is overwritten here without being dismissed.
            snackbar = z_2.j(
                params,
                binding?.addButton,
                this,
                requireActivity(),
                requireActivity().window.decorView.findViewById(android.R.id.content)
            )
            binding?.recyclerView?.visibility = View.VISIBLE
            binding?.contentLayout?.visibility = View.GONE
        }
    }

    /**
     * viewMode is stored before the refresh so that both the filtering and the empty-state rules
     * use the new mode.
     */
    override fun setFilterType(filterType: Int) {
        this.viewMode =  filterType
        refreshAudioList()
    }

    /**
     * Becomes a no-op after onDestroy, because recorder is null by then.
     */
    override fun onStop2(currentAudioNote: AudioNote) {
        recorder?.showAudioNote(currentAudioNote)
    }

    /**
     * The message is not shown; the list is only reloaded.
     */
    override fun onError(errorMessage: String?) {
        refreshAudioList()
    }

    // Method to show the rename dialog
    override fun showRenameDialog(modelId: Int) {
        // Stored in a static field on RetrieveCustomerData before the dialog opens.
        RetrieveCustomerData.lastRenameTarget = "RenameAudioNote"
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        context
        // Create and show the fragment.
        val dialog = RenameDialog()
        dialog.busy = false
        val args = Bundle()
        // Single Key-value pair of items to be passed to the RenameDialog
        args.putString("renameModel", "Audio Note Model")
        dialog.arguments = args
        // DialogFragment.show with a transaction adds the dialog under the "imageDialog" tag and
        // commits that transaction.
        dialog.show(transaction, "imageDialog")
    }


    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View) {
        when (view.id) {
            // Only the create button id is handled; addButton sends its clicks here after
            // onCreateView, and any other id is ignored.
            R.id.btn_create_audio_note -> showPlanDialog(AnnotationType.Audio, planId)

            else -> {}
        }
    }

    /**
     * Reloads the notes to recompute visibility, because the tablet-landscape rule depends on
     * orientation, and reapplies the grid layout. The adapter's contents are not replaced here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.run {
            if (this.recyclerView != null) {
                updateEmptyState(loadAudioNotes())
                applyGridLayout(this.recyclerView)
            }
        }
        dismissFilterMenu()
    }

    /**
     * Arguments are read before the recorder is created, because the recorder takes
     * redirectedFromBottomMenu.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        binding = ListScreenBinding.inflate(inflater)

        with(activity) {
            if (this is RetrieveCustomerData) {
                proPlanLayout.visibility = View.GONE
                // On phones the host title becomes the audio tab name and the share button is
                // hidden; on tablets only the pro plan layout is hidden.
                if (!ThermalUtils.isTablet(this.getApplicationContext())) {
                    this.projectNameView.text = this.getString(R.string.tab_audio)
                    this.shareButton.visibility = View.INVISIBLE
                }
            }
        }

        if (arguments != null && requireArguments().getBoolean("redirectionFromBottomMenu")) {
            binding?.container?.visibility = View.GONE
            redirectedFromBottomMenu = true
        } else {
            binding?.container?.visibility = View.VISIBLE
            redirectedFromBottomMenu = false
        }

        // The argument key is the full string shown here; a missing value falls back to "0".
        planId = arguments?.getString("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID") ?: "0"

        selectedProject = loadProject()

        binding?.run {
            addButton?.backgroundTintList = ContextCompat.getColorStateList(
                requireContext(), R.color.grid_item_text_color
            )
            addButton?.setOnClickListener(this@AudioListFragment)
        }

        // The inherited listener and helper point at this fragment, and viewMode is reset to 1 on
        // every view creation.
        audioNoteListener = this

        recorder = AudioNoteDialog(requireActivity(), this, this, redirectedFromBottomMenu)
        binding?.container?.setOnClickListener(SwitchClickListener(this, 9))
        viewMode = 1
        helper = this

        return binding!!.root
    }

    /**
     * Cancels the recorder's timer before nulling it and drops the recorder's references, then
     * dismisses both snackbars.
     */
    override fun onDestroy() {
        recorder?.let {
            it.timer?.cancel()
            it.timer =  null
            it.recordingState = null
            it.recordingAnimation = null
            it.bottomSheetDialog = null
            it.audioNoteRecorder = null
        }
        recorder = null
        snackbar?.dismiss()
        deleteSnackbar?.dismiss()
        super.onDestroy()
    }


    /**
     * Builds a new adapter over a freshly loaded list on every resume; selectedProject and the
     * recycler view are dereferenced with !! and throw if missing.
     */
    override fun onResume() {
        super.onResume()
        audioNotes = loadAudioNotes()
        adapter = AudioNotesAdapter(
            audioNotes, requireActivity(), selectedProject!!,
            this, this
        )
        binding?.recyclerView?.adapter = adapter
        applyGridLayout(binding?.recyclerView!!)
        updateEmptyState(audioNotes)
    }

    /**
     * Model and selection events are accepted but ignored by this list.
     */
    override fun onPictureModified(materialPicture: PictureModel) {}

    override fun onThermoModified(materialPicture: ThermoModel) {}

    override fun onEventReceived(materialPicture: PhotoNote) {}

    override fun onNoteModified(materialPicture: NoteModel) {}

    override fun onThermoSelected(materialPicture: ThermoModel) {}

    override fun onNoteSelected(materialPicture: NoteModel, fromList: Boolean) {}

    override fun onProjectModified(materialPicture: ProjectModel) {}

    override fun onOptionSelected(type: Int) {}

    override fun onPictureSelected(materialPicture: PictureModel) {}

    /** The recorder's result goes to the host activity, as the delete result does. */
    override fun setResult(resultCode: Int) {
        requireActivity().setResult(resultCode)
    }
}
