/*
 * Shows a dialog for naming an audio note. On save it either creates and persists a new note or
 * renames the note already held in noteStore. onAttach requires the host to implement
 * DialogCallback, and onCreateView fills the input with the existing name or a default text. In
 * onClick, a new note flagged "0" is added to the current project, which is written as
 * project.json before each of its notes is saved; any other flag saves the note as an attachment
 * instead. The resulting note then goes to the constructor's EventListener through onStop2.
 */
package app.rename

import android.graphics.Color
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData
import events.EventListener
import java.io.File
import java.util.Date
import util.ordering.AudioNote
import app.project.ProjectManager
import app.ui2.ThermalUtils

/**
 * noteStore, noteSyncer, selectedProject, projectNameInput and typeface are inherited from
 * ProjectNameDialog and are read and written here.
 */
class AudioNoteDialogFragment(private val audioNoteListener : EventListener) : ProjectNameDialog(), View.OnClickListener  {
    private var listener: DialogCallback? = null
    var saveButton: Button? = null
    /**
     * Set back to false in onClick once a save has run.
     */
    var unsaved = false
    /**
     * "0" marks a note owned by the project itself; any other value becomes attachedIdentifier and
     * sets isAttached to true.
     */
    var newNoteFlag: String? = "0"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a DialogCallback makes attaching throw, so listener is non-null from
        // here on.
        listener = if (context is DialogCallback) {
            context
        } else {
            throw ClassCastException("$context must implement OnAudioEditListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only tablets get DialogStyle; on phones onStart stretches the window to full width
        // instead.
        if (ThermalUtils.isTablet(requireContext())) {
            setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (noteStore != null) {
            // Only the note's identifier is kept under this key, not the typed name.
            outState.putString("com.bosch.ptmt.thermal.ui.activity.KEY_AUDIO_ID", noteStore!!.identifier)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/boschsans_medium.ttf")
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.fragment_note_dialog, container)
        val heading  = view.findViewById<TextView>(R.id.change_project_name_heading)
        heading.text = resources.getString(R.string.create_audio_note)
        selectedProject = loadCurrentProject()
        projectNameInput = view.findViewById(R.id.note_edit_text)
        projectNameInput!!.typeface = typeface
        // When editing, the existing name is shown; a new note starts with a default string.
        if (noteStore != null) {
         projectNameInput!!.setText(noteStore!!.name)
        } else {

            projectNameInput!!.setText(resources.getString(R.string.new_audio_note))
        }
        projectNameInput!!.setSelection(projectNameInput!!.text.length)
        projectNameInput!!.addTextChangedListener(NoteTextWatcher(this, 3))
        projectNameInput!!.setOnTouchListener(ClearTextTouchListener(this, 2))
        saveButton = view.findViewById(R.id.saveButton_note)
        saveButton?.setOnClickListener(this)
        val cancelButton: Button = view.findViewById(R.id.cancelButton_note)
        cancelButton.setOnClickListener(this)
        dialog?.window?.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT))
        return view
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelButton_note -> {
                dismissAndHideKeyboard()
            }
            R.id.saveButton_note -> {
                // The host is told about the dismissal before the note is built or stored.
                listener?.onDismissed()

                // A fresh note is always built with a new identifier and the current dates, but
                // when editing only its name is used.
                val audioNote = AudioNote()
                audioNote.name = projectNameInput!!.text.toString()
                audioNote.createdDate = Date()
                audioNote.modifiedDate = Date()
                audioNote.identifier = ThermalUtils.generateUuid()
                audioNote.attachedIdentifier = newNoteFlag!!
                audioNote.isAttached = newNoteFlag != "0"
                // Only a new note is persisted here. When editing, noteStore takes the typed name and
                // is handed to the listener.
                if (noteStore == null) {
                    //If it is new audioNote and not updating.
                    // Saves the newNote.
                    val projectExportImportHelper = ThermalApp.getHelper(activity)
                    noteSyncer = audioNote
                    val projectNameDialog = ProjectNameDialog()
                    projectNameDialog.currentProject = selectedProject
                    projectNameDialog.noteStore = noteSyncer
                    // a note flagged "0" is added to the project object, which is saved in the next step
                    if (audioNote.attachedIdentifier != null && audioNote.attachedIdentifier.equals(
                            "0",
                            ignoreCase = true
                        )
                    ) {
                        selectedProject.addAudioNote(noteSyncer)
                        selectedProject.isModified = true
                        // save project.json into the project folder
                        val project: ProjectModel = selectedProject
                        val projectFolder: File = projectExportImportHelper.getProjectFolder(project)
                        val projectJsonFile = File(projectFolder, "project.json")
                        project.imagesFolder = File(projectFolder, "images")
                        project.audioFolder = File(projectFolder, "audios")
                        val jsonString = project.toJSON()
                        if (ThermalUtils.writeJsonToFile(jsonString, projectJsonFile)) {
                            // save audio notes
                            val audioNotes = project.audioNoteList
                            for (note in audioNotes) {
                                // The project date only moves forward. For example, a project
                                // modified at 10:00 with a note modified at 10:05 is raised to
                                // 10:05 and saved once, while notes older than the project date
                                // leave it unchanged.
                                if (project.modifiedDate < note.modifiedDate) {
                                    project.modifiedDate = note.modifiedDate
                                    ProjectManager.saveProject(project)
                                }
                                // Every note in the list is written, not just the new one.
                                ProjectManager.saveAudioNote(note, projectFolder, project.identifier)
                            }
                            // Cleared only when project.json was written; if the write fails,
                            // isModified stays true and no notes are saved.
                            project.isModified  = false
                        }
                    } else {
                        // Attached notes leave the project object and project.json untouched.
                        projectExportImportHelper.saveAudioAttachment(
                            selectedProject,
                            audioNote
                        )
                    }
                    // From here on, onSaveInstanceState and onStop2 see the new note.
                    noteStore = noteSyncer
                } else {
                    // The existing note is renamed in place and keeps its identifier and dates.
                    noteStore!!.name = audioNote.name
                }
                dismissAndHideKeyboard()

                unsaved = false
                // noteStore was set in both branches, so the non-null assertion holds here.
                audioNoteListener.onStop2(noteStore!!)

                // The soft keyboard is forced hidden only when the host is a RetrieveCustomerData
                // activity.
                if(requireContext() is RetrieveCustomerData) {
                    val act = requireActivity() as RetrieveCustomerData
                    act.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // On phones the window width is MATCH_PARENT and its height follows the content.
        if(!ThermalUtils.isTablet(requireContext())) {
            val window = dialog?.window
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
