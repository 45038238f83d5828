package app.weldevik.ui

import com.bosch.ptmt.thermal.model.NoteModel
import photo.PhotoNote

/**
 * The audio recorder's form of [callbacks.NoteActions]: the delete sheet's audio-note deletion
 * reaches it as [onNoteChanged], a photo-note action as [onStatusChanged] and a note action as
 * [onNoteModelChanged].
 */
interface NoteActions : callbacks.NoteActions {
    fun onNoteChanged()

    fun onStatusChanged(photoNote: PhotoNote, status: String)

    fun onNoteModelChanged(model: NoteModel, fileName: String)

    override fun deleteAudioNote() {
        onNoteChanged()
    }

    override fun onPhotoAction(note: PhotoNote, action: String) {
        onStatusChanged(note, action)
    }

    override fun handleAction(item: PhotoNote, action: String) {
        onStatusChanged(item, action)
    }

    override fun onNoteAction(note: NoteModel, action: String) {
        onNoteModelChanged(note, action)
    }
}
