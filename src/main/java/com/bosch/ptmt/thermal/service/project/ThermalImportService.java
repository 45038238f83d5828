/*
 * Imports thermal pictures into the selected project in a background IntentService. onHandleIntent
 * derives a device name from the current Wi-Fi SSID and passes it, with the selected item names
 * and the intent, to importPictures. It then deletes a temporary .GTC_TEMP folder under public
 * Pictures, asks the media scanner to rescan two picture folders and sends a local
 * "com.bosch.Thermal.BROADCAST". importPictures creates a PictureModel per item, builds its folder
 * tree under the project, copies and optionally exports the image files, may attach an audio note,
 * and saves the project after each item. The fields settings, duplicateNoteFound and
 * mThermalActivity are shared between the two methods.
 */
package com.bosch.ptmt.thermal.service.project;

import app.thermal.AnnotationType;
import app.ui2.ThermalUtils;
import app.project.ProjectManager;
import app.settings.AppSettings;
import app.thermal.settings.ThermalSettings;
import migration.NoteMigrationHelper;
import util.ordering.AudioNote;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ThermalImportService extends IntentService {

    public AppSettings settings;
    /**
     * Set once an existing note has the same attached identifier as a newly created audio note;
     * while it is true the audio attachment step is skipped.
     */
    public boolean duplicateNoteFound = false;
    /**
     * Captured from ThermalApp.currentActivity at the start of each intent. Settings,
     * ProjectManager, screen size and note strings are all taken through it.
     */
    public Activity mThermalActivity;
    public ThermalImportService() {
        super("ThermalImportService");
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onHandleIntent(Intent intent) {
        // Any exception, e.g. from missing extras or a short SSID, ends the whole import; it is
        // logged and the completion broadcast is still sent.
        try {
            mThermalActivity = ThermalApp.currentActivity;
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID comes wrapped in double quotes, so the first and last characters are dropped,
        // e.g. "Cam1" with its surrounding quotes becomes Cam1. This device name later selects the
        // GTC and 600C branches in importPictures.
        String deviceName = wifiManager.getConnectionInfo().getSSID().substring(1, wifiManager.getConnectionInfo().getSSID().length() - 1);
        ArrayList<String> selectedThermalItems = intent.getStringArrayListExtra("SELECTED_THERMAL_ITEMS");
        // Temporary folder in public Pictures; the two scan intents below let the media store
        // notice its removal and rescan the app's external Pictures folder.
        File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.GTC_TEMP");
        importPictures(selectedThermalItems, deviceName,intent);
        ThermalUtils.deleteRecursively(pictureDir);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(pictureDir);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(this.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath())));
        this.sendBroadcast(intent1);
        // Sent only through LocalBroadcastManager, so only receivers inside the app process get
        // it.
        Intent intent2 = new Intent("com.bosch.Thermal.BROADCAST");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
    } catch (Exception e) {
            Log.e("ThermalImportService", "Thermal import failed", e);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.bosch.Thermal.BROADCAST"));
        }
    }

    /**
     * profileName is the device name derived from the SSID. intent must carry a
     * SELECTED_THERMAL_ITEMS_MAP extra mapping each item name to its picture date.
     */
    public final void importPictures(ArrayList<String> selectedThermalItems, String profileName,Intent intent) {
        settings = ((ThermalSettings) ThermalApp
                .getSettings(mThermalActivity)).getFlags();
        // Items are handled in reverse of the order given; Collections.reverse changes the passed
        // list itself, which is the list taken from the intent extras.
        Collections.reverse(selectedThermalItems);
        for (int i = 0; i < selectedThermalItems.size(); i++) {
            String importThermalName = selectedThermalItems.get(i);
            ProjectManager helper = ThermalApp.getHelper(mThermalActivity);
            // A name missing from the map creates the picture with the current time, while
            // setModifiedDate below still receives the raw value, which may be null.
            Date picDate = ((HashMap<String,Date>)intent.getSerializableExtra("SELECTED_THERMAL_ITEMS_MAP")).get(importThermalName);
            PictureModel thermalInstance = PictureModel.newInstance(importThermalName,
                    picDate != null ? picDate : new Date(), true);
            thermalInstance.setDeviceName(profileName);
            thermalInstance.setModifiedDate(picDate);
            ProjectManager projectManager = ThermalApp.getHelper(ThermalApp.currentActivity);
            // The target project is looked up again on every iteration from the app-wide selected
            // project; a null result throws and ends the import through the caller's catch.
            ProjectModel project = projectManager.findProject(ThermalApp.getSelectedProject());
            project.addPictureModel(thermalInstance);
            project.setModified(true);
            // Each picture gets projects/<project id>/pictures/<picture id> with images and audios
            // subfolders. mkdir creates only the last level, so projects/<project id>/pictures
            // must already exist.
            String projectsFolder = "projects/" + project.getIdentifier();
            File projectDir = ThermalUtils.getSubDir(this.getApplicationContext(), projectsFolder);
            File picturesFolder = new File(projectDir, "pictures/"
                    + thermalInstance.getIdentifier());

            if (!picturesFolder.exists()) {
                picturesFolder.mkdir();
            }

            File thermalImagesFolder = new File(picturesFolder, "images");

            // For device names containing GTC, a hidden folder named "." plus the device name is
            // created in the app's external Pictures folder.
            if (profileName.contains("GTC")) {
                File thermal_Externalfolder = new File(
                        this.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),"."+ profileName);
                if (!thermal_Externalfolder.exists()) {
                    thermal_Externalfolder.mkdir();
                }
            }
            if (!thermalImagesFolder.exists()) {
                thermalImagesFolder.mkdir();
            }

            File thermoAudioFilesFolder = new File(picturesFolder, "audios");

            if (!thermoAudioFilesFolder.exists()) {
                thermoAudioFilesFolder.mkdir();
            }

            thermalInstance.setAudioFolder(thermoAudioFilesFolder);
            thermalInstance.setImagesFolder(thermalImagesFolder);
            File noMedia = new File(ThermalUtils.getNoMediaDir(this
                    .getApplicationContext()).toString());

            // The image is first imported with the no-media directory, then the picture's files
            // are copied into its images folder. Both steps run before the optional gallery
            // export, which is given that folder.
            helper.importPictureImage(thermalInstance, noMedia);
            helper.copyPictureFiles(thermalInstance,
                    thermalInstance.getImagesFolder());

            // With showGtcLabels on, the picture name and its Y variant are exported, e.g.
            // "IMG_0001X.JPG" also yields "IMG_0001Y.JPG". For 600C devices the Z.WAV variant is
            // exported as well.
            if (settings.showGtcLabels) {
                String imageXPath = thermalInstance.getName();
                helper.exportPictureToGallery(thermalInstance.getImagesFolder(),
                        thermalInstance,imageXPath,profileName);
                String imageYPath = thermalInstance.getName().replace("X.JPG", "Y.JPG");
                helper.exportPictureToGallery(thermalInstance.getImagesFolder(),
                        thermalInstance,imageYPath,profileName);
                if(profileName.contains("600C")){
                    String imageZPath = thermalInstance.getName().replace("X.JPG", "Z.WAV");
                    helper.exportPictureToGallery(thermalInstance.getImagesFolder(),
                            thermalInstance,imageZPath,profileName);
                    if(thermalInstance.getPathToPicture() != null){
                        String audioFilePath = thermalInstance.getPathToPicture().replace("X.JPG", "Z.WAV");
                        // The audio note is only created when the Z.WAV file is present under
                        // .GTC_TEMP in internal files storage; audioFilePath itself is derived
                        // from the picture path, not from this file.
                        File fileZ = new File(this.getApplicationContext().getFilesDir().getAbsolutePath() + "/.GTC_TEMP/" + imageZPath);
                        if(fileZ.exists()) {
                            // The new note is placed at the screen centre, e.g. a 1080 by 1920
                            // display gives the point (540, 960).
                            Point scrDimensions = new Point();
                            ThermalUtils.getDisplaySize(mThermalActivity, scrDimensions);
                            int screenWidth = scrDimensions.x;
                            int screenHeight = scrDimensions.y;
                            NoteModel audioGtcNote = thermalInstance.createNoteAtPosition(mThermalActivity
                                            .getResources().getString(R.string.new_note_name),
                                    new CGPoint(screenWidth / 2f, screenHeight / 2f),
                                    AnnotationType.Text);
                            List<NoteElementModel> noteElements = audioGtcNote.getNoteElements();
                            // Each element of the new note is pointed at the derived WAV path.
                            for(NoteElementModel noteElementModel:noteElements){
                                noteElementModel.setAudioFilePath(audioFilePath);
                            }
                            List<NoteModel> notes = thermalInstance.getAllNotes();
                            // Any existing note whose attached identifier equals the new note's
                            // sets duplicateNoteFound and ends the search.
                            for( NoteModel noteMode:notes){
                                if(noteMode.getAttachedIdentifier().equals(audioGtcNote.getAttachedIdentifier())){
                                    duplicateNoteFound = true;
                                    break;
                                }
                            }
                            // Only without a duplicate is an AudioNote built from the note and
                            // given the WAV path. It is then saved as an attachment of the
                            // project, and the picture's undo state is committed.
                            if(!duplicateNoteFound) {
                                AudioNote audioAttachment1 = NoteMigrationHelper.createAudioNote(audioGtcNote, thermalInstance.getName());
                                audioAttachment1.audioPath = audioFilePath;
                                helper.saveAudioAttachment(project, audioAttachment1);
                                thermalInstance.getUndoManager().commit();
                            }
                        }
                    }
                }
            }

            // Plans and project files are written after every item rather than once at the end, so
            // earlier items are already written when a later one throws.
            thermalInstance.setModified(true);
            project.setModifiedDate(new Date());
            helper.savePlans(project);
            helper.saveProjectFiles(project);
        }
    }
}
