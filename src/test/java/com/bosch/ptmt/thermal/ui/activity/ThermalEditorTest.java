/*
 * Tests the thermal image editor by driving it the way a user reaches it. importImage stores a
 * project, builds a camera JPEG in the download folder and runs ThermalImportService on it.
 * openList, openImageList and openEditor then click from the home grid through the project screen
 * to the editor, and start waits until the editor's image is loaded. Touch helpers send down, move
 * and up events to the drawing view. Tests clear the application's helper and reopen the editor to
 * check what was stored, and they read the edited picture through the static
 * PictureActivity.currentPicture.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.project.ProjectManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.service.project.ThermalImportService;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The thermal image editor, reached as the user does: a camera image imported into a
 * project and opened from the project's image list.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermalEditorTest {

    /**
     * Runs everything already queued on the main looper without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View child(RecyclerView list, int index) {
        // A RecyclerView creates child views only during layout, so the list is measured and laid
        // out at an exact 1080x1920 before a child is read. An index past the laid-out children
        // yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /**
     * Stores a project, opens the home screen and imports one camera image (RB00001X.JPG with its
     * Y.JPG, downloaded into .GTC_TEMP) into it, as the import screen's Import button does.
     */
    static MainActivity importImage() {
        ProjectManager store = ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
        // Stored before home is built, so the grid has this project as its first card.
        ProjectModel project = store.insertProject("Attic");
        store.savePlans(project);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Marks the project that the import below goes into.
        ThermalApp.setSelectedProject(project.getIdentifier());
        File temp = new File(home.getFilesDir(), ".GTC_TEMP");
        temp.mkdirs();
        try {
            byte[] jpeg = cameraJpeg();
            Files.write(new File(temp, "RB00001X.JPG").toPath(), jpeg);
            // Both files get the same bytes; only the X file is named in the selection.
            Files.write(new File(temp, "RB00001Y.JPG").toPath(), jpeg);
        } catch (java.io.IOException e) {
            // Wrapping the IOException keeps the helper free of a throws clause while still
            // failing the test.
            throw new AssertionError(e);
        }
        WifiManager wifi = (WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The shadow reports this SSID as the current Wi-Fi connection to any caller of
        // getConnectionInfo during the import.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("GTC400C_0001".getBytes(StandardCharsets.UTF_8)).build());
        HashMap<String, Date> dates = new HashMap<>();
        // The date map is keyed by the same file name as the selection list.
        dates.put("RB00001X.JPG", new Date());
        Intent intent = new Intent(home, ThermalImportService.class)
                .putStringArrayListExtra("SELECTED_THERMAL_ITEMS", new ArrayList<>(List.of("RB00001X.JPG")))
                .putExtra("SELECTED_THERMAL_ITEMS_MAP", dates);
        // onHandleIntent is called directly on the test thread, so the import is done when it
        // returns; idle then runs what it posted.
        Robolectric.buildService(ThermalImportService.class, intent).create().get().onHandleIntent(intent);
        idle();
        return home;
    }

    /**
     * A 160x120 JPEG as a GTC 400 C writes it: after the JFIF header an APP segment carries the
     * camera's metadata (layout 1.0.0): a 120x160 frame at 20.00 °C with one 35.50 °C and one
     * 5.00 °C pixel, picture-in-picture 320x240, reflected temperature 21.5 °C, emissivity 0.95.
     */
    static byte[] cameraJpeg() throws java.io.IOException {
        // 38600 bytes leave room for the segment, but only the written part, meta.position()
        // bytes, goes into the file; every multi-byte value is stored little-endian.
        ByteBuffer meta = ByteBuffer.allocate(38600).order(ByteOrder.LITTLE_ENDIAN);
        meta.put(new byte[] {1, 0, 0, 0, 1, 0, 0, 0});
        // copyOf pads the seven ASCII bytes with zeros to a fixed 19-byte field.
        meta.put(Arrays.copyOf("GTC400C".getBytes(StandardCharsets.US_ASCII), 19)).put((byte) 0).putInt(1);
        // Writes 120 × 160 = 19200 shorts, 38400 bytes, with y running fastest. The points (10,10)
        // and (20,20) get their own values and every other point shares a third.
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 160; y++) {
                meta.putShort((short) (x == 10 && y == 10 ? 13550 : x == 20 && y == 20 ? 10500 : 12000));
            }
        }
        // These two floats match the 5 and 35.5 the editor later shows as its minimum and maximum
        // labels.
        meta.putFloat(5f).putFloat(35.5f).put(new byte[6]).putShort((short) 320).putShort((short) 240);
        meta.put(new byte[6]).putFloat(21.5f).putFloat(25f).putFloat(0.95f).put(new byte[4]);
        meta.put(new byte[6]).putShort((short) 0).putFloat(1f).put(new byte[6]).putShort((short) 0).putInt(7);
        // After these bytes meta.position() is 38507: 32 header bytes, 38400 frame bytes and 75
        // bytes after the frame.
        meta.put(new byte[11]);
        java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
        // An all-black 160x120 RGB image encoded by ImageIO gives a plain JPEG to splice the
        // segment into.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", image);
        byte[] plain = image.toByteArray();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The first 20 bytes are the start-of-image marker and the JFIF segment ImageIO writes
        // first, so the camera segment goes right after them.
        out.write(plain, 0, 20);
        // A JPEG segment length counts its own two length bytes but not the marker: 38507 + 2 =
        // 38509.
        int length = meta.position() + 2;
        // 0xFF 0xEA is an APP marker, and the length follows big-endian whatever the metadata's
        // byte order. 38509 gives 0x96 then 0x6D, with the byte cast keeping the low eight bits,
        // so the length must stay below 65536.
        out.write(new byte[] {(byte) 0xFF, (byte) 0xEA, (byte) (length >> 8), (byte) length});
        out.write(meta.array(), 0, meta.position());
        // The rest of the plain JPEG follows unchanged.
        out.write(plain, 20, plain.length - 20);
        return out.toByteArray();
    }

    /** Opens the project from the home grid and its overview's row: 0 images, 1 notes, 2 to-dos. */
    static Fragment openList(MainActivity home, int row, String tag) {
        // Child 0 of the home grid is the imported project's card; its click starts the project
        // screen, which is built from the recorded intent.
        child(home.findViewById(R.id.recyclerView), 0).findViewById(R.id.projectListCardView).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        RetrieveCustomerData screen = Robolectric.buildActivity(RetrieveCustomerData.class, open).setup().get();
        idle();
        app.dialog2.ProjectDetailsFragment details = (app.dialog2.ProjectDetailsFragment)
                screen.getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
        child(details.recyclerView, row).findViewById(R.id.projectpartLayout).performClick();
        idle();
        // Yields null when no fragment with that tag was added, so callers fail on first use of
        // the result.
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the project from the home grid and its image list; returns the list's images. */
    static RecyclerView openImageList(MainActivity home) {
        // requireView throws if the image list fragment has no view yet.
        return openList(home, 0, "ThermalI").requireView().findViewById(R.id.thermal_list_recyclerview);
    }

    /** Opens the project from the home grid, its image list, and taps the first image. */
    static ActivityController<ThermalActivity> openEditor(MainActivity home) {
        RecyclerView images = openImageList(home);
        child(images, 0).findViewById(R.id.thermalListCardView).performClick();
        // The list's context is the project screen, so the editor intent is recorded on that
        // activity and not on home.
        Intent edit = shadowOf((android.app.Activity) images.getContext()).getNextStartedActivity();
        assertEquals(ThermalActivity.class.getName(), edit.getComponent().getClassName());
        // setup creates and resumes the editor; start still has to wait for its image.
        return Robolectric.buildActivity(ThermalActivity.class, edit).setup();
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves at 20 ms steps walk the straight line: from (100,150) to (200,250) they
            // land on (120,170), (140,190), (160,210), (180,230) and (200,250), and the up follows
            // at 200 ms.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    static void tap(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The down and up are 50 ms apart; the looper clock then moves on 500 ms so that work the
        // editor posts with a delay up to that also runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    static int count(View view, int id) {
        // Counts the view itself and, through recursion, every descendant carrying the id; a
        // result of 1 means the view was inflated exactly once.
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += count(group.getChildAt(i), id);
            }
        }
        return n;
    }

    /** Lets the editor load the image on its thread and run the steps it posts. */
    static ThermalActivity start(ActivityController<ThermalActivity> controller) {
        ThermalActivity editor = controller.get();
        // The limit is 20 seconds of real time: the image loads on another thread, so the loop
        // drains the main looper and sleeps in turns until thermalVisible turns true. On timeout
        // the loop just ends, and the later assertions fail.
        long end = System.currentTimeMillis() + 20_000;
        while (!editor.drawView.thermalVisible && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Three seconds of looper time let the delayed steps the editor posted after loading run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        return editor;
    }

    /** The editor is on screen with its image, scale, undo/redo and one tool menu; a drag with the marker tool draws a line. */
    @Test
    public void importedImageOpensInTheEditor() {
        ThermalActivity editor = start(openEditor(importImage()));
        View content = editor.findViewById(android.R.id.content);
        assertTrue(content.findViewById(R.id.gtc_picture_image_view).isShown());
        assertTrue(content.findViewById(R.id.gtc_scale_image_view).isShown());
        // These match the extreme temperatures of the frame built in cameraJpeg; U+2103 is the
        // degree Celsius sign.
        assertEquals("5 \u2103", editor.minTempText.getText().toString());
        assertEquals("35.5 \u2103", editor.maxTempText.getText().toString());
        // The date/time panel waits for the emissivity tool.
        assertFalse(content.findViewById(R.id.gtc_overlay).isShown());
        assertTrue(content.findViewById(R.id.undo).isShown());
        // One container each, where a second inflation would count 2.
        assertEquals(1, count(content, R.id.thermal_bottom_menu_container));
        assertEquals(1, count(content, R.id.frame_menu_bottom));

        content.findViewById(R.id.menu_create).performClick();
        // The marker tool is picked from the create menu before the drag.
        content.findViewById(R.id.menu_create_marker).performClick();
        drag(editor.drawView, 100, 150, 200, 250);

        // The drag becomes one wall line on the current picture.
        assertEquals(1, PictureActivity.currentPicture.getAllWallLines().size());
        assertTrue(content.findViewById(R.id.undo).isEnabled());

        // The window is resized, the rotation stays: the rotated frame is laid out for the new size.
        com.bosch.ptmt.thermal.ui.view.SketchOrientationHandler frame = editor.findViewById(R.id.thermal_parent_view);
        // The frame is measured and laid out at 200x300 directly, outside any window, so the
        // source rectangle's width must follow the new width.
        frame.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 200, 300);
        assertEquals(200f, frame.sourceRect.width(), 0f);
    }

    /**
     * A line and a text note drawn; undo takes the line back (placing a text box is not an undo
     * step) and redo restores it; leaving stores both and the reopened editor, from a restarted
     * store, shows them.
     */
    @Test
    public void drawingsUndoRedoAndStayStored() {
        MainActivity home = importImage();
        ActivityController<ThermalActivity> first = openEditor(home);
        // The content view is kept, so the menu clicks below reach this first editor.
        View content = start(first).findViewById(android.R.id.content);
        content.findViewById(R.id.menu_create).performClick();
        content.findViewById(R.id.menu_create_marker).performClick();
        drag(first.get().drawView, 100, 150, 200, 250);
        content.findViewById(R.id.menu_feedback).performClick();
        content.findViewById(R.id.menu_text).performClick();
        // With the text tool, a tap at (150,300) places a text note; it adds no undo step, so the
        // undo below removes the line.
        tap(first.get().drawView, 150, 300);
        PictureModel picture = PictureActivity.currentPicture;

        content.findViewById(R.id.undo).performClick();
        assertEquals(0, picture.getAllWallLines().size());
        // With the line undone there is nothing left to undo, which the disabled button shows.
        assertFalse(content.findViewById(R.id.undo).isEnabled());
        assertTrue(content.findViewById(R.id.redo).isEnabled());
        content.findViewById(R.id.redo).performClick();
        assertEquals(1, picture.getAllWallLines().size());
        // Redo empties the redo stack and puts the step back on the undo stack.
        assertFalse(picture.getUndoManager().canRedo());
        assertTrue(picture.getUndoManager().canUndo());
        content.findViewById(R.id.menu_create).performClick();
        content.findViewById(R.id.menu_create_rectangle).performClick();
        // The rectangle is dragged downward, from y 300 to y 420.
        drag(first.get().drawView, 40, 300, 120, 420);

        content.findViewById(R.id.edit_left_thermal).performClick();
        // The controller runs the rest of the lifecycle, so the first editor ends as a closed
        // screen would.
        first.pause().stop().destroy();
        ((ThermalApp) RuntimeEnvironment.getApplication()).helper = null;
        start(openEditor(home));
        assertNotSame(picture, PictureActivity.currentPicture);
        assertEquals(1, PictureActivity.currentPicture.getAllWallLines().size());
        assertEquals(1, PictureActivity.currentPicture.getAllNotes().size());
        // The stored rectangle's centre lies midway between its diagonal corners.
        com.bosch.ptmt.thermal.model.WallRectModel rect = PictureActivity.currentPicture.getAllWallRects().get(0);
        // The centre's y must equal the mean of the two corners' y, and point4 lies below point1,
        // matching the downward drag.
        assertEquals((rect.getPoint1().getY() + rect.getPoint4().getY()) / 2, rect.getCenterPoint().y, 0f);
        assertTrue(rect.getPoint4().getY() > rect.getPoint1().getY());
    }

    /** In select mode the menu shows what was tapped last: a line, then a highlighter. */
    @Test
    public void selectionMenuFollowsTheTappedDrawing() {
        ThermalActivity editor = start(openEditor(importImage()));
        View content = editor.findViewById(android.R.id.content);
        content.findViewById(R.id.menu_create).performClick();
        content.findViewById(R.id.menu_create_marker).performClick();
        drag(editor.drawView, 100, 150, 200, 250);
        content.findViewById(R.id.menu_highlighter).performClick();
        drag(editor.drawView, 220, 60, 300, 140);
        content.findViewById(R.id.menu_select).performClick();
        // The popover is fetched once, and the same object must report each new selection.
        com.bosch.ptmt.thermal.ui.popover.MenuPopover menu = editor.popupLayer.getSelectedPopover();

        // (150,200) is the midpoint of the line dragged from (100,150) to (200,250).
        tap(editor.drawView, 150, 200);
        assertSame(PictureActivity.currentPicture.getAllWallLines().get(0), menu.getSelectedWallLine());
        // (260,100) is the midpoint of the highlighter stroke from (220,60) to (300,140), clear of
        // the line.
        tap(editor.drawView, 260, 100);
        assertSame(PictureActivity.currentPicture.getAllHighlighters().get(0), menu.getSelectedHighlighter());
    }

    /** The opacity slider sets the overlay's opacity: progress 45 gives 0.5, shown again on reopening. */
    @Test
    public void opacitySliderSetsTheOverlay() {
        MainActivity home = importImage();
        ActivityController<ThermalActivity> first = openEditor(home);
        ThermalActivity editor = start(first);
        SeekBar slider = editor.findViewById(R.id.gtc_opacity_seekbar);
        assertTrue(slider.isShown());
        // The listener is called directly with fromUser true, as a finger moving the slider would
        // call it.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 45, true);
        assertEquals(0.5, PictureActivity.currentPicture.getOpacity(), 1e-6);
        // Progress 45 gives the same 0.5 on the picture model and on the overlay view.
        assertEquals(0.5f, editor.overlayView.getAlpha(), 1e-6f);

        editor.findViewById(R.id.edit_left_thermal).performClick();
        first.pause().stop().destroy();
        ((ThermalApp) RuntimeEnvironment.getApplication()).helper = null;
        ThermalActivity reopened = start(openEditor(home));
        // The stored opacity is turned back into progress 45 on the new editor's slider.
        assertEquals(45, ((SeekBar) reopened.findViewById(R.id.gtc_opacity_seekbar)).getProgress());
        assertEquals(0.5f, reopened.overlayView.getAlpha(), 1e-6f);
    }

    /** The info button's sheet shows the image's emissivity and reflected temperature. */
    @Test
    public void metadataSheetShowsEmissivityAndReflectedTemperature() {
        ThermalActivity editor = start(openEditor(importImage()));
        editor.findViewById(R.id.thermalInfoBtn).performClick();
        idle();
        // getLatestDialog returns the most recently shown dialog, here the info sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // 0.95 and 21.5 are the emissivity and the reflected temperature written into cameraJpeg's
        // segment.
        assertEquals("0.95", ((TextView) sheet.findViewById(R.id.txtDataEmissivity)).getText().toString());
        assertEquals("21.5 \u2103", ((TextView) sheet.findViewById(R.id.txtDataReflTemp)).getText().toString());
    }

    /**
     * Opens the project from the home grid, its notes (row 1) or to-dos (row 2), creates one named
     * name there and returns the intent that opens it in its screen.
     */
    static Intent createFromList(MainActivity home, int row, String tag, int button, String name) {
        Fragment list = openList(home, row, tag);
        // The button id picks the list: btn_create_note in the notes list, btn_create_todo in the
        // to-do list.
        list.getView().findViewById(button).performClick();
        idle();
        // The naming dialog is a child fragment of the list, under the tag planDialog.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) list.getChildFragmentManager().findFragmentByTag("planDialog");
        ((android.widget.EditText) dialog.getView().findViewById(R.id.note_edit_text)).setText(name);
        dialog.getView().findViewById(R.id.saveButton_note).performClick();
        idle();
        // Saving the dialog starts the note or to-do screen, and that intent is returned for the
        // caller to build.
        return shadowOf(list.requireActivity()).getNextStartedActivity();
    }

    /** A note placed on an image is at the same spot after its image is saved and loaded again. */
    @Test
    public void notePositionOnAnImageSurvivesSaving() {
        // 120.5 and 80.75 are exact in binary floating point, so the JSON round trip can be
        // checked with a zero delta.
        com.bosch.ptmt.thermal.model.NoteModel note = new com.bosch.ptmt.thermal.model.NoteModel("Leak",
                new com.bosch.ptmt.thermal.model.CGPoint(120.5f, 80.75f), app.thermal.AnnotationType.Text,
                new app.ui2.UndoManager(), null, null, "picture");
        com.bosch.ptmt.thermal.model.NoteModel loaded =
                com.bosch.ptmt.thermal.model.NoteModel.fromJSON(note.toJSON(), new app.ui2.UndoManager());
        assertEquals(120.5f, loaded.getPosition().x, 0f);
        assertEquals(80.75f, loaded.getPosition().y, 0f);
        // The position within the image bounds keeps the same y after loading.
        assertEquals(80.75f, loaded.getPositionWithImageBounds().y, 0f);
    }

    /** A text note written in the note screen, linked from its attach menu to the imported image. */
    @Test
    public void noteLinkedToAnImage() {
        MainActivity home = importImage();
        // Row 1 with the tag NotesI opens the notes list, and the screen of the created note
        // "Leak" is built from the returned intent.
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, createFromList(home, 1, "NotesI", R.id.btn_create_note, "Leak")).setup().get();
        ((android.widget.EditText) note.findViewById(R.id.note_editor_text)).setText("Damp patch");
        // The attach menu item starts the attach screen, which is built next from its recorded
        // intent.
        shadowOf(note).clickMenuItem(R.id.note_attachment_icon);
        Intent attachIntent = shadowOf(note).getNextStartedActivity();
        NoteAttachActivity attach = Robolectric.buildActivity(NoteAttachActivity.class, attachIntent).setup().get();
        idle();
        // The first entry in the attach list is the imported image.
        child(attach.recyclerView, 0).findViewById(R.id.thermalListCardView).performClick();
        Intent edit = shadowOf(attach).getNextStartedActivity();
        ActivityController<ThermalActivity> c = Robolectric.buildActivity(ThermalActivity.class, edit).setup();
        ThermalActivity editor = start(c);
        // Opened from the attach flow, the editor starts in note mode, so the tap below places the
        // note.
        assertEquals(app.thermal.ToolMode.Note, editor.drawView.actionMode);
        tap(editor.drawView, 150, 300);
        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Robolectric passes no results between separately built activities, so each result is
        // handed back by hand: from the editor to the attach screen, then from the attach screen
        // to the note screen.
        shadowOf(attach).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(attach).getResultCode());
        shadowOf(note).receiveResult(attachIntent, Activity.RESULT_OK, shadowOf(attach).getResultIntent());
        PictureModel picture = note.project.getPictures().get(0);
        assertEquals(picture.getIdentifier(), note.note.getAttachedIdentifier());
        // The picture holds the very same note object, found by its identifier.
        assertSame(note.note, picture.getNoteById(note.note.getIdentifier()));
        assertEquals("Damp patch", note.note.getNoteElements().get(0).getElementText());

        // The note moved into the image: the notes list, from a restarted store, shows it once.
        ((ThermalApp) RuntimeEnvironment.getApplication()).helper = null;
        // One entry: the note is listed once, not once in the list and again for the image.
        assertEquals(1, ((app.dialog2.NotesListFragment) openList(home, 1, "NotesI")).noteRecyclerView.getAdapter().getItemCount());
    }

    /** A to-do list filled in the to-do screen, linked from its attach menu to the imported image. */
    @Test
    public void todoListLinkedToAnImage() {
        MainActivity home = importImage();
        ToDoActivity todo = Robolectric.buildActivity(ToDoActivity.class, createFromList(home, 2, "Todos", R.id.btn_create_todo, "Windows")).setup().get();
        todo.todoEditText.setText("Seal the frame");
        // Calling onEditorAction with IME_ACTION_DONE commits the typed text as a to-do item, as
        // the keyboard's Done key would.
        todo.onEditorAction(todo.todoEditText, android.view.inputmethod.EditorInfo.IME_ACTION_DONE, null);
        shadowOf(todo).clickMenuItem(R.id.todo_attachment_icon);
        Intent attachIntent = shadowOf(todo).getNextStartedActivity();
        ToDoAttachActivity attach = Robolectric.buildActivity(ToDoAttachActivity.class, attachIntent).setup().get();
        idle();
        child(attach.attachList, 0).findViewById(R.id.thermalListCardView).performClick();
        Intent edit = shadowOf(attach).getNextStartedActivity();
        ThermalActivity editor = start(Robolectric.buildActivity(ThermalActivity.class, edit).setup());
        // A tap at (150,300) places the to-do list on the image, as with the note.
        tap(editor.drawView, 150, 300);
        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(attach).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Results go back in the same order as for the note: editor, attach screen, to-do screen.
        shadowOf(todo).receiveResult(attachIntent, Activity.RESULT_OK, shadowOf(attach).getResultIntent());
        PictureModel picture = todo.project.getPictures().get(0);
        assertEquals(picture.getIdentifier(), todo.note.getAttachedIdentifier());
        assertSame(todo.note, picture.getNoteById(todo.note.getIdentifier()));
        // The first to-do holds the text committed through the Done action.
        assertEquals("Seal the frame", todo.note.getTodos().get(0).getText());

        ((ThermalApp) RuntimeEnvironment.getApplication()).helper = null;
        // From a restarted store the to-do list shows the linked list once.
        assertEquals(1, ((app.dialog2.ToDoListFragment) openList(home, 2, "Todos")).todoRecyclerView.getAdapter().getItemCount());
    }
}
