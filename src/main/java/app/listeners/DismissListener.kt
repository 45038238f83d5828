/*
 * Handles the dismissal of a dialog in one of two ways chosen by action. With action 0 it clears
 * the note selected in the picture activity's draw view. With any other action it winds down an
 * audio note dialog according to its recording state. It then dismisses the dialog and clears the
 * dialog's timer, state, handler, animation and recorder.
 */
package app.listeners

import android.content.DialogInterface
import app.weldevik.ui.AudioNoteDialog
import app.thermal.RecordingState
import com.bosch.ptmt.thermal.ui.activity.PictureActivity

/**
 * Dismiss listener for alert dialogs
 */
class DismissListener(
    private val target: Any,
    private val action: Int
) : DialogInterface.OnDismissListener {

    /**
     * The type of target must match action: 0 needs a PictureActivity and any other value an
     * AudioNoteDialog, or the cast throws ClassCastException.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        when (action) {
            0 -> {
                val activity = target as PictureActivity
                val drawView = activity.drawView
                // Nothing happens when drawView is null or no note is selected.
                if (drawView?.selectedNote != null) {
                    drawView.deselectNote()
                }
            }

            else -> {
                // If the flow is interrupted, stop the current process
                val dialog = target as AudioNoteDialog
                when (dialog.recordingState) {
                    RecordingState.RecordingIdle -> {
                        dialog.audioNoteListener.onError(dialog.audioNote?.audioPath)
                    }

                    RecordingState.RecordingRunning -> {
                        // stopRecording receives the state while it is still RecordingRunning.
                        // The state is set to RecordingDone only afterwards.
                        dialog.audioNoteRecorder?.stopRecording(dialog.recordingState)
                        dialog.recordingState = RecordingState.RecordingDone
                        // A cut-off recording ends like the idle and done states: playback stops
                        // and onError receives the note's audio path.
                        dialog.stopPlayback()
                        dialog.audioNoteListener.onError(dialog.audioNote?.audioPath)
                    }

                    // Only playback stops here, and onError is not called.
                    RecordingState.PlaybackRunning -> {
                        dialog.audioNoteRecorder?.stopPlaying()
                    }

                    RecordingState.RecordingDone -> {
                        dialog.audioNoteListener.onError(dialog.audioNote?.audioPath)
                    }

                    else -> {
                        // Do nothing
                    }
                }
                // Cleanup runs for every state, including a null state that falls to the else
                // branch.
                dialogInterface.dismiss()
                dialog.timer?.cancel()
                dialog.timer = null
                // A later dismiss finds the state null and takes the else branch, so onError is
                // not called a second time.
                dialog.recordingState = null
                dialog.handler = null
                dialog.recordingAnimation = null
                dialog.audioNoteRecorder = null
            }
        }
    }
}
