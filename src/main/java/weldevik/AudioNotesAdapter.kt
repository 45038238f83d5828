/*
 * RecyclerView adapter that shows audio notes as cards. Each bind sets the name, a localized
 * medium-style date and status icons, and attaches two AudioNoteClickListeners to the row. These
 * listeners call back into showOptions or showAudioNoteForNoteID by position and record the shared
 * selectedNote. The options path stores the note and project in global ImportHelper fields before
 * opening the share sheet.
 */
package weldevik

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import callbacks.AudioNoteHost
import app.ui2.ImportHelper
import app.ui2.ThermalUtils
import com.bosch.ptmt.na.thermal.databinding.LayoutAudioNotesItemBinding
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import app.audio.ui.AudioListFragment
import java.text.DateFormat
import java.util.Locale
import util.ordering.AudioNote

/**
 * notes is public because AudioNoteClickListener reads it by index, so its order must match the
 * adapter positions.
 */
class AudioNotesAdapter(val notes: ArrayList<AudioNote>,
                        private val context: FragmentActivity,
                        private val project: ProjectModel,
                        private val bottomSheetDialogListener: AudioNoteHost,
                        private val audioAdapterCallBack: AudioListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = LayoutAudioNotesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AudioNoteViewHolder(itemBinding)
    }

    override fun getItemCount(): Int = notes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val audioNoteViewHolder = holder as AudioNoteViewHolder
        val audioNote = notes[position]

        audioNoteViewHolder.views.labelPlanName.text = ThermalUtils.stripJpgExtension(audioNote.name)
        // When modifiedDate is null the date view is not written, so it keeps whatever text the
        // holder last showed.
        audioNote.modifiedDate?.let {

            // Uses the first locale of the system configuration, falling back to the JVM default
            // when that list is empty.
            val locales: LocaleListCompat = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            val locale = if (locales.isEmpty) Locale.getDefault() else locales.get(0)
            val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
            val dateString = dateFormat.format(it)
            audioNoteViewHolder.views.modifiedPlanDate.text = dateString
        }

        // The project is the app-wide selected one, not the adapter's project field; if it is not
        // found, or it has no picture with this id, picture stays null.
        val picture: PictureModel? = ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject())?.getPictureModelById(audioNote.attachedIdentifier)
        // True only when a picture was found and its identifier is non-null.
        val isDeleted = picture?.identifier != null

        ThermalUtils.updateStatusIcons(isDeleted,
                audioNoteViewHolder.views.attachedGtcDeviceIcon,
                audioNoteViewHolder.views.attachedGisDeviceIcon,
                audioNote.attachedIdentifier)

        // The position is captured at bind time and is indexed into notes only when the click
        // happens.
        val moreIconClickListener = AudioNoteClickListener(this@AudioNotesAdapter, position, MESSAGE_PREVIEW)
        audioNoteViewHolder.views.noteIvMore.setOnClickListener(moreIconClickListener)

        val cardClickListener = AudioNoteClickListener(this@AudioNotesAdapter, position, MESSAGE_OPEN)
        audioNoteViewHolder.views.noteListCardView.setOnClickListener(cardClickListener)
    }

    internal fun showAudioNoteForNoteID(audioNote: AudioNote) {
        // Nothing is shown while the fragment's recorder is null.
        val noteListFragment = audioAdapterCallBack as AudioListFragment
        val recorder = noteListFragment.recorder
        recorder?.showAudioNote(audioNote)
    }

    /**
     * Opens the share sheet with the note's name, its position and the "Audio Note Model" label,
     * reporting back to bottomSheetDialogListener.
     */
    internal fun showOptions(position: Int, v: View) {
        val note = notes[position]
        // These ImportHelper fields are global, so opening another sheet overwrites the note and
        // project set here.
        ImportHelper.isPending = true
        ImportHelper.currentCallback = note
        ImportHelper.currentProject = project

        ImportHelper.showThermoShareSheet(context,
                notes[position].name,
                bottomSheetDialogListener,
                position,
                "Audio Note Model",
                v,
                null)
    }

    companion object {
        /**
         * Shared by every adapter instance and set on each row click, whatever the mode.
         */
        var selectedNote: AudioNote? = null
        /**
         * PREVIEW is used for the more icon and OPEN for the card; the listener treats any value
         * other than PREVIEW as open.
         */
        internal val MESSAGE_PREVIEW = 0
        internal val MESSAGE_OPEN = 1
    }

}
