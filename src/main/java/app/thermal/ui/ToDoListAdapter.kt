package app.thermal.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import callbacks.AudioNoteHost
import app.callbacks.NoteActionListener
import app.dialog2.ToDoListFragment
import photo.PhotoNote
import billing.ConditionResult
import app.ui2.ItemClickListener
import app.ui2.ModelActionListener
import app.ui2.ThermalUtils
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData
import util.ordering.AudioNote
import java.util.Date
import java.util.Locale

class ToDoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, AudioNoteHost {
    /**
     * Set to this adapter on every bind and stays null until the first row is bound.
     */
    @JvmField
    var boundAdapter: ToDoListAdapter? = null
    /**
     * Holds the latest result of getProject.
     */
    @JvmField
    var project: ProjectModel? = null
    lateinit var context: Context
    /**
     * Indexed by adapter position. Items must be NoteModel or null, because the casts in
     * onBindViewHolder and onCountUpdated throw on any other type.
     */
    lateinit var notes: List<Any?>
    @JvmField
    var noteActionListener: NoteActionListener? = null
    /**
     * The three-argument constructor sets this to null.
     */
    @JvmField
    var helperAdapter: ConditionResult? = null

    /**
     * The activity is kept as context and is the inflater's source in onCreateViewHolder.
     */
    constructor(context: FragmentActivity, notes: List<Any?>, noteActionListener: NoteActionListener?) : super() {
        this.context = context
        this.notes = notes
        this.noteActionListener = noteActionListener
        this.helperAdapter = null
    }

    /**
     * Leaves context and notes uninitialised, so both must be assigned before getItemCount or
     * binding runs. Reading either one first throws UninitializedPropertyAccessException.
     */
    constructor() : super()

    /**
     * The note goes into the shared companion selectedNote before the rename dialog opens, so the
     * dialog acts on this row.
     */
    override fun onCountUpdated(position: Int) {
        // The position must lie within notes. A null item passes the cast and is stored in
        // selectedNote as null.
        val mNote = notes[position] as NoteModel?
        selectedNote = mNote
        // The fragment must be attached to an activity that is a RetrieveCustomerData. Otherwise
        // requireActivity or the cast throws.
        val activity = (noteActionListener as ToDoListFragment).requireActivity() as RetrieveCustomerData
        activity.showRenameTodoDialog()
    }

    /**
     * Opens the note's details.
     */
    override fun onNoteChanged(model: NoteModel?, checked: Boolean) {
        (noteActionListener as ToDoListFragment).openDetails(model)
    }

    /**
     * Deletes the note.
     */
    override fun onNoteSelected(model: NoteModel?) {
        (noteActionListener as ToDoListFragment).deleteNote(model)
    }

    /**
     * The callbacks from here on, and onThermoSelected, are deliberately empty for to-do cards.
     */
    override fun onAudioNoteChanged(item: AudioNote?) {
    }

    override fun onIndexChanged(position: Int) {
    }

    override fun onThermoChanged(model: ThermoModel?) {
    }

    override fun onNoteSelected(event: PhotoNote?) {
    }

    override fun onPictureSelected(model: PictureModel?) {
    }

    override fun onPictureChanged(model: PictureModel?) {
    }

    override fun onProjectChanged(model: ProjectModel?) {
    }

