package export;

import android.util.Log;

import app.ui2.ConversionCallback;
import app.ui2.ThermalUtils;

import java.io.File;

import util.ordering.AudioNote;

/**
 * Writes an audio note's audio.json once its .3gp recording has been converted: on success the
 * note points at the WAV file first. A failed conversion still writes the JSON, so the note keeps
 * its old recording and is not lost.
 */
public class ExportFileCreator implements ConversionCallback {
    private final AudioNote audioNote;
    private final File jsonFile;

    public ExportFileCreator(AudioNote audioNote, File jsonFile) {
        this.audioNote = audioNote;
        this.jsonFile = jsonFile;
    }

    @Override
    public void onConversionSuccess(String outputPath) {
        audioNote.audioPath = outputPath;
        ThermalUtils.writeJsonToFile(audioNote.toJSON(), jsonFile);
    }

    @Override
    public void onConversionFailed(String message) {
        Log.e("NoteMigrationHelper", "Conversion of " + audioNote.audioPath + " failed: " + message);
        ThermalUtils.writeJsonToFile(audioNote.toJSON(), jsonFile);
    }
}
