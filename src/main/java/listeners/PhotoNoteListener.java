package listeners;

import photo.PhotoNote;

/**
 * Told what the user picked for a photo note, e.g. "delete" or "rename".
 */
public interface PhotoNoteListener {
    void onPhotoNoteEvent(PhotoNote photoNote, String action);
}