    /**
     * The view is inflated against its parent without attaching, so the root's layout_* attributes apply.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.todo_list, viewGroup, false
        )
        val holder = NoteViewHolder(inflate)
        val moreview = inflate.findViewById<ImageView>(R.id.note_iv_more)
        val imagelayout = inflate.findViewById<View>(R.id.noteImageLayout)
        val countLayout: ConstraintLayout =
            inflate.findViewById<ConstraintLayout>(R.id.noteCountLayout)
        // Every view the binder needs is looked up once here and kept on the holder, so a bind
        // does no further lookups.
        holder.card = inflate.findViewById<CardView>(R.id.todoListCardView)
        val layoutTitle: View = inflate.findViewById<View>(R.id.relativeLayoutPlanDetailContainer)
        val editText: View = inflate.findViewById<View>(R.id.relativeLayoutCreatePlanContainer)
        holder.titleView = inflate.findViewById<TextView>(R.id.label_plan_name)
        holder.dateView = inflate.findViewById<TextView>(R.id.textPlanDate)
        // These casts require the layout to declare these ids with these widget types.
        holder.moreIcon = inflate.findViewById<View>(R.id.note_iv_more) as ImageView
        holder.textOne = inflate.findViewById<View>(R.id.textOne) as TextView
        holder.textTwo = inflate.findViewById<View>(R.id.texttwo) as TextView
        holder.textThree = inflate.findViewById<View>(R.id.textThree) as TextView
        holder.checkBox1 = inflate.findViewById<View>(R.id.checkBox1) as CheckBox
        holder.checkBox2 = inflate.findViewById<View>(R.id.checkBox2) as CheckBox
        holder.firstCheckBox = inflate.findViewById<View>(R.id.firstCheckBox) as CheckBox
        holder.lineOneView = inflate.findViewById<View>(R.id.textLineOne) as TextView
        holder.lineTwoView = inflate.findViewById<View>(R.id.textLineTwo) as TextView
        holder.lineThreeView = inflate.findViewById<View>(R.id.textLineThree) as TextView
        holder.gtcIcon = inflate.findViewById<View>(R.id.attached_gtc_device_icon) as ImageView
        holder.gisIcon = inflate.findViewById<View>(R.id.attached_gis_device_icon) as ImageView
        return holder
    }

    /**
     * Every item must be a NoteModel or null. A null row keeps blank text but still gets its click
     * listeners.
     */
    override fun onBindViewHolder(recyclerView: RecyclerView.ViewHolder, i: Int) {
        // Holders always come from onCreateViewHolder, so this cast holds.
        val holder = recyclerView as NoteViewHolder
        val model = notes[i] as NoteModel?
        this.boundAdapter = this
        if (model != null) {
            // Shows the name without its jpg extension.
            model.name?.let { name ->
                holder.titleView.text = ThermalUtils.stripJpgExtension(name)
            }
            // A null date leaves the date text empty.
            holder.dateView.text = ""
            model.modifiedDate?.let { date ->
                val resolved = date ?: Date()
                // The locale comes from the system configuration rather than the app's resources,
                // and an empty list falls back to Locale.getDefault().
                val localeList = androidx.core.os.ConfigurationCompat.getLocales(
                    android.content.res.Resources.getSystem().configuration
                )
                val formatter = java.text.DateFormat.getDateInstance(
                    java.text.DateFormat.MEDIUM,
                    if (localeList.isEmpty) Locale.getDefault() else localeList[0]
                )
                holder.dateView.text = formatter.format(resolved)
            }
        }
        // Code 6 marks a note-card action; the overflow listener below uses code 2.
        val shareListener = ModelActionListener(6, this@ToDoListAdapter, model)
        // The model may be null here, and it is passed to the listener as it is.
        holder.card.setOnClickListener(shareListener)
        // The position i is captured when the row is bound and is not re-read when the click
        // happens.
        val itemClickListener = ItemClickListener(this@ToDoListAdapter, i, model, 2)
        holder.moreIcon.setOnClickListener(itemClickListener)

        if (model != null) {
            // getProject looks the selected project up again on every bind.
            val isPictureAttach = ThermalUtils.hasAttachedPicture(model, getProject())
            val noteAttachedIdentifier = model.attachedIdentifier
            // The icons follow whether a picture is attached and the note's attachedIdentifier.
            // For a null model the icons keep whatever state the recycled holder had.
            ThermalUtils.updateStatusIcons(isPictureAttach, holder.gtcIcon, holder.gisIcon, noteAttachedIdentifier)
        }

        // Reset visibilities
        holder.checkBox1.isChecked = false
        holder.checkBox2.isChecked = false
        holder.firstCheckBox.isChecked = false
        holder.textOne.visibility = View.INVISIBLE
        holder.lineOneView.visibility = View.INVISIBLE
        holder.checkBox1.visibility = View.INVISIBLE
        holder.textTwo.visibility = View.INVISIBLE
        holder.lineTwoView.visibility = View.INVISIBLE
        holder.checkBox2.visibility = View.INVISIBLE
        holder.textThree.visibility = View.INVISIBLE
        holder.lineThreeView.visibility = View.INVISIBLE
        holder.firstCheckBox.visibility = View.INVISIBLE

        // At most three to-dos are shown: open ones first, then done ones. For 2 open and 3 done,
        // the rows are open1, open2 and the first done item, ticked. The reset above matters
        // because recycled holders keep their earlier checks and visibility.
        if (model != null && model.todos.size > 0) {
            // Builds the display order: all open to-dos first, then all done ones.
            val lastText = model.allOpenTodos
            lastText.addAll(model.allDoneTodos)
            // Read again for the membership checks that decide each tick.
            val doneTodos = model.allDoneTodos

            // Only indices 0 to 2 match a branch. With five to-dos, indices 3 and 4 change
            // nothing.
            for (index in lastText.indices) {
                when (index) {
                    0 -> {
                        holder.textOne.visibility = View.VISIBLE
                        // While a row's text and box are shown, its line view is removed from the
                        // layout with GONE.
                        holder.lineOneView.visibility = View.GONE
                        holder.checkBox1.visibility = View.VISIBLE
                        // Membership in the done list decides the tick, using the to-do's equals.
                        if (doneTodos.contains(lastText[index])) {
                            holder.checkBox1.isChecked = true
                        }
                        holder.textOne.text = lastText[index].text
                    }
                    1 -> {
                        holder.textTwo.visibility = View.VISIBLE
                        holder.textTwo.visibility = View.VISIBLE
                        holder.lineTwoView.visibility = View.GONE
                        holder.checkBox2.visibility = View.VISIBLE
                        holder.textTwo.text = lastText[index].text
                        if (doneTodos.contains(lastText[index])) {
                            holder.checkBox2.isChecked = true
                        }
                    }
                    // The third row uses firstCheckBox.
                    2 -> {
                        holder.textThree.visibility = View.VISIBLE
                        holder.textThree.visibility = View.VISIBLE
                        holder.lineThreeView.visibility = View.GONE
                        holder.firstCheckBox.visibility = View.VISIBLE
                        holder.textThree.text = lastText[index].text
                        if (doneTodos.contains(lastText[index])) {
                            holder.firstCheckBox.isChecked = true
                        }
                    }
                }
            }
        }
    }

    override fun onThermoSelected(model: ThermoModel?) {
    }

    /**
     * Null entries in notes are counted as rows.
     */
    override fun getItemCount(): Int {
        return notes.size
    }

    /**
     * Re-reads the selected project on each call and caches it in project.
     */
    fun getProject(): ProjectModel? {
        // Looks up the selected project through the helper for the current activity, so each call
        // reflects the project selected at that moment.
        project = ThermalApp.getHelper(ThermalApp.currentActivity)
            .findProject(ThermalApp.getSelectedProject())
        return project
    }

    /**
     * Shared by every instance; the latest rename (onCountUpdated) call overwrites it.
     */
    companion object {
        /**
         * Written only by onCountUpdated in this class, and kept until the next rename overwrites
         * it.
         */
        @JvmField
        var selectedNote: NoteModel? = null
    }
}
