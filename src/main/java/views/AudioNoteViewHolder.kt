package views

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of the audio note sheet (layout audio_notes), looked up once by AudioNoteDialog and
 * kept here while the sheet is open. [state] is the recorder state the sheet was opened in.
 */
class AudioNoteViewHolder(var state: Int) {
    var root: ConstraintLayout? = null
    var containerView: View? = null
    var deleteRenameLayout: ConstraintLayout? = null
    var bar: ProgressBar? = null
    var deleteLayout: ConstraintLayout? = null
    var dragView: LinearLayout? = null
    var recordingView: ImageView? = null
    var renameLayout: ConstraintLayout? = null
    var attachedTitle: TextView? = null
    var unattachedTitle: TextView? = null
    var recordingText: TextView? = null
    var viewDetails: TextView? = null

    /** The elapsed recording time, shown by the recording timer while it runs. */
    @JvmField
    var timerText: TextView? = null

    /** The hint under the recorder, hidden while the timer shows. */
    @JvmField
    var infoText: TextView? = null

    /** The recorder reads the views under these names. */
    val rootLayout: ConstraintLayout? get() = root
    val iconView: ImageView? get() = recordingView
    val waveformLayout: LinearLayout? get() = dragView
    val statusText: TextView? get() = recordingText
    val progressBar: ProgressBar? get() = bar
}
