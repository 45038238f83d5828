/*
 * Adapts one object to many single-method listener and callback interfaces, so that one instance
 * can be handed to a billing client, a transport event store, an activity-result launcher, a
 * review task, an input connection, an accessibility manager or an accessibility action. Each
 * callback casts the wrapped init object to the type it needs. The methods execute,
 * onActivityResult and onTouchExplorationStateChanged also branch on switchingField to choose
 * among several unrelated behaviours. Both fields are final and set only in the constructors, so
 * the target and selector paired at construction decide every later call. The largest branch, the
 * default of onActivityResult, turns a picked or captured image into a new numbered thermo, writes
 * the project and thermo files and opens the editor.
 */
package app.thermal.handlers;

import app.ui2.SwitchDispatcher;
import app.ui2.ThermalUtils;

import app.dialog2.ThermoOverviewFragment;

import app.subscription.BillingCallbacks;
import app.subscription.BillingManager;
import app.subscription.PurchaseController;
import app.subscription.UiActionRunnable;

import app.purchases.PurchasesUpdateListener;


import dortario.ui.databinding.OrientationHelper;

import app.settings.AppSettings;
import app.settings.SettingsProvider;

import app.thermal.settings.ThermalSettings;

import app.project.ProjectManager;

import app.thermal.view.DismissListener;

