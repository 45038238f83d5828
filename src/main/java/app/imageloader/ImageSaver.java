package app.imageloader;

import android.util.Log;

import app.ui2.ConversionCallback;

import com.bosch.ptmt.thermal.model.NoteModel;

import migration.NoteMigrationHelper;
import util.ordering.AudioNote;

/**
 * Kind 5: the end of a legacy .3gp recording's conversion during note migration. Once the WAV
 * file is written, the audio note is created for it exactly as for a recording that needed no
 * conversion, and queued with the other migrated audio notes. A failed conversion migrates no
 * audio note for that recording.
 */
public class ImageSaver implements ConversionCallback {
    public final int kind;
    private final NoteModel note;
    private final String noteName;
    private final String sourcePath;

    public ImageSaver(NoteModel note, String noteName, int kind, String sourcePath) {
        this.kind = kind;
        this.note = note;
        this.noteName = noteName;
        this.sourcePath = sourcePath;
    }

    @Override
    public void onConversionSuccess(String outputPath) {
        AudioNote audioNote = NoteMigrationHelper.INSTANCE.createAudioNote(note, noteName);
        // A missing project identifier is stored as an empty string.
        audioNote.projectIdentifier = note.getProjectIdentifier() != null ? note.getProjectIdentifier() : "";
        audioNote.audioPath = outputPath;
        NoteMigrationHelper.INSTANCE.getWeldeVik().add(audioNote);
    }

    @Override
    public void onConversionFailed(String message) {
        Log.e("NoteMigrationHelper", "Audio migration failed for " + sourcePath + ": " + message);
    }
}
