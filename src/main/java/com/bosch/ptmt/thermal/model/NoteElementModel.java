/*
 * Holds one note element: its text, an optional JPEG image at <imageFolder>/<imageIdentifier>.jpg,
 * an audio path and a creation date, and converts them to and from JSON. The text, image and audio
 * setters push an UndoEntry holding the previous value while the UndoManager is grouping.
 * UndoEntry.execute hands that value back to the same setter, which in turn records the value it
 * replaces. Both setImage overloads give the image a fresh identifier, copy the source bytes into
 * that file and rewrite it upright through rotateImage and saveBitmap.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.StringUtils;

import app.ui2.ThermalUtils;
import app.ui2.UndoableAction;
import app.ui2.UndoManager;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.io.DefaultBufferSize;

public class NoteElementModel {
    private static final String TAG = "NoteElementModel";
    private String audioFilePath;
    private File audioFolder;
    public Date created;
    String elementText;
    File imageFolder;
    /**
     * Cached bounds from getImageSize; set back to null whenever the image folder or identifier
     * changes, so the next call decodes again.
     */
    private CGSize imageSize;
    private boolean inFocus;
    /**
     * Base name of the image file without the .jpg suffix; null or empty makes getImageFile
     * generate a new UUID and keep it.
     */
    String imageIdentifier = "";
    /**
     * Only read and written through getNoteUndoText and setNoteUndoText; toJSON does not store it.
     */
    private String noteUndoText = "";
    /**
     * Element id written by toJSON; fromJSON restores it or, when the key is missing, keeps a
     * fresh UUID.
     */
    String identifier = ThermalUtils.generateUuid();
    /**
     * Null for elements built with the one-String constructor; each undo-recording setter checks
     * for null and then records only while isGrouping is true.
     */
    private UndoManager undoManager;

    public Date getCreated() {
        return this.created;
    }

    public void setCreated(Date latestModifiedDate) {
        this.created = latestModifiedDate;
    }

    /**
     * Starts with empty text, an image folder of new File("") and no audio path; created is
     * stamped with the current time.
     */
    public NoteElementModel(UndoManager noteUndoManager) {
        this.elementText = "";
        this.imageFolder = new File("");
        this.inFocus = false;
        this.audioFolder = new File("");
        this.created = new Date();
        this.undoManager = noteUndoManager;
    }

    /**
     * Imports an image from a file path; a null or empty path leaves the element unchanged.
     * Otherwise the image gets a new identifier in pictureNoteFolder, the source is copied there,
     * the source is passed to deleteSiblingFiles, and the copy is rotated upright from its EXIF
     * orientation. context is not used here.
     */
    public void setImage(Context context, File pictureNoteFolder, String elementUri) {
        if (TextUtils.isEmpty(elementUri)) {
            return;
        }
        File previousFolder = this.imageFolder;
        String previousIdentifier = this.imageIdentifier;
        // Records the current folder and identifier as one undo entry (when grouping) before
        // anything changes; deleteImageFile is then called with false so no second entry is added.
        setImageFile(pictureNoteFolder, this.imageIdentifier);
        int degreesToRotate = 0;
        boolean copied = false;
        // Clears only the identifier and cached size, not the file on disk, so the next
        // getImageFile call generates a new UUID name and creates pictureNoteFolder.
        deleteImageFile(false);
        File destinationFile = getImageFile();
        File sourceFile = new File(elementUri);
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            try {
                // A directory or file already at the target name is removed first; failures here
                // are ignored and surface as an IOException from the FileOutputStream below.
                if (destinationFile.exists()) {
                    try {
                        if (destinationFile.isDirectory()) {
                            ThermalUtils.deleteRecursively(destinationFile);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        destinationFile.delete();
                    } catch (Exception e2) {
                    }
                }
                fis = new FileInputStream(sourceFile);
                fos = new FileOutputStream(destinationFile);
                DefaultBufferSize.copyStream(fis, fos);
                // From here on a failure keeps the new image instead of rolling back.
                copied = true;
                ThermalUtils.deleteSiblingFiles(sourceFile);
                // EXIF orientation 3, 6 and 8 map to 180, 90 and 270 degrees; a missing tag reads
                // as 0 and, like 1 and the mirrored values, leaves degreesToRotate at 0.
                int orientation = new ExifInterface(destinationFile.getAbsolutePath()).getAttributeInt("Orientation", 0);
                switch (orientation) {
                    case 3:
                        degreesToRotate = 180;
                        break;
                    case 6:
                        degreesToRotate = 90;
                        break;
                    case 8:
                        degreesToRotate = 270;
                        break;
                }
                // Runs even for 0 degrees, so a decodable file is always re-encoded as JPEG at
                // quality 80.
                rotateImage(destinationFile, degreesToRotate);
            } catch (IOException e3) {
                Log.e("NoteElementModel", "IOException ", e3);
                // Only a failure before the copy finished rolls back: the partial file is deleted
                // and the previous folder and identifier are restored. An IOException after
                // copying, for example while reading EXIF, keeps the copied, unrotated image.
                if (!copied) {
                    destinationFile.delete();
                    this.imageFolder = previousFolder;
                    this.imageIdentifier = previousIdentifier;
                }
            }
            // Streams are closed here on the normal and IOException paths, and in the outer catch
            // on any other Throwable, which is rethrown after closing.
            DefaultBufferSize.closeQuietly(fis);
            DefaultBufferSize.closeQuietly(fos);
        } catch (Throwable th) {
            DefaultBufferSize.closeQuietly(fis);
            DefaultBufferSize.closeQuietly(fos);
            throw th;
        }
    }

    /**
     * Same import as the path overload, reading through the ContentResolver; a null Uri leaves the
     * element unchanged and no sibling files are deleted.
     */
    public void setImage(Context context, File pictureNoteFolder, Uri uri) {
        if (uri == null) {
            return;
        }
        File previousFolder = this.imageFolder;
        String previousIdentifier = this.imageIdentifier;
        setImageFile(pictureNoteFolder, this.imageIdentifier);
        int degreesToRotate = 0;
        boolean copied = false;
        deleteImageFile(false);
        File destinationFile = getImageFile();
        ContentResolver cr = context.getContentResolver();
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            try {
                is = cr.openInputStream(uri);
                fos = new FileOutputStream(destinationFile);
                DefaultBufferSize.copyStream(is, fos);
                copied = true;
                // When Build.MANUFACTURER is exactly "motorola" (case-sensitive), the EXIF tag is
                // not read and the copy is kept as received, with no re-encode.
                if (!Build.MANUFACTURER.equals("motorola")) {
                    int orientation = new ExifInterface(destinationFile.getAbsolutePath()).getAttributeInt("Orientation", 0);
                    switch (orientation) {
                        case 3:
                            degreesToRotate = 180;
                            break;
                        case 6:
                            degreesToRotate = 90;
                            break;
                        case 8:
                            degreesToRotate = 270;
                            break;
                    }
                    rotateImage(destinationFile, degreesToRotate);
                }
            } catch (IOException e) {
                Log.e("NoteElementModel", "IOException", e);
                // Rolls back as in the path overload; a failing openInputStream also lands here
                // with copied still false.
                if (!copied) {
                    destinationFile.delete();
                    this.imageFolder = previousFolder;
                    this.imageIdentifier = previousIdentifier;
                }
            }
            DefaultBufferSize.closeQuietly(is);
            DefaultBufferSize.closeQuietly(fos);
        } catch (Throwable th) {
            DefaultBufferSize.closeQuietly(is);
            DefaultBufferSize.closeQuietly(fos);
            throw th;
        }
    }

    /**
     * Decodes the whole file, rotates it with filtering and writes it back over the same file
     * through saveBitmap. A file that does not decode is left untouched.
     */
    private void rotateImage(File imageFile, int degreesToRotate) {
        Bitmap bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        Matrix m = new Matrix();
        m.postRotate(degreesToRotate);
        if (bmp != null) {
            Bitmap rotatedImage = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            if (rotatedImage != null) {
                saveBitmap(rotatedImage, imageFile);
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 80. Every failure, including OutOfMemoryError, is
     * swallowed. The bitmap goes to a temporary file that replaces the existing file only when
     * compress succeeds.
     */
    private static void saveBitmap(Bitmap imageToSave, File fileToSaveTo) {
        FileOutputStream fos = null;
        // The temp file sits beside the target with .tmp appended, for example abc.jpg.tmp for
        // abc.jpg, and renameTo moves it over the target.
        File tempFile = new File(fileToSaveTo.getPath() + ".tmp");
        boolean saved = false;
        try {
            try {
                fos = new FileOutputStream(tempFile);
                saved = imageToSave.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } catch (FileNotFoundException e2) {
                if (fos != null) {
                    fos.close();
                }
            } catch (OutOfMemoryError e3) {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable th) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e4) {
                    }
                }
                throw th;
            }
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e5) {
            saved = false;
        }
        // If compress or the rename fails, the temp file is deleted and the existing file keeps
        // its old content.
        if (!saved || !tempFile.renameTo(fileToSaveTo)) {
            tempFile.delete();
        }
    }

    /**
     * Replays one recorded change on target: action 1 restores the text, 2 restores the image
     * folder and identifier, and 3 restores the audio path, with data holding those values in that
     * order. Other action numbers do nothing. Because execute goes through the normal setters,
     * running it while the manager is grouping records the value it overwrites, which yields the
     * inverse entry.
     */
    public class UndoEntry implements UndoableAction {
        private static final int ADD_AUDIO_NOTE = 3;
        private static final int ADD_PICTURE_NOTE = 2;
        private static final int ADD_TEXT_NOTE = 1;
        private final int action;
        private final String actionName;
        private final Object[] data;
        private final NoteElementModel target;

        public UndoEntry(NoteElementModel noteElementModel, String name, int action, Object... data) {
            this.target = noteElementModel;
            this.actionName = name;
            this.action = action;
            // data is kept as passed; execute casts data[0] and data[1] without checks, so the
            // array must match the action.
            this.data = data;
        }

        @Override
        public void execute() {
            int action = this.action;
            if (action == 1) {
                this.target.setElementText((String) this.data[0]);
            } else if (action == 2) {
                this.target.setImageFile((File) this.data[0], (String) this.data[1]);
            } else if (action == 3) {
                this.target.setAudioFilePath((String) this.data[0]);
            }
        }

        public String getActionName() {
            return this.actionName;
        }
    }

    /**
     * Builds an element without an undo manager, so its setters never record undo entries.
     */
    public NoteElementModel(String elementText) {
        this.elementText = "";
        this.imageFolder = new File("");
        this.inFocus = false;
        this.audioFolder = new File("");
        this.created = new Date();
        this.elementText = elementText;
    }

    /**
     * imageFile is stored as the image folder; together with imageId it names
     * <imageFile>/<imageId>.jpg.
     */
    public NoteElementModel(String elementText, String imageId, UndoManager undoManager, File imageFile) {
        this.elementText = "";
        this.imageFolder = new File("");
        this.inFocus = false;
        this.audioFolder = new File("");
        this.created = new Date();
        this.elementText = elementText;
        this.imageIdentifier = imageId;
        this.undoManager = undoManager;
        this.imageFolder = imageFile;
    }

    /**
     * Missing string keys read as empty strings, so an absent imageFolder or audioFolder becomes
     * new File("") and an absent audioFilePath becomes "" rather than null. The image size cache
     * and focus flag are not stored and start empty.
     */
    public static NoteElementModel fromJSON(JSONObject json, UndoManager undoManager) {
        NoteElementModel noteElementModel = new NoteElementModel(undoManager);
        noteElementModel.identifier = json.optString("identifier", ThermalUtils.generateUuid());
        noteElementModel.elementText = json.optString("elementText");
        noteElementModel.imageIdentifier = json.optString("imageIdentifier");
        noteElementModel.imageFolder = new File(json.optString("imageFolder"));
        noteElementModel.audioFilePath = json.optString("audioFilePath");
        noteElementModel.audioFolder = new File(json.optString("audioFolder"));
        // A missing or unparsable date falls back to the load time.
        noteElementModel.created = ThermalUtils.parseDate(json.optString("created"));
        if (noteElementModel.created == null) {
            noteElementModel.created = new Date();
        }
        return noteElementModel;
    }

    public String getNoteUndoText() {
        return this.noteUndoText;
    }

    public void setNoteUndoText(String noteUndoText) {
        this.noteUndoText = noteUndoText;
    }

    /**
     * Returns without recording when the text is unchanged; a null current text is always
     * replaced.
     */
    public void setElementText(String newText) {
        String currentText = this.elementText;
        if (currentText != null && currentText.equals(newText)) {
            return;
        }
        UndoManager undoManager = this.undoManager;
        if (undoManager != null && undoManager.isGrouping()) {
            UndoManager undoManager2 = this.undoManager;
            undoManager2.addAction(new UndoEntry(this, "add note text", 1, this.elementText));
        }
        this.elementText = newText;
    }

    public String getElementText() {
        return this.elementText;
    }

    /**
     * Records undo even when the new values equal the old ones, and drops the cached size so
     * getImageSize decodes the new file.
     */
    public void setImageFile(File imageFolder, String imageIdentifier) {
        UndoManager undoManager = this.undoManager;
        if (undoManager != null && undoManager.isGrouping()) {
            UndoManager undoManager2 = this.undoManager;
            undoManager2.addAction(new UndoEntry(this, "add picture note", 2, this.imageFolder, this.imageIdentifier));
        }
        this.imageFolder = imageFolder;
        this.imageIdentifier = imageIdentifier;
        this.imageSize = null;
    }

    /**
     * Forgets the image by clearing the identifier and cached size; the file on disk is not
     * touched. addUndo is false when the caller has already recorded the change, as setImage does.
     */
    public void deleteImageFile(boolean addUndo) {
        if (addUndo) {
            UndoManager undoManager = this.undoManager;
            if (undoManager != null && undoManager.isGrouping()) {
                UndoManager undoManager2 = this.undoManager;
                undoManager2.addAction(new UndoEntry(this, "add picture note", 2, this.imageFolder, this.imageIdentifier));
            }
        }
        this.imageIdentifier = null;
        this.imageSize = null;
    }

    /**
     * Has side effects: an empty or null identifier is replaced by a new UUID and kept, and the
     * folder is created if missing. For example, folder notes and identifier abc give
     * notes/abc.jpg. hasImage and getImageSize both call this, so querying an element without an
     * image assigns it an identifier.
     */
    public File getImageFile() {
        if (TextUtils.isEmpty(this.imageIdentifier)) {
            this.imageIdentifier = ThermalUtils.generateUuid();
        }
        File file = this.imageFolder;
        if (file != null) {
            file.mkdirs();
        }
        return new File(this.imageFolder, StringUtils.appendTwoStrings(new StringBuilder(), this.imageIdentifier, ".jpg"));
    }

    /**
     * Reads only the image bounds. The first positive width is cached until the image is
     * replaced. While no image is readable, this returns null and tries again on the next
     * call.
     */
    public CGSize getImageSize() {
        if (hasImage() && this.imageSize == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getImageFile().getAbsolutePath(), options);
            if (options.outWidth > 0) {
                this.imageSize = new CGSize(options.outWidth, options.outHeight);
            }
        }
        return this.imageSize;
    }

    /**
     * Records the previous path, which may be null, before replacing it.
     */
    public void setAudioFilePath(String audioFilePath) {
        if (this.undoManager != null && this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "add audio note", 3, this.audioFilePath));
        }
        this.audioFilePath = audioFilePath;
    }

    public String getAudioFilePath() {
        return this.audioFilePath;
    }

    /**
     * Sets only the audio folder and records no undo.
     */
    public void setAudioFile(File audioFolder) {
        this.audioFolder = audioFolder;
    }

    /**
     * JSONObject.put with a null value removes the key, so a cleared image identifier or a null
     * audio path is left out and reads back as an empty string in fromJSON. A JSONException is
     * logged and the partly filled object is returned.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("identifier", this.identifier);
            json.put("elementText", this.elementText);
            json.put("imageIdentifier", this.imageIdentifier);
            File file = this.imageFolder;
            if (file != null && file.getPath() != null) {
                json.put("imageFolder", this.imageFolder.getPath());
            }
            json.put("audioFilePath", this.audioFilePath);
            json.put("audioFolder", this.audioFolder.getPath());
            json.put("created", ThermalUtils.formatIsoDate(this.created));
        } catch (JSONException e) {
            Log.e("NoteElementModel", "JSONException ", e);
        }
        return json;
    }

    public boolean isInFocus() {
        return this.inFocus;
    }

    public void setInFocus(boolean inFocus) {
        this.inFocus = inFocus;
    }

    /**
     * True when <folder>/<identifier>.jpg exists; through getImageFile this may assign an
     * identifier and create the folder.
     */
    public boolean hasImage() {
        return getImageFile().exists();
    }

    public void setNoteElementUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    public String getImageIdentifier() {
        return this.imageIdentifier;
    }

    public File getImageFolder() {
        return this.imageFolder;
    }

    public String getIdentifier() {
        return this.identifier;
    }
}
