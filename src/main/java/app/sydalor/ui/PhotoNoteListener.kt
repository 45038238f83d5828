package app.sydalor.ui

import callbacks.NoteActions
import photo.PhotoNote

/**
 * The photo list's form of [NoteActions]: the host of a [PhotoNotesAdapter] gets the actions picked in
 * a photo note's sheets as [onPhotoNoteAction] ("delete", "rename", "viewphoto", "view_details",
 * "dismiss"), and the audio-note deletion, which a photo list has nothing for, as [onListUpdated].
 */
interface PhotoNoteListener : NoteActions {
    fun onPhotoNoteAction(note: PhotoNote, action: String)

    fun onListUpdated()

    override fun onPhotoAction(note: PhotoNote, action: String) {
        onPhotoNoteAction(note, action)
    }

    override fun handleAction(item: PhotoNote, action: String) {
        onPhotoNoteAction(item, action)
    }

    override fun deleteAudioNote() {
        onListUpdated()
    }
}
