/*
 * Click handler for one row: in preview mode it opens the adapter's options sheet for that
 * position, and in any other mode it shows the note.
 */
package weldevik

import android.view.View

internal class AudioNoteClickListener(private val adapter: AudioNotesAdapter, private val position: Int, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            AudioNotesAdapter.MESSAGE_PREVIEW -> {
                adapter.showOptions(position, view)
            }
            else -> adapter.showAudioNoteForNoteID(adapter.notes[position])
        }
        // This runs after the action above, so that code still sees the previous selection here.
        AudioNotesAdapter.selectedNote = adapter.notes[position]
    }

}
