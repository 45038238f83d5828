/*
 * Records audio notes to a file and plays them back with a progress bar. It writes the recording
 * state into the dialog and reports progress and completion to the playing view. startPlaying and
 * startRecording create the media objects held in player and recorder; stopPlaying, stopRecording
 * and onError release them and set the fields to null, and the polling loop checks player on each
 * tick. A recording runs until stopRecording is called or the 30 s cap makes onInfo stop it.
 * Playback runs until onCompletion resets the dialog and closes the progress view.
 */
package com.bosch.ptmt.thermal.model.device

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ProgressBar
import android.widget.Toast
import app.thermal.AudioStateSource
import app.thermal.RecordingState
import app.weldevik.ui.AudioNoteDialog
import callbacks.PlayingView
import com.bosch.ptmt.na.thermal.R
import app.ui2.AppFlags
import java.io.IOException

/**
 * Every dialog access casts setState to AudioNoteDialog, so any other AudioStateSource fails with
 * ClassCastException on the first playback, recording or callback.
 */
open class AudioNoteRecorder(
    private val context: Context,
    var setState: AudioStateSource,
    var playingView: PlayingView
) : MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener, MediaPlayer.OnCompletionListener {
    /**
     * Non-null from startRecording until the recording is stopped or fails; onError clears it only
     * when the failing recorder is this one.
     */
    var recorder: MediaRecorder? = null
    var player: MediaPlayer? = null
    /**
     * Gates the onProgress calls of the polling loop: onCompletion sets it, and startPlaying
     * clears it.
     */
    private var isCompleted = false
    fun startPlaying(filePath: String, progressBar: ProgressBar) {
        // Releases any earlier player first, so only one clip plays at a time.
        stopPlaying()
        player = MediaPlayer()
        try {
            player!!.setOnCompletionListener(this)
            player!!.setDataSource(filePath)
            // prepare is synchronous, so the duration passed to showProgress is known once start
            // returns.
            player!!.prepare()
            player!!.start()
            // Reset here so progress callbacks resume when a clip is replayed after an earlier
            // completion.
            isCompleted = false
            showProgress(player!!.duration, progressBar)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, " IllegalArgumentException ", e)
        } catch (e: IllegalStateException) {
            Log.e(TAG, " IllegalStateException ", e)
        } catch (e: IOException) {
            Toast.makeText(context, R.string.audio_playback_error, Toast.LENGTH_LONG).show()
            Log.e(TAG, "Audio playback error", e)
        }
        (setState as AudioNoteDialog).timer?.start()
    }

    fun showProgress(duration: Int, progressBar: ProgressBar) {
        // The loop runs on the main looper, which is the thread that may update the ProgressBar.
        val handler = Handler(Looper.getMainLooper())
        // Progress is counted in milliseconds: max is the clip's duration, and each tick sets the
        // player's current position.
        progressBar.max = duration
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (player != null) {
                    progressBar.progress = player!!.currentPosition
                    // Polls about 100 times per playback: a 30000 ms clip re-posts every 300 ms,
                    // and a clip under 100 ms every 0 ms. Polling continues until stopPlaying sets
                    // player to null.
                    handler.postDelayed(this, (duration / 100).toLong())
                    // After onCompletion sets isCompleted, the bar still updates but onProgress is
                    // no longer reported.
                    if (!isCompleted) {
                        playingView.onProgress(player)
                    }
                }
            }
        }, (duration / 100).toLong())
    }

    fun stopPlaying() {
        if (player != null) {
            // Releasing the player and setting the field to null ends the progress loop at its
            // next tick.
            player!!.release()
            player = null
        }
    }

    fun startRecording(filePath: String) {
        recorder = MediaRecorder()
        // The calls follow the order MediaRecorder requires: audio source, then output format,
        // then file and encoder, then prepare and start.
        recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        recorder!!.setOutputFile(filePath)
        val maxFileSize = AppFlags.gridOffset
        // Caps a recording at 30 s; reaching the cap triggers onInfo, which stops the recording.
        recorder!!.setMaxDuration(30000)
        recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        recorder!!.setOnErrorListener(this)
        recorder!!.setOnInfoListener(this)
        try {
            recorder!!.prepare()
            recorder!!.start()
            (setState as AudioNoteDialog).recordingState = RecordingState.RecordingRunning
        } catch (e: IOException) {
            // A failed prepare releases the recorder and sets the dialog back to idle, so a later
            // stopRecording does nothing.
            recorder!!.release()
            recorder = null
            (setState as AudioNoteDialog).recordingState = RecordingState.RecordingIdle
        }
        (setState as AudioNoteDialog).timer?.start()
    }

    fun stopRecording(state: RecordingState?) {
        // Only a running recorder is stopped, since MediaRecorder.stop() is only valid after
        // start().
        if (recorder != null && state == RecordingState.RecordingRunning) {
            try {
                // stop throws a RuntimeException when no valid audio was captured; the catch below
                // then also deletes the dialog's file.
                recorder!!.stop()
                recorder!!.release()
                recorder = null
                val dialog = setState as AudioNoteDialog
                if (dialog.timer != null) {
                    dialog.timer!!.cancel()
                }
                // Both paths reset the playback position and close the bottom sheet; only the
                // error path deletes the file.
                dialog.playbackPosition = 0
                if (dialog.bottomSheetDialog != null) dialog.bottomSheetDialog!!.dismiss()
            } catch (stopException: RuntimeException) {
                Log.e(TAG, "Recording stop error", stopException)
                recorder?.release()
                recorder = null
                val dialog = setState as AudioNoteDialog
                dialog.timer?.cancel()
                dialog.file?.delete()
                dialog.playbackPosition = 0
                dialog.bottomSheetDialog?.dismiss()
            }
        }
    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        (setState as AudioNoteDialog).recordingState = RecordingState.PlaybackIdle
        val handler = Handler(Looper.getMainLooper())
        // Closes the progress view 100 ms later on the main thread.
        handler.postDelayed({ playingView.audioNoteCloseProgress() }, 100)
        val dialog = setState as AudioNoteDialog
        if (dialog.timer != null) {
            dialog.timer!!.cancel()
        }
        dialog.playbackPosition = 0
        if (dialog.bottomSheetDialog != null) dialog.bottomSheetDialog!!.dismiss()
        // Set before audioNoteCompletion so the polling loop stops reporting progress, even though
        // player is still set.
        isCompleted = true
        playingView.audioNoteCompletion()
    }

    override fun onError(mediaRecorder: MediaRecorder, what: Int, extra: Int) {
        // The failed recorder is released at once. The field is cleared only if it holds this
        // recorder, so a newer one is kept.
        mediaRecorder.release()
        if (recorder === mediaRecorder) recorder = null
        val dialog = setState as AudioNoteDialog
        // In the done or idle states the file is deleted outright; while recording runs, it is
        // deleted only if it exists.
        if (dialog.recordingState == RecordingState.RecordingDone || dialog.recordingState == RecordingState.RecordingIdle) {
            dialog.file!!.delete()
        } else if (dialog.recordingState == RecordingState.RecordingRunning) {
            if (dialog.file != null && dialog.file!!.exists()) {
                dialog.file!!.delete()
            }
        }
        (setState as AudioNoteDialog).recordingState = RecordingState.RecordingIdle
        // The error toast is shown in every case, after the state has been set back to idle.
        Toast.makeText(context, R.string.audio_record_error, Toast.LENGTH_LONG).show()
    }

    override fun onInfo(mediaRecorder: MediaRecorder, what: Int, extra: Int) {
        // Reaching either the duration limit or the file-size limit ends the recording the same
        // way.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            // Must run before the state becomes RecordingDone, because stopRecording acts only on
            // RecordingRunning.
            stopRecording((setState as AudioNoteDialog).recordingState)
            (setState as AudioNoteDialog).recordingState = RecordingState.RecordingDone
        }
    }

    /**
     * Resume and pause act only on a current player; when there is none they do nothing.
     */
    fun audioResume() {
        if (player != null) player!!.start()
    }

    fun audioPause() {
        if (player != null) player!!.pause()
    }

    companion object {
        private const val TAG = "AudioNoteRecorder"
    }
}