import app.state.DefaultState;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.FragmentActivity;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.DownloadImagesActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared callback implementation; {@link #switchingField} selects which behaviour a
 * multi-purpose callback method runs for the wrapped {@link #init} object.
 */
public final class ResultHandler implements AccessibilityViewCommand, ActivityResultCallback<ActivityResult>, PurchasesUpdateListener,
        W0.a_2, V0.h_2, AccessibilityManagerCompat.TouchExplorationStateChangeListener, Interpolator,
        InputConnectionCompat.OnCommitContentListener, DismissListener, OnCompleteListener {
    /**
     * The wrapped target of every callback. Each method casts it to the one type its branch
     * expects, so the object must match the selector passed with it, or the cast throws
     * ClassCastException.
     */
    public final Object init;
    /**
     * Selects the branch. In execute the cases are 4, 5 and 6, in onActivityResult 2 and 10 to 14,
     * and in onTouchExplorationStateChanged 9. Any other value runs that method's default branch.
     * The remaining methods ignore it.
     */
    public final int switchingField;

    /**
     * Uses selector 19, which matches none of the numbered cases in this class, so each switching
     * method takes its default branch for this instance.
     */
    public ResultHandler() {
        this.switchingField = 19;
        DefaultState state = DefaultState.INSTANCE;
        this.init = state;
    }

    /**
     * No check ties obj to i here; the caller pairs them.
     */
    public ResultHandler(Object obj, int i) {
        this.switchingField = i;
        this.init = obj;
    }

    /**
     * Ignores the selector and treats init as a BillingManager. When no callbacks are registered
     * on the manager, the purchase update is dropped without any other effect.
     */
    @Override
    public void accept(List list) {
        BillingCallbacks billingCallbacks = ((BillingManager) init).callbacks;
        if (billingCallbacks != null) {
            billingCallbacks.onPurchasesUpdated(list);
        }
    }

    /**
     * The billing client's query-purchases answer: its purchases go on as {@link #accept} passes
     * them. A timed-out query answers with no purchases.
     */
    public void handle(com.google.android.gms.internal.play_billing.h_2 result) {
        accept(result.purchases);
    }

    /**
     * Treats init as the event store and consumes the whole cursor, advancing it to the end. The
     * cursor is not closed here, and the method always returns null.
     */
    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        SQLiteEventStore store = (SQLiteEventStore) init;
        // Reads the rows of a grouped count query of old events per transport. Column 0 is the event count
        // and column 1 is the transport name, in that SELECT's order.
        while (cursor.moveToNext()) {
            int eventCount = cursor.getInt(0);
            String transportName = cursor.getString(1);
            // For example, a row holding 3 and "t" records three dropped events for transport "t",
            // all with the reason MESSAGE_TOO_OLD.
            store.recordLogEventDropped(eventCount, LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName);
        }
        return null;
    }

    @Override
    public Object execute() {
        Object target = init;
        switch (switchingField) {
            case 4: {
                // The dropped-event metrics, read by the store in one transaction so they form one
                // consistent snapshot.
                SQLiteEventStore store = (SQLiteEventStore) target;
                return store.loadClientMetrics();
            }
            case 5: {
                // The store counts the events older than its retention time per transport (recorded
                // as dropped with MESSAGE_TOO_OLD) and deletes them in the same transaction.
                SQLiteEventStore store = (SQLiteEventStore) target;
                return store.cleanUp();
            }
            // Clears the stored client metrics through the ClientHealthMetricsStore interface and
            // returns null, unlike cases 4 and 5, which return the store's result.
            case 6: {
                ((ClientHealthMetricsStore) target).resetClientMetrics();
                return null;
            }
            default: {
                // Schedules each transport context that still has at least one event, once.
                WorkInitializer initializer = (WorkInitializer) target;
                initializer.ensureContextsScheduled();
                return null;
            }
        }
    }

    /**
     * The curve is looked up by name on every call, and its double result is narrowed to float.
     * The same input fraction always maps through the same named curve.
     */
    @Override
    public float getInterpolation(float f) {
        // init holds the name of the easing curve that maps the input fraction.
        return (float) Easing.getInterpolator((String) init).get(f);
    }

    @Override
    public void onComplete(Task task) {
        AppRatingHelper appRatingHelper = (AppRatingHelper) init;
        // Play handed over the review info: the review flow is launched over the activity. Nothing
        // at all happens when the request failed.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            ReviewManager reviewManager = appRatingHelper.reviewManager;
            Task flowTask = reviewManager.launchReviewFlow(appRatingHelper.activity, reviewInfo);
            // The outcome of the launched review flow is passed to a SwitchDispatcher built with
            // selector 29. This method does nothing further with it.
            flowTask.addOnCompleteListener(new SwitchDispatcher(29));
        }
    }

    /**
     * The result object is cast per branch. Cases 2, 10, 11, 12 and 13 and the default each test
     * their own result code, while case 14 ignores the result entirely.
     */
    @Override
    public void onActivityResult(ActivityResult obj) {
        Object target = init;
        switch (switchingField) {
            case 2: {
                ActivityResult result = (ActivityResult) obj;
                PurchaseController purchaseController = (PurchaseController) target;
                // A result code of -1 is Activity.RESULT_OK. Any other code, and a result without
                // the SKU extra, launches nothing.
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    String sku;
                    if (data != null) {
                        sku = data.getStringExtra("subscription_type_sku_extra_key");
                    } else {
                        sku = null;
                    }
                    if (sku != null) {
                        // The SKU chosen on the launched screen starts a purchase, with null and
                        // FALSE as the second and third arguments.
                        purchaseController.launchPurchase(sku, null, Boolean.FALSE);
                    }
                }
                return;
            }
            case 10: {
                ActivityResult result = (ActivityResult) obj;
                MainActivity activity = (MainActivity) target;
                // 131 is a result code specific to this app. Other codes leave all three
                // preference flags and screens untouched.
                if (result.getResultCode() == 131) {
                    // The consent layer was answered: the start screens stop asking for it.
                    activity.getSharedPreferences("MY_DATA", 0).edit().putBoolean("cookie_popup_status", true).apply();
                    // The welcome popup is only considered on a fresh install or a newer version,
                    // and is only shown while welcome_popup_status is still false.
                    if (ThermalUtils.isFreshInstall(activity) || ThermalUtils.hasNewerVersion(activity)) {
                        OrientationHelper.getInstance();
                        if (!activity.getSharedPreferences("MY_DATA", 0)
                                .getBoolean("welcome_popup_status", false)) {
                            activity.showWelcomePopup();
                        }
                    }
                    OrientationHelper.getInstance();
                    // Unlike the welcome popup, the onboarding screen depends only on
                    // on_boarding_screen_status and not on the install state.
                    if (!activity.getSharedPreferences("MY_DATA", 0)
                            .getBoolean("on_boarding_screen_status", false)) {
                        Intent intent = new Intent(activity, OnAppUpdateActivity.class);
                        intent.addFlags(67108864);
                        activity.startActivity(intent);
                    }
                }
                return;
            }
            case 11: {
                ActivityResult result = (ActivityResult) obj;
                PictureActivity activity = (PictureActivity) target;
                // A result code of 0 is Activity.RESULT_CANCELED. A current picture that still has
                // no image path is then deleted from the project and the activity finishes.
                if (result.getResultCode() == 0) {
                    PictureModel current = PictureActivity.currentPicture;
                    if (current != null && current.getPathToPicture() == null) {
                        activity.loadingShown = true;
                        activity.planCreated = false;
                        activity.dataManager.deletePicture(activity.project, PictureActivity.currentPicture, false);
                        activity.finish();
                    }
                }
                // Runs for every result code whenever a current picture exists. It clears both the
                // drawing and note undo histories, then dims the undo and redo buttons to 0.3
                // alpha and disables them to match the empty stacks.
                PictureModel picture = PictureActivity.currentPicture;
                if (picture != null) {
                    picture.getUndoManager().clearStacks();
                    PictureActivity.currentPicture.getNoteUndoManager().clearStacks();
                    ThermalActivity thermalActivity = (ThermalActivity) activity.lastActivity;
                    thermalActivity.undoButton.setAlpha(0.3F);
                    thermalActivity.undoButton.setEnabled(false);
                    thermalActivity.redoButton.setAlpha(0.3F);
                    thermalActivity.redoButton.setEnabled(false);
                    ThermalActivity delayedActivity = (ThermalActivity) activity.lastActivity;
                    // The Handler is bound to the looper of the calling thread, so
                    // UiActionRunnable with selector 5 runs on that thread about 2400 ms later.
                    new Handler().postDelayed(new UiActionRunnable(delayedActivity, 5), 2400L);
                }
                return;
            }
            case 12: {
                ActivityResult result = (ActivityResult) obj;
                ThermoActivity activity = (ThermoActivity) target;
                // 444 is a result code specific to this app. Only then is the current thermo's
                // undo and note history cleared.
                if (result.getResultCode() == 444) {
                    ThermoModel thermo = ThermoActivity.thermoModel;
                    if (thermo != null) {
                        thermo.getUndoManager().clearStacks();
                        ThermoActivity.thermoModel.getNoteUndoManager().clearStacks();
                        ThermoDrawView drawView = activity.drawView2;
                        // The edit and note dialogs are dismissed only when the draw view exists,
                        // and each dialog only if it is non-null.
                        if (drawView != null) {
                            drawView.reset();
                            AppCompatDialog primaryDialog = activity.editDialog2;
                            if (primaryDialog != null) {
                                primaryDialog.dismiss();
                            }
                            AppCompatDialog secondaryDialog = activity.noteDialog;
                            if (secondaryDialog != null) {
                                secondaryDialog.dismiss();
                            }
                        }
                    }
                }
                return;
            }
            case 13: {
                ActivityResult result = (ActivityResult) obj;
                DownloadImagesActivity activity = (DownloadImagesActivity) target;
                // Needs RESULT_OK and returned data. The data carries the names of the selected
                // items, and each name becomes one new picture in the project.
                if (result.getResultCode() == -1 && result.getData() != null) {
                    List<String> selectedItems = result.getData().getStringArrayListExtra("selectedThermalItems");
                    ProjectModel project = activity.projectModel;
                    WifiManager wifiManager = activity.wifiManager;
                    WifiInfo wifiInfo = activity.wifiInfo;
                    // Strip the surrounding quotes from the SSID
                    String ssid;
                    // On API 31 and above the activity's stored WifiInfo is read; below that, the
                    // connection info is queried from the WifiManager. The first and last
                    // characters are cut off, so "\"Cam\"" becomes "Cam".
                    if (Build.VERSION.SDK_INT >= 31) {
                        ssid = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
                    } else {
                        ssid = wifiManager.getConnectionInfo().getSSID()
                                .substring(1, wifiManager.getConnectionInfo().getSSID().length() - 1);
                    }
                    SettingsProvider settingsProvider = ThermalApp.getSettingsProvider(activity);
                    // The settings are loaded once into the static ThermalUtils.settings before
                    // the loop, and each iteration reads showGtcLabels from them.
                    ThermalUtils.settings = ((ThermalSettings) settingsProvider).getSettings();
                    // Per item, the order is: create and add the model, make its folders, link the
                    // working folder, copy the files into the images folder, optionally export to
                    // the gallery, then save the project. The project files are therefore saved
                    // once per selected item.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        PictureModel model = PictureModel.newInstance(selectedItems.get(i), new Date(), true);
                        model.setModified(true);
                        project.addPictureModel(model);
                        project.setModified(true);
                        AppSettings settings = ThermalUtils.settings;
                        ProjectManager projectManager = ThermalApp.getProjectManager(activity);
                        // Builds the nesting projects/<projectId>/pictures/<pictureId>/images,
                        // with the pictures level made by mkdirs just below.
                        File projectFolder = ThermalUtils.getSubDir(activity, "projects/" + project.getIdentifier());
                        File pictureFolder = new File(projectFolder, "pictures/" + model.getIdentifier());
                        if (!pictureFolder.exists()) {
                            // mkdirs also creates the missing parent folders of this folder.
                            pictureFolder.mkdirs();
                        }
                        File imagesFolder = new File(pictureFolder, "images");
                        // Only when the SSID contains that text is a gallery folder named after
                        // the SSID created under the external pictures directory. mkdir creates
                        // only that last level.
                        if (ssid.contains("GTC")) {
                            File galleryFolder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                    ssid);
                            if (!galleryFolder.exists()) {
                                galleryFolder.mkdir();
                            }
                        }
                        if (!imagesFolder.exists()) {
                            // A single mkdir is enough here because the picture folder above it
                            // was already created with mkdirs.
                            imagesFolder.mkdir();
                        }
                        model.setImagesFolder(imagesFolder);
                        File workingFolder = new File(ThermalUtils.getWorkingFolder(activity).toString());
                        ProjectManager.linkWorkingFolder(model, workingFolder);
                        projectManager.copyPictureFiles(model, model.getImagesFolder());
                        // Exports two gallery copies: the model's name, and the same name with
                        // "X.JPG" replaced by "Y.JPG". For example, "A_X.JPG" yields "A_Y.JPG". A
                        // name without "X.JPG" is exported twice under the same name.
                        if (settings.showGtcLabels) {
                            String name = model.getName();
                            projectManager.exportPictureToGallery(model.getImagesFolder(), model, name, ssid);
                            String secondName = model.getName().replace("X.JPG", "Y.JPG");
                            projectManager.exportPictureToGallery(model.getImagesFolder(), model, secondName, ssid);
                        }
                        model.setModified(true);
                        projectManager.saveProjectFiles(project);
                    }
                    // The temporary folder is deleted only once, after all selected items have
                    // been copied.
                    File tempFolder = new File(activity.getFilesDir().getAbsolutePath() + "/.GTC_TEMP");
                    ThermalUtils.deleteRecursively(tempFolder);
                    // Below API 29 a scan-file broadcast is sent for the temp folder. From 29 on,
                    // MediaScannerConnection scans both the temp folder and the external pictures
                    // directory without a completion callback.
                    if (Build.VERSION.SDK_INT < 29) {
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(tempFolder));
                        activity.sendBroadcast(intent);
                    } else {
                        String[] tempTypes = new String[1];
                        String[] tempPaths = new String[1];
                        File tempFile = new File(tempFolder.getAbsolutePath());
                        tempPaths[0] = tempFile.toString();
                        tempTypes[0] = tempFile.getName();
                        MediaScannerConnection.scanFile(activity, tempPaths, tempTypes, null);
                        String[] pictureTypes = new String[1];
                        String[] picturePaths = new String[1];
                        File picturesDir = new File(String.valueOf(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
                        File picturesFile = new File(picturesDir.getAbsolutePath());
                        picturePaths[0] = picturesFile.toString();
                        pictureTypes[0] = picturesFile.getName();
                        MediaScannerConnection.scanFile(activity, picturePaths, pictureTypes, null);
                    }
                }
                return;
            }
            case 14: {
                ((GTCConnectionActivity) target).finish();
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) obj;
                ThermoOverviewFragment fragment = (ThermoOverviewFragment) target;
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    // A picker returns the chosen Uri in its data. When there is none, the camera
                    // Uri set before launch is used instead, since a capture writes to that Uri.
                    Uri uri = data != null && data.getData() != null ? data.getData() : fragment.cameraImageUri;
                    if (uri != null) {
                        // Rewrite the camera image with corrected orientation
                        if (uri.equals(fragment.cameraImageUri) && fragment.selectedProject != null) {
                            try (InputStream input = fragment.requireActivity().getContentResolver()
                                    .openInputStream(uri)) {
                                Bitmap decoded = BitmapFactory.decodeStream(input);
                                Bitmap bitmap = ThermalUtils.rotateBitmapByExif(fragment.requireActivity(), decoded, uri);
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer)) {
                                    try (OutputStream output = fragment.requireActivity().getContentResolver()
                                            .openOutputStream(uri)) {
                                        if (output != null) {
                                            output.write(buffer.toByteArray());
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The model is first named with the bare image label and renamed below,
                        // once its number is known.
                        ThermoModel model = ThermoModel.newInstance(fragment.getResources().getString(R.string.image));
                        model.setProjectIdentifier(fragment.getProject().getIdentifier());
                        StringBuilder builder = new StringBuilder()
                                .append(fragment.getResources().getString(R.string.image)).append(" ");
                        Context context = fragment.requireActivity();
                        List<ThermoModel> thermoList = fragment.getProject().getThermoList();
                        List<Integer> usedNumbers = new ArrayList<>();
                        if (!thermoList.isEmpty()) {
                            for (ThermoModel existing : thermoList) {
                                String name = existing.getName();
                                // Only names that start with the localized image label count. The
                                // first run of digits is taken, so "Image 12b4" contributes 12 and
                                // a name without digits contributes nothing.
                                if (name != null && name.startsWith(context.getString(R.string.image))) {
                                    Matcher matcher = Pattern.compile("\\d+").matcher(name);
                                    String digits;
                                    if (matcher.find()) {
                                        digits = matcher.group();
                                    } else {
                                        digits = null;
                                    }
                                    if (digits != null) {
                                        usedNumbers.add(Integer.valueOf(digits));
                                    }
                                }
                            }
                        }
                        // Find the lowest positive number not yet used by an image name
                        Integer[] numbers = usedNumbers.toArray(new Integer[usedNumbers.size()]);
                        int length = numbers.length;
                        for (int index = 0; index < length; index++) {
                            if (numbers[index] > 0 && numbers[index] <= length) {
                                int value = numbers[index];
                                while (true) {
                                    int slot = value - 1;
                                    // Stopping when the slot already holds the value keeps
                                    // duplicates such as [1, 1] from looping forever.
                                    if (numbers[slot] == value) {
                                        break;
                                    }
                                    int displaced = numbers[slot];
                                    numbers[slot] = value;
                                    if (displaced <= 0 || displaced > length) {
                                        break;
                                    }
                                    value = displaced;
                                }
                            }
                        }
                        int nextNumber = 1;
                        // The first slot i not holding i+1 gives the answer. For [3, 1, 5] the
                        // placement yields [1, 1, 3], so the scan stops at 2. An empty list gives
                        // 1, and [1, 2] gives 3.
                        while (nextNumber <= length && numbers[nextNumber - 1] == nextNumber) {
                            nextNumber++;
                        }
                        // The result is the image label, a space and the number, for example
                        // "Image 2".
                        model.setName(builder.append(nextNumber).toString());
                        fragment.getProject().addThermoModel(model);
                        ProjectManager projectManager = ThermalApp.getProjectManager(ThermoOverviewFragment.activity);
                        fragment.getProject().setModified(true);
                        ProjectModel project = fragment.selectedProject;
                        File projectFolder = projectManager.getProjectFolder(project);
                        // Writes project.json, then writes thermo.json under thermos/<id> for each
                        // modified thermo that is not deleted. Each modified flag is cleared only
                        // when its own write succeeds, and the project's flag only when
                        // project.json was written.
                        File projectFile = new File(projectFolder, "project.json");
                        project.setImagesFolder(new File(projectFolder, "images"));
                        if (ThermalUtils.writeJsonToFile(project.toJSON(), projectFile)) {
                            for (ThermoModel thermo : project.getThermoList()) {
                                if (thermo != null && thermo.isModified() && !thermo.isDeleted()) {
                                    File thermoFolder = new File(projectFolder, "thermos/" + thermo.getIdentifier());
                                    thermoFolder.mkdirs();
                                    File thermoFile = new File(thermoFolder, "thermo.json");
                                    thermo.setImagesFolder(new File(thermoFolder, "images"));
                                    if (ThermalUtils.writeJsonToFile(thermo.toJSON(), thermoFile)) {
                                        thermo.setModified(false);
                                    }
                                }
                            }
                            project.setModified(false);
                        }
                        // The new model becomes the static current thermo, which the file saving
                        // and the editor launch below read.
                        ThermoOverviewFragment.currentThermo = model;
                        ProjectModel currentProject = fragment.selectedProject;
                        FragmentActivity activity = fragment.requireActivity();
                        ThermoModel currentThermo = ThermoOverviewFragment.currentThermo;
                        // Builds the nesting projects/<projectId>/thermos/<thermoId>/images, each
                        // level created only if it is missing. The image is stored there as
                        // plan.jpeg.
                        File appProjectFolder = ThermalUtils.getSubDir(activity, "projects/" + currentProject.getIdentifier());
                        if (!appProjectFolder.exists()) {
                            appProjectFolder.mkdirs();
                        }
                        File thermoFolder = new File(appProjectFolder, "thermos/" + currentThermo.getIdentifier());
                        if (!thermoFolder.exists()) {
                            thermoFolder.mkdirs();
                        }
                        File imagesFolder = new File(thermoFolder, "images");
                        if (!imagesFolder.exists()) {
                            imagesFolder.mkdirs();
                        }
                        File planFile = new File(imagesFolder, "plan.jpeg");
                        // A camera image, already re-encoded above, is copied byte for byte, and a
                        // failed copy returns before anything is saved or opened. A picked image
                        // is decoded and saved again, and a null bitmap skips the save.
                        if (uri.equals(fragment.cameraImageUri)) {
                            try (InputStream input = fragment.requireActivity().getContentResolver()
                                    .openInputStream(uri)) {
                                Files.copy(input, planFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            Bitmap bitmap = ThermalUtils.loadBitmapFromUri(uri, fragment.requireActivity());
                            if (bitmap != null) {
                                ThermalUtils.saveBitmap(bitmap, planFile);
                            }
                        }
                        // The path is recorded even when the save failed.
                        ThermoOverviewFragment.currentThermo.setPathToPicture(planFile.getAbsolutePath());
                        // Release version 2 is recorded on the thermo. Then the thermo is saved
                        // with the flag true and opened in the thermo editor, again with true.
                        ThermoOverviewFragment.currentThermo.setReleaseVersion(2);
                        ThermalApp.getProjectManager(ThermalApp.appContext)
                                .saveThermo(fragment.selectedProject, ThermoOverviewFragment.currentThermo, true);
                        fragment.openThermoActivity(ThermoOverviewFragment.currentThermo, true);
                        return;
                    }
                    // Reached only when neither the returned data nor the camera Uri supplied an
                    // image.
                    Log.d("ThermoOverviewFragment", "No media selected");
                }
                return;
            }
        }
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // init must be the View that receives the committed content.
        return receiveContent((View) this.init, inputContentInfoCompat, i, bundle);
    }

    /**
     * Hands content an input method committed to {@code view} as a receive-content payload; true
     * when the view took (part of) it. With INPUT_CONTENT_GRANT_READ_URI_PERMISSION the read
     * permission is requested first and the framework content info goes along in the extras.
     */
    private static boolean receiveContent(View view, InputContentInfoCompat info, int flags, Bundle opts) {
        Bundle extras = opts;
        // Permission can only be requested from API 25 on, and only when the input method set the
        // grant-read flag. If the request fails, the content is refused.
        if (Build.VERSION.SDK_INT >= 25 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                info.requestPermission();
            } catch (Exception e) {
                Log.w("ResultHandler", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // A copy is made so the caller's bundle is not changed when the content info is added.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (android.os.Parcelable) info.unwrap());
        }
        ClipData clip = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(info.getLinkUri())
                .setExtras(extras)
                .build();
        // performReceiveContent returns the part left unconsumed, or null when the view consumed
        // it all. Any result other than the same payload instance means the view took at least
        // part of the content.
        return ViewCompat.performReceiveContent(view, payload) != payload;
    }

    /**
     * Treats init as MainActivity. 8 is View.GONE, so closing the dialog hides the connect-tool
     * layout and frees its space.
     */
    @Override
    public void onDismiss() {
        View connectToolLayout = ((MainActivity) this.init).connectToolLayout;
        if (connectToolLayout != null) {
            connectToolLayout.setVisibility(8);
        }
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        Object target = init;
        switch (switchingField) {
            // With touch exploration on, the search bar can take focus in touch mode; with it off,
            // it cannot.
            case 9: {
                ((SearchBar) target).setFocusableInTouchMode(enabled);
                return;
            }
            default: {
                // target is the TextInputLayout of an exposed dropdown menu.
                TextInputLayout layout = (TextInputLayout) target;
                // Looked up by the material library's end-icon id. When the view is absent,
                // nothing is changed.
                View endIconView = layout.findViewById(com.google.android.material.R.id.text_input_end_icon);
                AutoCompleteTextView textView = layout.getEditText() instanceof AutoCompleteTextView
                        ? (AutoCompleteTextView) layout.getEditText() : null;
                // Only a dropdown whose text field takes no typing (input type none) is changed.
                if (textView != null && textView.getInputType() == 0 && endIconView != null) {
                    // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 1 is
                    // IMPORTANT_FOR_ACCESSIBILITY_YES. While touch exploration is on, the end icon
                    // is left out for accessibility services.
                    int importance = enabled ? 2 : 1;
                    ViewCompat.setImportantForAccessibility(endIconView, importance);
                }
                return;
            }
        }
    }

    /**
     * Treats init as a bottom-sheet drag handle and ignores the arguments. Its true or false
     * result comes straight from expandOrCollapse.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        return ViewAccessibilityDelegate.expandOrCollapse((BottomSheetDragHandleView) init);
    }
}
