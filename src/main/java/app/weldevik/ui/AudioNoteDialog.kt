/*
 * Shows one audio note in a bottom sheet that offers either playback, when a .3gp or .wav file
 * sits in the note's folder, or recording, when none does. showAudioNote must run first: it
 * inflates the layout, throws on any missing view, fills the shared viewHolder, sets the titles
 * and click handlers, picks the recording state and creates the recorder and, for recording, the
 * timer. The recorder's playback callbacks then update the progress bar and play icon through that
 * same viewHolder. Before showAudioNote runs, those callbacks do nothing, because every view
 * access is a safe call on a null holder.
 */
package app.weldevik.ui

import android.app.Activity
import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.thermal.AudioStateSource
import app.thermal.RecordingState
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui2.ThermalUtils
import app.listeners.DismissListener
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.device.AudioNoteRecorder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import events.EventListener
import java.io.File
import host.AudioNoteHost
import callbacks.PlayingView
import util.ordering.AudioNote
import views.AudioNoteViewHolder
import photo.PhotoNote

/**
 * When readOnly is true, the note is shown with the plain title and no details link, even if it is
 * attached.
 */
class AudioNoteDialog(
    val activity: Activity,
    val audioNoteListener: EventListener,
    val callback: AudioNoteHost?,
    val readOnly: Boolean
) : View.OnClickListener, AudioStateSource, PlayingView, NoteActions {

    /**
     * Set by showAudioNote to PlaybackIdle when an audio file was found, otherwise to
     * RecordingIdle.
     */
    @JvmField
    var recordingState: RecordingState? = null
    /**
     * Holds the audio file that was found, or the note's audioPath itself when nothing matched, so
     * it may point at a folder.
     */
    var file: File? = null
    @JvmField
    var audioNoteRecorder: AudioNoteRecorder? = null
    var recordingAnimation: AnimationDrawable? = null
    var progress = 0
    /**
     * Created only when the note opens in the recording state, and cancelled and cleared by
     * stopPlayback.
     */
    var timer: RecordingCountdownTimer? = null
    var handler: Handler? = null
    /**
     * Reset to 0 by stopPlayback, so the next playback starts from the beginning.
     */
    @JvmField
    var playbackPosition = 0
    @JvmField
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Kept so that onNoteChanged can report which note changed.
     */
    var audioNote: AudioNote? = null
    var viewHolder: AudioNoteViewHolder? = null

    /**
     * Resets only the UI and timing state: animation, bar, handler, timer and position. It does
     * not touch the player itself, so audioNoteCompletion stops the recorder's playback before
     * calling this.
     */
    fun stopPlayback() {
        viewHolder?.recordingView?.clearAnimation()
        recordingAnimation?.stop()
        progress = 0
        viewHolder?.bar?.progress = 0
        viewHolder?.bar?.clearAnimation()
        handler = null
        recordingAnimation = null
        timer?.cancel()
        timer = null
        playbackPosition = 0
    }

    /**
     * Reports the stored note, which is null if showAudioNote has not run. Nothing is sent when no
     * host callback was given.
     */
    override fun onNoteChanged() {
        callback?.onAudioNoteChanged(audioNote)
    }

    fun showAudioNote(audioNote: AudioNote) {
        this.audioNote = audioNote

        val activity = activity
        // The layout is inflated without a parent. Its root is cast to ConstraintLayout below, so
        // a layout with another root type throws ClassCastException.
        val dialog = activity.layoutInflater.inflate(R.layout.audio_notes, null, false)

        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + dialog.resources.getResourceName(id))

        val audioNotesDeleteRenameLay =
            ViewBindings.findChildViewById<ConstraintLayout>(dialog, R.id.audio_notes_delete_rename_lay)
                ?: throw missingView(R.id.audio_notes_delete_rename_lay)
        val bar = ViewBindings.findChildViewById<ProgressBar>(dialog, R.id.bar)
            ?: throw missingView(R.id.bar)
        val rootLayout = dialog as ConstraintLayout
        val deleteConstraint = ViewBindings.findChildViewById<ConstraintLayout>(dialog, R.id.deleteConstraint)
            ?: throw missingView(R.id.deleteConstraint)
        val deleteLayout = ViewBindings.findChildViewById<ConstraintLayout>(dialog, R.id.deleteLayout)
            ?: throw missingView(R.id.deleteLayout)
        val dragView = ViewBindings.findChildViewById<LinearLayout>(dialog, R.id.dragView)
            ?: throw missingView(R.id.dragView)
        val guideline = ViewBindings.findChildViewById<Guideline>(dialog, R.id.guideline)
            ?: throw missingView(R.id.guideline)
        val imageView2 = ViewBindings.findChildViewById<ImageView>(dialog, R.id.imageView2)
            ?: throw missingView(R.id.imageView2)
        val imageView3 = ViewBindings.findChildViewById<ImageView>(dialog, R.id.imageView3)
            ?: throw missingView(R.id.imageView3)
        val recordingView = ViewBindings.findChildViewById<ImageView>(dialog, R.id.recordingView)
            ?: throw missingView(R.id.recordingView)
        val renameLayout = ViewBindings.findChildViewById<ConstraintLayout>(dialog, R.id.renameLayout)
            ?: throw missingView(R.id.renameLayout)
        val textTitleAttachedAudioNote =
            ViewBindings.findChildViewById<TextView>(dialog, R.id.textTitle_attached_audio_note)
                ?: throw missingView(R.id.textTitle_attached_audio_note)
        val textTitleUnattachedAudioNote =
            ViewBindings.findChildViewById<TextView>(dialog, R.id.textTitle_unattached_audio_note)
                ?: throw missingView(R.id.textTitle_unattached_audio_note)
        val titleRelativeLayout = ViewBindings.findChildViewById<RelativeLayout>(dialog, R.id.title_relativeLayout)
            ?: throw missingView(R.id.title_relativeLayout)
        val txtRecording = ViewBindings.findChildViewById<TextView>(dialog, R.id.txtRecording)
            ?: throw missingView(R.id.txtRecording)
        val viewDetails = ViewBindings.findChildViewById<TextView>(dialog, R.id.view_details)
            ?: throw missingView(R.id.view_details)
        val txtTimer = ViewBindings.findChildViewById<TextView>(dialog, R.id.txtTimer)
            ?: throw missingView(R.id.txtTimer)
        val txtInfo = ViewBindings.findChildViewById<TextView>(dialog, R.id.txtInfo)
            ?: throw missingView(R.id.txtInfo)
        // The holder's root and containerView are both the inflated layout root, which later
        // becomes the sheet's content view.
        viewHolder = AudioNoteViewHolder(0).apply {
            root = rootLayout
            deleteRenameLayout = audioNotesDeleteRenameLay
            this.bar = bar
            containerView = rootLayout
            this.deleteLayout = deleteLayout
            this.dragView = dragView
            this.recordingView = recordingView
            this.renameLayout = renameLayout
            attachedTitle = textTitleAttachedAudioNote
            unattachedTitle = textTitleUnattachedAudioNote
            recordingText = txtRecording
            this.viewDetails = viewDetails
            timerText = txtTimer
            infoText = txtInfo
        }

        viewHolder!!.recordingView!!.setOnClickListener(this)

        // The plain title is used when the note is unattached or the dialog is read-only; only an
        // attached, editable note gets the attached title and the details link. Both titles show
        // the note name without its jpg extension.
        if (!audioNote.isAttached || readOnly) {
            viewHolder!!.unattachedTitle?.visibility = View.VISIBLE
            viewHolder!!.unattachedTitle?.text = ThermalUtils.stripJpgExtension(audioNote.name)
            viewHolder!!.attachedTitle?.visibility = View.GONE
            viewHolder!!.viewDetails?.visibility = View.GONE
        } else {
            viewHolder!!.unattachedTitle?.visibility = View.GONE
            viewHolder!!.attachedTitle?.visibility = View.VISIBLE
            viewHolder!!.attachedTitle?.text = ThermalUtils.stripJpgExtension(audioNote.name)
            viewHolder!!.viewDetails?.visibility = View.VISIBLE
        }

        bottomSheetDialog = BottomSheetDialog(activity)
        bottomSheetDialog!!.setContentView(viewHolder!!.root!!)
        // On tablets the sheet's collapsed height is set from the screen height. For example, a
        // screen 1600 pixels tall gives a peek height of 800 in landscape and 400 in portrait.
        if (ThermalUtils.isTablet(activity)) {
            val behavior: BottomSheetBehavior<*>? = bottomSheetDialog?.behavior
            behavior?.let {
                val screenSize = Point()
                ThermalUtils.getScreenSizeInto(activity, screenSize)
                it.peekHeight = if (ThermalUtils.isLandscape(activity)) screenSize.y / 2 else screenSize.y / 4
            }
        }
        bottomSheetDialog?.show()

        // A view holds only one click listener, so this replaces the one set above. Each action
        // view gets its own RecorderClickListener, told apart by the number passed with this
        // dialog.
        viewHolder!!.recordingView?.setOnClickListener(RecorderClickListener(this, 0))

        bottomSheetDialog?.setOnDismissListener(DismissListener(this, 1))

        viewHolder!!.deleteLayout?.setOnClickListener(RecorderClickListener(this, 1))

        viewHolder!!.renameLayout?.setOnClickListener(RecorderClickListener(this, 2))

        viewHolder!!.viewDetails?.setOnClickListener(RecorderClickListener(this, 3))

        // Stays empty unless a matching audio file is found, and that emptiness alone decides
        // between the playback and recording setup.
        var filePath = ""
        val audioPath = audioNote.audioPath

        if (!audioPath.isNullOrEmpty()) {
            val file = File(audioPath)
            // listFiles returns null when the path is not a readable directory, which is why the
            // result is checked before the loop.
            val allFiles = file.listFiles()

            if (file.exists() && file.isDirectory && allFiles != null) {
                // Every match overwrites filePath, so the last matching entry in listing order
                // wins. The check is case-insensitive and uses contains, so a folder holding
                // take.3GP and take.wav ends on whichever of the two is listed later.
                for (fileItem in allFiles) {
                    Log.d("com.bosch.ptmt.thermal.utils.FileUtils", "Files in the folder:" + fileItem.name)
                    val fileName = fileItem.name.lowercase()
                    if (fileName.contains(".3gp") || fileName.contains(".wav")) {
                        filePath = fileItem.absolutePath
                    }
                }
            }
        }

        // A found file means the note already has audio: the record prompt is hidden, delete and
        // rename are shown, and the button becomes play.
        if (filePath.isNotEmpty()) {
            viewHolder!!.recordingText?.visibility = View.GONE
            viewHolder!!.deleteRenameLayout?.visibility = View.VISIBLE
            recordingState = RecordingState.PlaybackIdle
            viewHolder!!.recordingView?.setImageDrawable(
                AppCompatResources.getDrawable(
                    activity, R.drawable.ic_audio_play_button
                )
            )
            file = File(filePath)
        } else {
            // No audio found: the record prompt is shown, delete and rename are hidden, and the
            // button becomes the microphone.
            viewHolder!!.recordingText?.visibility = View.VISIBLE
            viewHolder!!.deleteRenameLayout?.visibility = View.GONE
            recordingState = RecordingState.RecordingIdle
            viewHolder!!.recordingView?.setImageResource(R.drawable.ic_audio_microphone)
            if (audioNote.audioPath != null) {
                file = File(audioNote.audioPath!!)
            }
        }

        // AudioNoteRecorder is rebuilt whenever the timer is missing, even if one already exists. The
        // timer is created only in the recording state, so a playback note never gets one here.
        if (timer == null || audioNoteRecorder == null) {
            if (timer == null && recordingState == RecordingState.RecordingIdle) {
                timer = RecordingCountdownTimer(this)
            }
            audioNoteRecorder = AudioNoteRecorder(activity, this, this)
        }
    }

    /**
     * Photo-note status changes need no action here.
     */
    override fun onStatusChanged(photoNote: PhotoNote, status: String) {
    }

    /**
     * Note model changes need no action here.
     */
    override fun onNoteModelChanged(model: NoteModel, fileName: String) {
    }

    /** Playback moved on: the bar follows the player's position. */
    override fun onProgress(player: MediaPlayer?) {
        if (player != null) {
            // MediaPlayer.currentPosition is in milliseconds, so the bar's progress is set in
            // milliseconds of playback.
            viewHolder?.bar?.progress = player.currentPosition
        }
    }

    /** Playback ended: the progress bar is reset and hidden. */
    override fun audioNoteCloseProgress() {
        viewHolder?.bar?.progress = 0
        viewHolder?.bar?.visibility = View.GONE
    }

    /** Playback ended: the player is released and the note is ready to be played again. */
    override fun audioNoteCompletion() {
        // The recorder's playback is stopped before stopPlayback clears the animation, timer and
        // position. The button then goes back to the play icon so the note can be replayed.
        audioNoteRecorder?.stopPlaying()
        stopPlayback()
        viewHolder?.recordingView?.setImageDrawable(
            AppCompatResources.getDrawable(activity, R.drawable.ic_audio_play_button)
        )
    }

    /**
     * Clicks are handled by the RecorderClickListener instances attached in showAudioNote, so
     * nothing is done here.
     */
    override fun onClick(v: View) {
    }
}
