/*
 * Handles clicks on the audio note bottom sheet, with each listener bound to one dialog and a
 * fixed action code. The main button runs a state machine over the dialog's recordingState. From
 * idle it starts recording into a new timestamped file. While recording it stops and saves. From
 * saved or idle playback it starts playing. It switches between running and paused playback. The
 * listener keeps no state of its own: it reads and writes the dialog's file, recorder, handler,
 * animation, view holder and state directly. The branch a click takes depends on what the last
 * click left there.
 */
package app.weldevik.ui

import app.dialog2.CancelClickListener
import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bosch.ptmt.na.thermal.R
import app.thermal.handlers.UiRunnable
import app.listeners.AlertOkButtonListener
import app.thermal.RecordingState
import app.ui2.ImportHelper
import java.io.File

/**
 * Action 0 steps the record/playback states, 1 asks to confirm deletion, 2 returns result 0 and
 * closes, any other value (the details link) opens the item the note is attached to.
 */
class RecorderClickListener(
    val dialog: AudioNoteDialog,
    val action: Int
): View.OnClickListener {

    /**
     * Each click looks at the current recordingState and changes it, so repeated taps move through
     * the cycle in order.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val context = dialog.activity
                when (dialog.recordingState) {
                    RecordingState.RecordingIdle -> {
                        // While idle, dialog.file names the folder for recordings. If it is
                        // missing or not yet set, the click does nothing.
                        if (dialog.file?.exists() != true) return
                        // Without the microphone permission, only a prompt is shown and recording
                        // does not start on this click.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            val message: String = context.resources.getString(R.string.request_record_permission)
                            val builder = AlertDialog.Builder(context)
                            builder.setMessage(message)
                            builder.setPositiveButton(R.string.ok, AlertOkButtonListener(dialog, 4))
                            builder.setNegativeButton(R.string.cancel, CancelClickListener())
                            builder.create().show()
                            return
                        }
                        val viewHolder = dialog.viewHolder
                        (viewHolder?.rootLayout as ConstraintLayout?)?.setBackgroundColor(context.getColor(R.color.light_blue))
                        (viewHolder?.iconView as ImageView?)?.setImageResource(R.drawable.ani_small)
                        (viewHolder?.waveformLayout as LinearLayout?)?.setVisibility(View.INVISIBLE)
                        (viewHolder?.statusText as TextView?)?.setVisibility(View.INVISIBLE)
                        (viewHolder?.iconView as ImageView?)?.let { imageView ->
                            imageView.setImageResource(R.drawable.ic_audio_recording)
                            // The icon resource is assumed to be an animation list; any other
                            // drawable would make this cast throw.
                            val drawable = imageView.getDrawable()
                            val animation = drawable as AnimationDrawable
                            // The running animation is stored on the dialog so that it can be
                            // reached after this click returns.
                            dialog.recordingAnimation = animation
                            animation.start()
                        }
                        // Resets the dialog's progress counter before the delayed UI runnable
                        // starts.
                        dialog.progress = 0
                        (viewHolder?.progressBar as ProgressBar?)?.setProgressDrawable(AppCompatResources.getDrawable(context, R.drawable.circular_bar_recording))
                        // The handler is stored on the dialog, so the posted runnable can be
                        // reached through it later. The first run comes 290 ms after recording
                        // starts.
                        Handler(Looper.getMainLooper()).also {
                            dialog.handler = it
                            it.postDelayed(UiRunnable(dialog, 17), 290L)
                        }
                        // The file name is the current epoch milliseconds plus .wav, for example
                        // 1700000000000.wav. dialog.file is then replaced by this new file, so a
                        // later playback plays this recording and not the folder.
                        File(dialog.file, System.currentTimeMillis().toString() + ".wav").also {
                            dialog.file = it
                            dialog.audioNoteRecorder?.startRecording(it.absolutePath)
                        }
                    }
                    RecordingState.RecordingRunning -> {
                        // The state is passed to the recorder before it is changed to
                        // RecordingSaved.
                        dialog.audioNoteRecorder?.stopRecording(dialog.recordingState)
                        dialog.recordingState = RecordingState.RecordingSaved
                        dialog.stopPlayback()
                        // Saving closes the sheet, so the next click on the button comes from a
                        // reopened dialog.
                        dialog.bottomSheetDialog?.dismiss()
                    }
                    // A note reopened with its recording opens in PlaybackIdle and plays like a
                    // just-saved one.
                    RecordingState.RecordingSaved, RecordingState.PlaybackIdle -> {
                        // Playback starts from zero progress, with the bar shown, so the recorder
                        // can drive it.
                        val viewHolder = dialog.viewHolder
                        (viewHolder?.progressBar as ProgressBar?)?.setProgress(0)
                        (viewHolder?.progressBar as ProgressBar?)?.setVisibility(View.VISIBLE)
                        (viewHolder?.iconView as ImageView?)?.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_audio_playing))
                        dialog.audioNoteRecorder?.startPlaying(
                            dialog.file!!.absolutePath,
                            viewHolder?.progressBar as ProgressBar
                        )
                        // The state is set after startPlaying returns, so the next tap on the
                        // button pauses.
                        dialog.recordingState = RecordingState.PlaybackRunning
                    }
                    RecordingState.PlaybackRunning -> {
                        // Pausing hides the progress bar and shows the pause icon until the next
                        // tap resumes.
                        dialog.audioNoteRecorder?.audioPause()
                        dialog.recordingState = RecordingState.PlaybackPause
                        val viewHolder = dialog.viewHolder
                        (viewHolder?.iconView as ImageView?)?.setImageDrawable(
                            AppCompatResources.getDrawable(
                                context,
                                R.drawable.ic_audio_pause_button
                            )
                        )
                        (viewHolder?.progressBar as ProgressBar?)?.setVisibility(View.GONE)
                    }
                    RecordingState.PlaybackPause -> {
                        // Resuming shows the bar again and the playing icon.
                        dialog.audioNoteRecorder?.audioResume()
                        dialog.recordingState = RecordingState.PlaybackRunning
                        val viewHolder = dialog.viewHolder
                        (viewHolder?.iconView as ImageView?)?.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_audio_playing))
                        (viewHolder?.progressBar as ProgressBar?)?.setVisibility(View.VISIBLE)
                    }
                    // The other states take no action on this button.
                    else -> {}
                }
            }
            1 -> {
                // The sheet is dismissed first, then the same sheet reference is handed to the
                // delete prompt along with the note and the dialog.
                dialog.bottomSheetDialog?.dismiss()
                val audioNote = dialog.audioNote
                ImportHelper.showDeleteConfirm(dialog.activity, audioNote?.name, dialog, null, audioNote, null, dialog.bottomSheetDialog)
            }
            2 -> {
                // Result 0 is reported through the callback before the sheet closes.
                dialog.callback?.setResult(0)
                dialog.bottomSheetDialog?.dismiss()
            }
            else -> {
                // With no audio note, nothing is opened and the sheet stays open.
                dialog.audioNote?.let { note ->
                    dialog.audioNoteListener.onStart(note)
                    // The sheet closes only after the listener has been told to open the note.
                    dialog.bottomSheetDialog?.dismiss()
                }
            }
        }
    }

}
