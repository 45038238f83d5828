/*
 * Shows a list of NoteModel entries as note cards in a RecyclerView, and routes card actions back
 * through the AudioNoteHost callbacks this adapter implements. Each bind fills in a localized
 * date, the note name, the first element's text and a badge that counts audio and image on that
 * first element. It also re-reads the selected project through currentProject and attaches a
 * ModelActionListener to the card and an ItemClickListener to the more icon, each given this
 * adapter as host. Of those callbacks, onNoteChanged opens an attach, thermo or picture screen,
 * onNoteSelected passes the note to the fragment's deleteNote, and onCountUpdated stores the note
 * in selectedNote before asking the activity for a rename dialog. context, notes and fragment are
 * set only by the three-argument constructor, so a bind or callback on an instance built with the
 * empty constructor throws.
 */
package app.thermal.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.NotesListFragment
import app.ui2.ItemClickListener
import app.ui2.ModelActionListener
import app.ui2.ThermalUtils
import callbacks.AudioNoteHost
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.NoteElementModel
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.activity.NoteAttachActivity
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity
import billing.ConditionResult
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import photo.PhotoNote
import util.ordering.AudioNote

class NoteListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>, Filterable, AudioNoteHost {
    var project: ProjectModel? = null
    lateinit var context: Context
    /**
     * The list passed to the constructor is stored as is and indexed by adapter position in
     * onBindViewHolder and onCountUpdated.
     */
    lateinit var notes: List<NoteModel?>

    var conditionResult: ConditionResult? = null
    lateinit var noteListAdapter: NoteListAdapter
    /**
     * Created lazily by getFilter with mode 0 and then reused.
     */
    var listFilter: ListFilter? = null
    lateinit var fragment: NotesListFragment

    /**
     * This is the only place project is assigned. Each bind re-reads the selected project, and
     * onNoteChanged dereferences project, so at least one bind must run before a check event.
     */
    fun currentProject(): ProjectModel? {
        project = ThermalApp
            .getHelper(ThermalApp.currentActivity)
            .findProject(ThermalApp.getSelectedProject())
        return project
    }

    /**
     * Leaves the lateinit fields unset.
     */
    constructor() {}

    constructor(
        context: FragmentActivity,
        noteModels: List<NoteModel?>,
        notesListFragment: NotesListFragment
    ) {
        this.context = context
        notes = noteModels
        fragment = notesListFragment
        conditionResult = null
    }

    override fun getFilter(): Filter {
        // Only the first call builds the ListFilter; later calls return that same instance.
        if (listFilter == null) listFilter = ListFilter(0, this)
        return listFilter!!
    }

    override fun getItemCount(): Int {
        return notes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ItemCardHolder.
        val itemCardHolder = holder as ItemCardHolder
        val note = notes[position]
        noteListAdapter = this
        if (note != null) {
            // An empty name is overwritten in the model itself with the localized new_note string,
            // not just in the view.
            if (note.name == "") {
                val context = context
                if (context != null) note.name = context.resources.getString(R.string.new_note)
            }
        }
        // Null entries in notes are not supported: the !! here throws NullPointerException for
        // them.
        val noteElements: List<NoteElementModel>? = note!!.noteElements
        if (note.modifiedDate != null) {
            var date: Date? = note.modifiedDate
            if (date == null) date = Date()
            // DateFormat style 2 is MEDIUM; the locale is the first entry of the system
            // configuration's locale list, or Locale.getDefault() when that list is empty.
            val locales: LocaleListCompat =
                ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            val formattedDate: String =
                DateFormat.getDateInstance(2, if (locales.isEmpty) Locale.getDefault() else locales.get(0))
                    .format(date)
            // The date goes into labelView and the stripped name into dateView; when modifiedDate
            // is null both views keep whatever text they already held.
            itemCardHolder.labelView.text = formattedDate
            itemCardHolder.dateView.text = ThermalUtils.stripJpgExtension(note.name)
        }
        // The count layout starts out visible only if the first element has a non-empty audio
        // path; the counter check below can still make it visible.
        val audioPath = if (!noteElements.isNullOrEmpty()) noteElements[0].audioFilePath else null
        if (audioPath != null && !audioPath.isEmpty()) {
            itemCardHolder.layout.visibility = View.VISIBLE
        } else {
            itemCardHolder.layout.visibility = View.GONE
        }
        // counter is 0, 1 or 2, checking only the first element: for example, one with an audio
        // path and an image gives 2, shown as "2" in statusView.
        var counter = 0
        // Cleared first so that a recycled holder shows no text when the first element has no
        // elementText.
        itemCardHolder.nameView.text = ""
        if (note.noteElements != null && note.noteElements.isNotEmpty()) {
            val firstAudioPath = note.noteElements[0].audioFilePath
            if (firstAudioPath != null && !firstAudioPath.isEmpty()) {
                counter++
            }
            if (note.noteElements[0].hasImage()) {
                counter++
            }
            val text = note.noteElements[0].elementText
            if (text != null) {
                itemCardHolder.nameView.text = note.noteElements[0].elementText
                // Long note text is cut to five lines with a trailing ellipsis.
                itemCardHolder.nameView.maxLines = 5
                itemCardHolder.nameView.ellipsize = TextUtils.TruncateAt.END
            }
        }
        // With counter 0 the audio path was empty, so the layout stays GONE, which hides the stale
        // statusView text.
        if (counter > 0) {
            itemCardHolder.statusView.text = counter.toString()
            itemCardHolder.layout.visibility = View.VISIBLE
        }
        // currentProject both feeds hasAttachedPicture and refreshes the project field that
        // onNoteChanged relies on.
        val hasPicture = ThermalUtils.hasAttachedPicture(note, currentProject())
        ThermalUtils.updateStatusIcons(
            hasPicture,
            itemCardHolder.lockIcon,
            itemCardHolder.syncIcon,
            note.attachedIdentifier
        )
        // Both listeners are rebuilt on every bind so they capture this row's note and its
        // position at bind time.
        val editListener =
            ModelActionListener(4, this, note)
        itemCardHolder.card.setOnClickListener(editListener)
        val menuClickListener =
            ItemClickListener(this, position, note, 1)
        itemCardHolder.iconView.setOnClickListener(menuClickListener)
    }

