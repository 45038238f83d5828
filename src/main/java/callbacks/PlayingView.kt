package callbacks

import android.media.MediaPlayer

/**
 * The view that shows an audio note being played: AudioNoteRecorder reports the player while it plays,
 * asks the view to close its progress display shortly after the end, and then tells it playback
 * completed.
 */
interface PlayingView {
    fun onProgress(player: MediaPlayer?)

    fun audioNoteCloseProgress()

    fun audioNoteCompletion()
}
