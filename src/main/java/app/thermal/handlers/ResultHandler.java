package app.thermal.handlers;

import app.ui2.SwitchDispatcher;
import app.ui2.ThermalUtils;

import app.dialog2.ThermoOverviewFragment;

import app.subscription.BillingCallbacks;
import app.subscription.CallbackHolder;
import app.subscription.PurchaseController;
import app.subscription.UiActionRunnable;

import app.purchases.PurchasesUpdateListener;

import app.rating.AppRatingHelper;

import app.prefs.PreferenceHelper;

import app.settings.AppSettings;
import app.settings.SettingsProvider;

import app.thermal.settings.ThermalSettings;

import app.project.ProjectManager;

import app.thermal.view.DismissListener;

import app.state.DefaultState;

import android.app.Activity;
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
import androidx.constraintlayout.core.state.Transition;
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
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.search.SearchBar;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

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
public final class ResultHandler implements AccessibilityViewCommand, ActivityResultCallback, PurchasesUpdateListener,
        W0.a_2, V0.h_2, AccessibilityManagerCompat.TouchExplorationStateChangeListener, Interpolator,
        InputConnectionCompat.OnCommitContentListener, DismissListener, t1.a_2 {
    public final Object init;
    public final int switchingField;

    public ResultHandler() {
        // Selector 19 with the shared DefaultState matches none of the numbered cases below.
        this.switchingField = 19;
        DefaultState state = DefaultState.INSTANCE;
        this.init = state;
    }

    public ResultHandler(Object obj, int i) {
        this.switchingField = i;
        this.init = obj;
    }

    @Override
    public void accept(List list) {
        BillingCallbacks billingCallbacks = ((CallbackHolder) init).callbacks;
        if (billingCallbacks != null) {
            billingCallbacks.onPurchasesUpdated(list);
        }
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        V0.j_2 store = (V0.j_2) init;
        // Reads the rows of the grouped count query in execute case 5. Column 0 is the event count
        // and column 1 is the transport name, in that SELECT's order.
        while (cursor.moveToNext()) {
            int eventCount = cursor.getInt(0);
            String transportName = cursor.getString(1);
            store.z(eventCount, R0.c.MESSAGE_TOO_OLD, transportName);
        }
        return null;
    }

    @Override
    public Object execute() {
        Object target = init;
        switch (switchingField) {
            case 4: {
                V0.j_2 store = (V0.j_2) (V0.c) target;
                CallbackHolder metricsBuilder = new CallbackHolder(4);
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.f();
                // Reading the dropped-event metrics inside a transaction gives one consistent
                // snapshot. The transaction is ended in finally even when the query throws.
                database.beginTransaction();
                R0.a_2 metrics;
                try {
                    metrics = (R0.a_2) V0.j_2.C(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new T0.b(store, map, 3, metricsBuilder));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            case 5: {
                V0.j_2 store = (V0.j_2) (V0.d_2) target;
                // The cutoff is the current time minus the retention value held by store.g. Rows
                // older than that are counted and then deleted.
                long cutoff = store.e.a() - store.g.d;
                SQLiteDatabase database = store.f();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // The counting runs before the delete and inside the same transaction, so each
                    // transport's reported count matches the rows the delete removes.
                    V0.j_2.C(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args), new ResultHandler(store, 8));
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Returns the number of deleted event rows, which is 0 when nothing is older than
                // the cutoff.
                return deleted;
            }
            case 6: {
                V0.j_2 store = (V0.j_2) ((U0.l_2) target).i;
                SQLiteDatabase database = store.f();
                database.beginTransaction();
                try {
                    // Clearing the dropped-event rows and stamping the upload time share one
                    // transaction, so either both take effect or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.e.a())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                U0.n_2 initializer = (U0.n_2) target;
                SQLiteDatabase database = ((V0.j_2) initializer.b).f();
                database.beginTransaction();
                List<O0.s_2> contexts;
                try {
                    // This picks each transport context that still has at least one event, once.
                    contexts = (List<O0.s_2>) V0.j_2.C(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]), new SwitchDispatcher(8));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The loop runs only after the transaction has ended, so the calls made for each
                // context do not happen while the database is held in a transaction.
                for (O0.s_2 transportContext : contexts) {
                    initializer.c.a(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public float getInterpolation(float f) {
        // init holds the String that Transition.d receives together with the input fraction.
        return Transition.d((String) init, f);
    }

    @Override
    public void k0(t1.e_2 task) {
        AppRatingHelper appRatingHelper = (AppRatingHelper) init;
        if (task.c()) {
            h2.b reviewInfo = (h2.b) task.b();
            D1.g_2 reviewManager = (D1.g_2) appRatingHelper.reviewManager;
            t1.e_2 flowTask;
            // Both branches leave flowTask set, so the final listener is attached either way.
            // Nothing at all happens when task.c() is false.
            if (reviewInfo.e) {
                flowTask = new t1.e_2();
                flowTask.d();
            } else {
                Activity activity = (Activity) appRatingHelper.activity;
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.d);
                // The wrapper activity receives the caller's current system UI visibility flags
                // along with the confirmation intent.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                t1.b completionSource = new t1.b();
                // The result receiver completes completionSource, and its task becomes flowTask.
                intent.putExtra("result_receiver", new h2.c((Handler) reviewManager.e, completionSource));
                activity.startActivity(intent);
                flowTask = completionSource.a;
            }
            flowTask.a(new SwitchDispatcher(29));
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        Object target = init;
        switch (switchingField) {
            case 2: {
                ActivityResult result = (ActivityResult) obj;
                PurchaseController purchaseController = (PurchaseController) target;
                // -1 is Activity.RESULT_OK. If the result data or the SKU extra is missing, no
                // purchase is launched.
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    String sku;
                    if (data != null) {
                        sku = data.getStringExtra("subscription_type_sku_extra_key");
                    } else {
                        sku = null;
                    }
                    if (sku != null) {
                        purchaseController.launchPurchase(sku, null, Boolean.FALSE);
                    }
                }
                return;
            }
            case 10: {
                ActivityResult result = (ActivityResult) obj;
                MainActivity activity = (MainActivity) target;
                // 131 is a result code specific to this app, not a platform constant.
                if (result.getResultCode() == 131) {
                    if (ThermalUtils.isFreshInstall(activity) || ThermalUtils.hasNewerVersion(activity)) {
                        PreferenceHelper.getInstance();
                        // The welcome popup is shown only while its stored flag in the private
                        // "MY_DATA" preferences is still false.
                        if (!activity.getSharedPreferences("MY_DATA", 0)
                                .getBoolean("welcome_popup_status", false)) {
                            activity.showWelcomePopup();
                        }
                    }
                    PreferenceHelper.getInstance();
                    if (!activity.getSharedPreferences("MY_DATA", 0)
                            .getBoolean("on_boarding_screen_status", false)) {
                        Intent intent = new Intent(activity, OnAppUpdateActivity.class);
                        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                        intent.addFlags(67108864);
                        activity.startActivity(intent);
                    }
                }
                return;
            }
            case 11: {
                ActivityResult result = (ActivityResult) obj;
                PictureActivity activity = (PictureActivity) target;
                // 0 is Activity.RESULT_CANCELED. A cancelled picture that never got a file path is
                // deleted and the screen is closed.
                if (result.getResultCode() == 0) {
                    PictureModel current = PictureActivity.currentPicture;
                    if (current != null && current.getPathToPicture() == null) {
                        activity.cancelled = true;
                        activity.shouldSave = false;
                        activity.pictureManager.deletePicture(activity.project, PictureActivity.currentPicture, false);
                        activity.finish();
                    }
                }
                // This step runs for every result code, including after finish() above, as long as
                // a current picture remains.
                PictureModel picture = PictureActivity.currentPicture;
                if (picture != null) {
                    picture.getUndoManager().clear();
                    PictureActivity.currentPicture.getNoteUndoManager().clear();
                    ThermalActivity thermalActivity = (ThermalActivity) activity.thermalActivity;
                    // An alpha of 0.3 dims the undo and redo buttons to match their disabled
                    // state.
                    thermalActivity.undoButton.setAlpha(0.3F);
                    thermalActivity.undoButton.setEnabled(false);
                    thermalActivity.redoButton.setAlpha(0.3F);
                    thermalActivity.redoButton.setEnabled(false);
                    ThermalActivity delayedActivity = (ThermalActivity) activity.thermalActivity;
                    new Handler().postDelayed(new UiActionRunnable(delayedActivity, 5), 2400L);
                }
                return;
            }
            case 12: {
                ActivityResult result = (ActivityResult) obj;
                ThermoActivity activity = (ThermoActivity) target;
                // 444 is a result code specific to this app. The dialogs are dismissed only when a
                // draw view exists.
                if (result.getResultCode() == 444) {
                    ThermoModel thermo = ThermoActivity.currentThermo;
                    if (thermo != null) {
                        thermo.getUndoManager().clear();
                        ThermoActivity.currentThermo.getNoteUndoManager().clear();
                        ThermoDrawView drawView = activity.drawView;
                        if (drawView != null) {
                            drawView.reset();
                            AppCompatDialog primaryDialog = activity.primaryDialog;
                            if (primaryDialog != null) {
                                primaryDialog.dismiss();
                            }
                            AppCompatDialog secondaryDialog = activity.secondaryDialog;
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
                if (result.getResultCode() == -1 && result.getData() != null) {
                    List<String> selectedItems = result.getData().getStringArrayListExtra("selectedThermalItems");
                    ProjectModel project = activity.project;
                    WifiManager wifiManager = activity.wifiManager;
                    WifiInfo wifiInfo = activity.wifiInfo;
                    // Strip the surrounding quotes from the SSID
                    String ssid;
                    // The SSID comes from the stored WifiInfo on API 31 and above, and from
                    // WifiManager below that. Either way it must be at least two characters long
                    // for the quote-stripping substring to work.
                    if (Build.VERSION.SDK_INT >= 31) {
                        ssid = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
                    } else {
                        ssid = wifiManager.getConnectionInfo().getSSID()
                                .substring(1, wifiManager.getConnectionInfo().getSSID().length() - 1);
                    }
                    SettingsProvider settingsProvider = ThermalApp.getSettingsProvider(activity);
                    // The settings are refreshed once before the loop, and every selected item
                    // reads the same saved-to-gallery choice.
                    ThermalUtils.settings = ((ThermalSettings) settingsProvider).getSettings();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        PictureModel model = PictureModel.newInstance(selectedItems.get(i), new Date(), true);
                        model.setModified(true);
                        project.addPictureModel(model);
                        project.setModified(true);
                        AppSettings settings = ThermalUtils.settings;
                        ProjectManager projectManager = ThermalApp.getProjectManager(activity);
                        File projectFolder = ThermalUtils.getSubDir(activity, "projects/" + project.getIdentifier());
                        File pictureFolder = new File(projectFolder, "pictures/" + model.getIdentifier());
                        if (!pictureFolder.exists()) {
                            // mkdir is not recursive, so the project folder must already exist for
                            // this folder to be created.
                            pictureFolder.mkdir();
                        }
                        File imagesFolder = new File(pictureFolder, "images");
                        // A gallery folder named after the SSID is prepared only for SSIDs that
                        // contain "GTC".
                        if (ssid.contains("GTC")) {
                            File galleryFolder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                    ssid);
                            if (!galleryFolder.exists()) {
                                galleryFolder.mkdir();
                            }
                        }
                        if (!imagesFolder.exists()) {
                            imagesFolder.mkdir();
                        }
                        model.setImagesFolder(imagesFolder);
                        File workingFolder = new File(ThermalUtils.getWorkingFolder(activity).toString());
                        ProjectManager.linkWorkingFolder(model, workingFolder);
                        projectManager.copyPictureFiles(model, model.getImagesFolder());
                        if (settings.saveToGallery) {
                            String name = model.getName();
                            projectManager.exportPictureToGallery(model.getImagesFolder(), model, name, ssid);
                            // The second export uses the name with "X.JPG" replaced by "Y.JPG". If
                            // the name lacks "X.JPG", the same name is exported twice.
                            String secondName = model.getName().replace("X.JPG", "Y.JPG");
                            projectManager.exportPictureToGallery(model.getImagesFolder(), model, secondName, ssid);
                        }
                        model.setModified(true);
                        // The project is saved after every item, so items already processed stay
                        // on disk if a later one throws.
                        projectManager.saveProjectFiles(project);
                    }
                    File tempFolder = new File(activity.getFilesDir().getAbsolutePath() + "/.GTC_TEMP");
                    ThermalUtils.deleteRecursively(tempFolder);
                    // Below API 29 a scan broadcast is sent for the temp folder. From 29 on,
                    // MediaScannerConnection scans both the temp folder and the app's external
                    // pictures folder.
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
                    // The picked content URI is preferred. When the result carries none, the URI
                    // of the camera capture is used instead.
                    Uri uri = data != null && data.getData() != null ? data.getData() : fragment.cameraImageUri;
                    if (uri != null) {
                        // Rewrite the camera image with corrected orientation
                        if (uri.equals(fragment.cameraImageUri) && fragment.currentProject != null) {
                            try (InputStream input = fragment.requireActivity().getContentResolver()
                                    .openInputStream(uri)) {
                                Bitmap decoded = BitmapFactory.decodeStream(input);
                                Bitmap bitmap = ThermalUtils.rotateBitmapByExif(fragment.requireActivity(), decoded, uri);
                                if (bitmap != null) {
                                    try (OutputStream output = fragment.requireActivity().getContentResolver()
                                            .openOutputStream(uri)) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ThermoModel model = ThermoModel.newInstance(fragment.getResources().getString(R.string.image));
                        model.setProjectIdentifier(fragment.getProject().getIdentifier());
                        StringBuilder builder = new StringBuilder()
                                .append(fragment.getResources().getString(R.string.image)).append(" ");
                        Context context = fragment.requireActivity();
                        List<ThermoModel> thermoList = fragment.getProject().getThermoList();
                        List<Integer> usedNumbers = new ArrayList<>();
                        // Existing image numbers are collected so the new name does not clash with
                        // them, for example "Image 2" when 1 and 3 are taken.
                        if (!thermoList.isEmpty()) {
                            for (ThermoModel existing : thermoList) {
                                String name = existing.getName();
                                if (name != null && name.startsWith(context.getString(R.string.image))) {
                                    // Only the first run of digits in the name counts, so "Image
                                    // 12" yields 12. Names that start with the image label but
                                    // have no digits are ignored.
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
                        // Finds the lowest positive number no image name uses yet by moving each
                        // value v in 1..length into slot v-1, then scanning for the first slot
                        // that does not hold its own number. Example: used numbers 3, 1 and 5
                        // become [1, 1, 3], so the scan stops at 2. Values outside 1..length are
                        // never moved into a slot and can be overwritten, which is fine because
                        // the array only answers "is n present".
                        int length = numbers.length;
                        for (int index = 0; index < length; index++) {
                            if (numbers[index] > 0 && numbers[index] <= length) {
                                int value = numbers[index];
                                while (true) {
                                    int slot = value - 1;
                                    // This check ends the loop when a duplicate is already in its
                                    // slot. Without it, a repeated number would keep swapping with
                                    // itself forever.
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
                        // The result is at most length + 1. With no earlier images, length is 0
                        // and the name gets 1.
                        while (nextNumber <= length && numbers[nextNumber - 1] == nextNumber) {
                            nextNumber++;
                        }
                        model.setName(builder.append(nextNumber).toString());
                        fragment.getProject().addThermoModel(model);
                        ProjectManager projectManager = ThermalApp.getProjectManager(ThermoOverviewFragment.hostContext);
                        fragment.getProject().setModified(true);
                        ProjectModel project = fragment.currentProject;
                        File projectFolder = projectManager.getProjectFolder(project);
                        File projectFile = new File(projectFolder, "project.json");
                        project.setImagesFolder(new File(projectFolder, "images"));
                        // Thermo files are written only when project.json was written
                        // successfully. Modified flags are cleared only for files that were
                        // actually written, so failed ones are retried on the next save.
                        if (ThermalUtils.writeJsonToFile(project.toJSON(), projectFile)) {
                            for (ThermoModel thermo : project.getThermoList()) {
                                // Deleted or unmodified thermos are skipped.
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
                        ThermoOverviewFragment.currentThermo = model;
                        ProjectModel currentProject = fragment.currentProject;
                        FragmentActivity activity = fragment.requireActivity();
                        ThermoModel currentThermo = ThermoOverviewFragment.currentThermo;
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
                        // The camera file is copied byte for byte because it was already
                        // re-encoded above. Other URIs are decoded and saved, and nothing is
                        // written if decoding returns null.
                        if (uri.equals(fragment.cameraImageUri)) {
                            try (InputStream input = fragment.requireActivity().getContentResolver()
                                    .openInputStream(uri)) {
                                Files.copy(input, planFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Bitmap bitmap = ThermalUtils.loadBitmapFromUri(uri, fragment.requireActivity());
                            if (bitmap != null) {
                                ThermalUtils.saveBitmap(bitmap, planFile);
                            }
                        }
                        // The path is recorded even when the copy or the save failed.
                        ThermoOverviewFragment.currentThermo.setPathToPicture(planFile.getAbsolutePath());
                        ThermoOverviewFragment.currentThermo.setReleaseVersion(2);
                        ThermalApp.getProjectManager(ThermalApp.appContext)
                                .saveThermoFiles(fragment.currentProject, ThermoOverviewFragment.currentThermo, true);
                        fragment.openThermo(ThermoOverviewFragment.currentThermo, true);
                        return;
                    }
                    // This is reached only when neither the result data nor the camera URI gives a
                    // URI.
                    Log.d("ThermoOverviewFragment", "No media selected");
                }
                return;
            }
        }
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // init is the View that receives the committed content.
        return InputConnectionCompat.a((View) this.init, inputContentInfoCompat, i, bundle);
    }

    @Override
    public void onDismiss() {
        View connectToolLayout = ((MainActivity) this.init).connectToolLayout;
        if (connectToolLayout != null) {
            // 8 is View.GONE, so the hidden layout takes no space.
            connectToolLayout.setVisibility(8);
        }
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        Object target = init;
        switch (switchingField) {
            case 9: {
                ((SearchBar) target).setFocusableInTouchMode(enabled);
                return;
            }
            default: {
                d2.h_2 delegate = (d2.h_2) target;
                AutoCompleteTextView textView = delegate.h;
                if (textView != null && !U3.E_2.z(textView)) {
                    // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 1 is
                    // IMPORTANT_FOR_ACCESSIBILITY_YES. While touch exploration is on, delegate.d
                    // is left out for accessibility services.
                    int importance = enabled ? 2 : 1;
                    ViewCompat.setImportantForAccessibility(delegate.d, importance);
                }
                return;
            }
        }
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        return ((BottomSheetDragHandleView) init).b();
    }
}