    /**
     * These AudioNoteHost callbacks do nothing here.
     */
    override fun onThermoChanged(thermoModel: ThermoModel?) {}
    override fun onThermoSelected(thermoModel: ThermoModel?) {}
    override fun onPictureSelected(pictureModel: PictureModel?) {}
    override fun onPictureChanged(pictureModel: PictureModel?) {}
    override fun onAudioNoteChanged(pictureEvent: AudioNote?) {}

    override fun onIndexChanged(position: Int) {}
    override fun onNoteSelected(note: NoteModel?) {
        // Selecting a note in this adapter deletes it through the owning fragment.
        fragment.deleteNote(note)
    }

    override fun onProjectChanged(project: ProjectModel?) {}
    override fun onNoteChanged(note: NoteModel?, isChecked: Boolean) {
        // Routing: an attachedIdentifier equal to "0", ignoring case, opens NoteAttachActivity for
        // result with request code 2000. Otherwise isChecked picks ThermoActivity when true and
        // ThermalActivity when false. context must be a RetrieveCustomerData, or the cast throws
        // ClassCastException.
        if (note!!.attachedIdentifier.equals("0", ignoreCase = true)) {
            val mainActivity: RetrieveCustomerData = context as RetrieveCustomerData
            val noteId: String = note.attachedIdentifier
            val noteIdToBeAttached: String = note.identifier
            val noteToBeAttachedId: String = note.projectIdentifier
            val intent = Intent(
                mainActivity.applicationContext,
                NoteAttachActivity::class.java
            )
            // KEY_NOTE_ATTACHED_ID carries attachedIdentifier, KEY_NOTE_ID_TO_BE_ATTACHED carries
            // the note's identifier, and KEY_NOTE_ID carries its projectIdentifier; isChecked is
            // sent under "Thermo Model".
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ATTACHED_ID", noteId)
            intent.putExtra(
                "com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID_TO_BE_ATTACHED",
                noteIdToBeAttached
            )
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", noteToBeAttachedId)
            intent.putExtra("Thermo Model", isChecked)
            mainActivity.startActivityForResult(intent, 2000)
        } else if (isChecked) {
            val thermoModel: ThermoModel? =
                project!!.getThermoById(note.attachedIdentifier)
            val thermoActivity: RetrieveCustomerData = context as RetrieveCustomerData
            val intent = Intent(
                thermoActivity,
                ThermoActivity::class.java
            )
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", thermoModel!!.identifier)
            intent.putExtra("notes", true)
            // The attached identifier is passed separately to startNoteActivity besides the plan
            // id extra.
            thermoActivity.startNoteActivity(intent, note.attachedIdentifier)
        } else {
            //Launch the PictureModel
            val plan: PictureModel? = project!!.getPictureModelById(note.attachedIdentifier)
            val mainActivity: RetrieveCustomerData = context as RetrieveCustomerData
            val intent = Intent(
                mainActivity,
                ThermalActivity::class.java
            )
            // plan!! throws when the project has no picture with this attachedIdentifier.
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", plan!!.identifier)
            intent.putExtra("notes", true)
            mainActivity.startNoteActivity(intent, note.attachedIdentifier)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.layout_notes_thermal_list,
            null
        )
        val holder =
            ItemCardHolder(
                view
            )
        // Only the views stored on the holder here are read later by onBindViewHolder.
        holder.iconView = view.findViewById(R.id.note_iv_more)
        view.findViewById<View>(R.id.noteImageLayout)
        holder.layout = view.findViewById(R.id.noteCountLayout)
        holder.card = view.findViewById(R.id.noteListCardView)
        holder.statusView = view.findViewById(R.id.txt_attached_count)
        view.findViewById<View>(R.id.relativeLayoutPlanDetailContainer)
        view.findViewById<View>(R.id.relativeLayoutCreatePlanContainer)
        holder.nameView = view.findViewById(R.id.text_note_preview)
        view.findViewById<ImageView>(R.id.icon_delete_plan)
        holder.dateView = view.findViewById(R.id.label_plan_name)
        holder.labelView = view.findViewById(R.id.modified_plan_date)
        view.findViewById<ImageView>(R.id.img_note_preview)
        view.findViewById<ImageView>(R.id.img_attach)
        view.findViewById<ImageView>(R.id.img_audio)
        holder.lockIcon = view.findViewById(R.id.attached_gtc_device_icon)
        holder.syncIcon = view.findViewById(R.id.attached_gis_device_icon)
        return holder
    }

    override fun onNoteSelected(photoNote: PhotoNote?) {}
    override fun onCountUpdated(position: Int) {
        //Selected Note is the model on which rename is started
        selectedNote = notes[position]
        (context as RetrieveCustomerData).showRenameNoteDialog()
    }

    companion object {
        var selectedNote: NoteModel? = null
    }
}
