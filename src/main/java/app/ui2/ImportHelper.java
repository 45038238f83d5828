/*
 * Static helpers that build, show and wire the app's Material bottom sheet dialogs: the
 * export-format chooser, the item share/rename/delete sheet, the note and to-do option sheets, the
 * link-to-do sheet, the highlighter color picker, the delete confirmation and the picture-source
 * chooser. Most methods follow the same path: inflate a layout, look up its views, show or hide
 * rows based on the model and on static flags, show the dialog, then attach listener objects that
 * receive the dialog, the callback and an integer code. On tablets the sheet's peek height comes
 * from computeSheetHeight. Static fields carry state between callers and these methods:
 * showThermoShareSheet reads isShareable, isPending, isPrivateHidden, isProjectShareEnabled and
 * currentProject and stores currentSheet, while showDeleteConfirm stores deleteDialog so
 * dismissAll can close it.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.thermal.ui.ColorPickerAdapter;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTodoModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView;

import callbacks.AudioNoteHost;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import callbacks.ConfirmTarget;
import callbacks.DialogController;
import callbacks.LinkListener;
import callbacks.NoteActions;
import ui.tooltip.BottomSheet;
import ui.tooltip.BottomSheetBuilder;
import util.ordering.AudioNote;
import photo.PhotoNote;
import app.features.FeatureFlags;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper that shows the various bottom sheets and popups of the app.
 *
 */
public abstract class ImportHelper {

    /**
     * Read by showThermoShareSheet, which has no parameter of this name, to decide whether note
     * and to-do items lose their share and rename rows. showExportChooser has a parameter with the
     * same name that hides this field.
     */
    public static boolean isShareable;
    /**
     * Read by showThermoShareSheet and set back to false each time that method runs, so a true
     * value affects only the next share sheet.
     */
    public static boolean isPending;
    public static Boolean isLinkHidden = false;
    public static Boolean isRenameHidden = false;
    public static Boolean isDeleteHidden = false;
    /**
     * Only checked with Boolean.TRUE.equals, so null behaves like false.
     */
    public static Boolean isPrivateHidden = false;
    /**
     * Unboxed with a plain ! in showThermoShareSheet, so it must not be set to null.
     */
    public static Boolean isSheetDismissed = false;
    /**
     * Holds the most recent dialog from showDeleteConfirm so that dismissAll can close it later.
     */
    public static com.google.android.material.bottomsheet.BottomSheetDialog deleteDialog;
    /**
     * Assigned each time showThermoShareSheet runs and used by dismissAll; on tablets its view
     * lookups replace the inflated layout's views.
     */
    public static BottomSheet currentSheet;
    public static PhotoNote currentSelection;
    public static PictureModel currentPicture;


    public static TextView titleView;

    public static NoteModel currentNote;
    public static ThermoModel currentThermo;
    public static AudioNote currentCallback;
    /**
     * Must be non-null before showThermoShareSheet runs for any type other than "Project Model",
     * "Image Model" or "Thermo Model", because its picture and thermo lists are read there.
     */
    public static ProjectModel currentProject;
    /**
     * Only a Boolean.FALSE value grays out and disables the share row of a project sheet; true and
     * null leave it enabled.
     */
    public static Boolean isProjectShareEnabled = true;


    /***
     * Shows a chooser for the export format (PDF or JPG).
     *
     * @param target
     * @param activity
     */
    public static void showExportChooser(final Context activity, final boolean isShareable, final ConfirmTarget target) {

        // Inflated with a null parent, so the dialog's setContentView decides where the view is
        // attached.
        final View botSheetLyt = LayoutInflater.from(activity).inflate(R.layout.export_chooser_option, null);
        // A single mutable holder that is passed to both toggle listeners and to the confirm
        // listener, so all three share the same format choice state; it starts as false.
        AtomicBoolean isJpg = new AtomicBoolean(false);
        View btnopt1 = botSheetLyt.findViewById(R.id.export_pdf_option);
        View btnopt2 = botSheetLyt.findViewById(R.id.export_jpg_option);
        Button btnOpt3;
        Button title;
        btnOpt3 = botSheetLyt.findViewById(R.id.option_cancel);
        // The confirm button is recolored with the divider color when the sheet opens; after that,
        // its look depends only on the toggle listeners that receive it.
        btnOpt3.setBackgroundColor(activity.getColor(R.color.divider_color));
        title = botSheetLyt.findViewById(R.id.share_title);
        ImageView checkbox1 = botSheetLyt.findViewById(R.id.checkIconPdf);
        ImageView checkbox2 = botSheetLyt.findViewById(R.id.checkIconJpg);

        final com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity, R.style.SheetDialog);
        sheet.setContentView(botSheetLyt);

        // On tablets the peek height is set to the portrait third or landscape half returned by
        // computeSheetHeight(activity, false).
        if (ThermalUtils.isTablet(activity)) {
            final int sheetHeight = computeSheetHeight(activity, false);
            sheet.getBehavior().setPeekHeight(sheetHeight);
        }

        sheet.show();

        title.setVisibility(View.GONE);

        // Both toggles get the same isJpg, check icons, confirm button and context; only the last
        // argument differs, 0 for the PDF row and 1 for the JPG row.
        btnopt1.setOnClickListener(new ToggleClickListener(isJpg, checkbox1, checkbox2, btnOpt3, activity, 0));
        btnopt2.setOnClickListener(new ToggleClickListener(isJpg, checkbox1, checkbox2, btnOpt3, activity, 1));

        // The isShareable passed here is the parameter, not the static field of the same name.
        btnOpt3.setOnClickListener(new ConfirmClickListener(target, isShareable, isJpg, sheet));
    }

    /***
     * Shows a ThermoModel Export-Specific Chooser Option
     *
     * @param currentThermoModel current thermo model
     * @param activity           current activity
     */
    public static void showThermoExportChooser(final FragmentActivity activity,
                                               final ThermoModel currentThermoModel) {

        final View botSheetLyt = LayoutInflater.from(activity).inflate(R.layout.export_chooser_option, null);

        View btnopt1 = botSheetLyt.findViewById(R.id.export_pdf_option);
        View btnopt2 = botSheetLyt.findViewById(R.id.export_jpg_option);
        Button btnOpt3;
        Button title;
        btnOpt3 = botSheetLyt.findViewById(R.id.option_cancel);
        title = botSheetLyt.findViewById(R.id.share_title);

        final com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity, R.style.SheetDialog);
        sheet.setContentView(botSheetLyt);

        if (ThermalUtils.isTablet(activity)) {
            final int sheetHeight = computeSheetHeight(activity, false);
            sheet.getBehavior().setPeekHeight(sheetHeight);
        }

        sheet.show();

        title.setVisibility(View.GONE);

        // The PDF row and the cancel button both get a DismissClickListener on this sheet, with
        // codes 3 and 1, while only the JPG row gets the model and the activity for an export.
        btnopt1.setOnClickListener(new DismissClickListener(sheet, 3));

        btnopt2.setOnClickListener(new ExportOptionListener(currentThermoModel, activity, sheet));

        btnOpt3.setOnClickListener(new DismissClickListener(sheet, 1));
    }
    /***
     * Shows a bottom sheet with sharing options.
     *
     * @param title             of the item in question. This can be a pdf, image etc.
     * @param context           current context of application.
     * @param type              which represents which model the file belongs to.
     * @param noteActions       callback interface: An implementation of AudioNoteHost Interface.
     * @param position          position of the item.
     * @param buttonClicked     anchor button.
     * @param condition         decides whether the share option is grayed out for projects.
     */
    public static void showThermoShareSheet(final Context context,
                                            final String title,
                                            final AudioNoteHost noteActions,
                                            final int position,
                                            final String type, View buttonClicked,
                                            billing.ConditionResult condition) {
        final View botSheetLyt = LayoutInflater.from(context)
                .inflate(R.layout.bottomsheet_dialog_overview, null);
        // Filled by getLocationInWindow with the anchor button's window x at index 0 and y at
        // index 1.
        int[] location = new int[2];


        final BottomSheetBuilder builder =
                new BottomSheetBuilder(context);
        builder.b(R.layout.bottomsheet_dialog_overview);
        builder.g = buttonClicked;
        builder.i = Gravity.TOP;
        builder.b = false;
        builder.c = true;
        builder.s = -1;
        builder.h = 4;
        builder.o = new SwitchDispatcher(1);
        //Get  device dimension;
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        //Compute thresholds for placing the sheet
        final int height2 = displayMetrics.heightPixels * 2 / 3 + 100;
        // Placement thresholds: for a 1080 by 1920 screen, height2 is 1920*2/3+100 = 1380 and
        // width is 1080-300 = 780. An anchor at (100, 1500) goes TOP, an anchor at (900, 500) goes
        // START, and an anchor at (100, 500) goes BOTTOM.
        int width = displayMetrics.widthPixels - 300;
        //Get calling position to adjust sheet on that position;
        buttonClicked.getLocationInWindow(location);
        /* Check which side to display sheet  */
        if (location[1] > height2) {
            // The anchor is in the lower part of the window, below height2, so gravity is TOP.
            builder.i = Gravity.TOP;
            builder.l = 0;
            currentSheet = builder.a();
        } else if (location[0] > width) {
            // Reached only when the y test failed; an anchor within 300 px of the right edge gets
            // START.
            builder.i = Gravity.START;
            builder.l = 0;
            currentSheet = builder.a();
        } else {
            // Fallback when the anchor is neither low nor near the right edge.
            builder.i = Gravity.BOTTOM;
            builder.l = 0;
            currentSheet = builder.a();
        }

        // Link Thermal Overview Sheet
        ConstraintLayout linkOverview = botSheetLyt.findViewById(R.id.linkThermo);
        TextView thermoLink = botSheetLyt.findViewById(R.id.thermo_link);

        ImageView shareImage = botSheetLyt.findViewById(R.id.share_icon);
        ImageView linkThermoView = botSheetLyt.findViewById(R.id.link_thermo_icon);
        ImageView proIcon = botSheetLyt.findViewById(R.id.pro_icon);

        //Share Overview Sheet
        TextView shareTitle = botSheetLyt.findViewById(R.id.bottom_sheet_share);
        TextView thermoTitle = botSheetLyt.findViewById(R.id.bottom_sheet_title);
        TextView renameTitle = botSheetLyt.findViewById(R.id.bottom_sheet_rename);
        TextView deleteTitle = botSheetLyt.findViewById(R.id.bottom_sheet_delete);

        ConstraintLayout shareLayout = botSheetLyt.findViewById(R.id.lyt_share);
        ConstraintLayout renameLayout = botSheetLyt.findViewById(R.id.bottomSheetRenameLayout);

        // On tablets every view reference is re-pointed to the views found under currentSheet.l,
        // so all later visibility, text and listener changes act on those views and not on
        // botSheetLyt.
        if (ThermalUtils.isTablet(context)) {
            shareImage = currentSheet.l.findViewById(R.id.share_icon);
            linkThermoView = currentSheet.l.findViewById(R.id.link_thermo_icon);
            shareTitle = currentSheet.l.findViewById(R.id.bottom_sheet_share);
            thermoTitle = currentSheet.l.findViewById(R.id.bottom_sheet_title);
            renameTitle = currentSheet.l.findViewById(R.id.bottom_sheet_rename);
            deleteTitle = currentSheet.l.findViewById(R.id.bottom_sheet_delete);
            linkOverview = currentSheet.l.findViewById(R.id.linkThermo);
            thermoLink = currentSheet.l.findViewById(R.id.thermo_link);
            proIcon = currentSheet.l.findViewById(R.id.pro_icon);
            shareLayout = currentSheet.l.findViewById(R.id.lyt_share);
            renameLayout = currentSheet.l.findViewById(R.id.bottomSheetRenameLayout);
        }

        // Type strings are compared exactly, so a different spelling or case matches no branch.
        // The isShareable here is the static field.
        if ((type.equals("Todo Model") || type.equals("Note Model")) && (isShareable)) {
            renameLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }

        // Audio and photo notes never show the share row, whatever the static flags hold.
        if(type.equals("Audio Note Model") || type.equals("Photo Note Model"))
            shareLayout.setVisibility(View.GONE);

        // Only for types other than project, image and thermo: the share row is grayed when
        // currentProject has no pictures, and the thermo link when it has no thermo entries. Both
        // lists must be non-null.
        if (!(type.equals("Project Model") || type.equals("Image Model") || type.equals("Thermo Model"))) {
            // disable share and thermo link when the project has nothing to offer

            if (currentProject.getPictures().isEmpty()) {
                grayOutShare(shareTitle, shareImage);
            }
            if (currentProject.getThermoList().isEmpty()) {
                grayOutShare(thermoLink, linkThermoView);
            }

        }

        if ("Project Model".equals(type)) {
            // Boolean.FALSE.equals makes a null flag count as enabled.
            if (Boolean.FALSE.equals(isProjectShareEnabled)) {
                shareTitle.setEnabled(false);
                shareTitle.setTextColor(Color.GRAY);
                shareImage.setColorFilter(Color.GRAY);
            }
        }

        if (type.equals("Project Model")) {
            // This branch only recolors the text and icon gray; unlike the branch above it does
            // not call setEnabled(false).
            if (condition.c()) {
                if (!condition.b()) {
                    shareTitle.setTextColor(Color.GRAY);
                    shareImage.setColorFilter(Color.GRAY);
                }
            }
        }
        //link thermo
        linkOverview.setVisibility(View.GONE);

        final com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context);

        // The sheet title comes from ThermalUtils.stripJpgExtension(title).
        thermoTitle.setText(ThermalUtils.stripJpgExtension(title));

        // For a pending, shareable item, the share row is also hidden only when isPrivateHidden is
        // TRUE; the link row is hidden in both branches.
        if ((isPending == true) && (isShareable == true)) {
            if (Boolean.TRUE.equals(isPrivateHidden)) {
                shareLayout.setVisibility(View.GONE);
                linkOverview.setVisibility(View.GONE);
            } else {
                linkOverview.setVisibility(View.GONE);
            }
        }
        // A pending item that is not shareable loses its share row. Otherwise the share text is
        // set and proIcon is made visible, but the later type and FeatureFlags.a() check decides
        // proIcon's final visibility.
        if ((isPending == true) && (isShareable == false)) {
            shareLayout.setVisibility(View.GONE);
            linkOverview.setVisibility(View.GONE);
        } else {
            shareTitle.setText(context.getString(R.string.share));
            proIcon.setVisibility(View.VISIBLE);
        }

        // A View can have only one parent, so the layout is detached before setContentView adds it
        // to the dialog.
        if (botSheetLyt.getParent() != null) {
            ((ViewGroup) botSheetLyt.getParent()).removeView(botSheetLyt);
        }

        // Tablets call currentSheet.c() only while isSheetDismissed is false and then set the flag
        // to true. Phones show the dialog built from botSheetLyt.
        if (ThermalUtils.isTablet(context)) {
            if ((currentSheet != null) && (!isSheetDismissed)) {
                currentSheet.c();
                isSheetDismissed = true;
            }
        } else {
            sheet.setContentView(botSheetLyt);
            sheet.show();
        }

        // Cleared here so the pending state applies to one sheet only.
        isPending = false;
        if (type.equals("Project Model") && FeatureFlags.a()) {
            proIcon.setVisibility(View.VISIBLE);
        } else {
            proIcon.setVisibility(View.GONE);
        }

        // Every listener gets the phone dialog sheet, even on tablets where that dialog is never
        // shown.
        thermoLink.setOnClickListener(new ModelSelectListener(0, sheet, type, noteActions));

        shareTitle.setOnClickListener(new ModelSelectListener(1, sheet, type, noteActions));

        renameTitle.setOnClickListener(new ItemClickListener(sheet, position, noteActions, 0));

        if (!ThermalUtils.isTablet(context)) {
            // A view keeps only its last click listener, so on phones this code-2 listener
            // replaces the code-1 listener set above.
            shareTitle.setOnClickListener(new ModelSelectListener(2, sheet, type, noteActions));
        }

        deleteTitle.setOnClickListener(new DeleteOptionListener(context, title, type, noteActions, position, sheet));
    }

    /***
     * Compute the bottom sheet height displayed to the user. This method expects the caller to pass
     * an option hint to determine.
     * @param context
     * @param computeDoubleThird
     * @return
     */
    public static int computeSheetHeight(Context context, boolean computeDoubleThird){
        // Filled by ThermalUtils.getScreenSizeInto; only its y value is used.
        Point size = new Point();
        ThermalUtils.getScreenSizeInto(context, size);
        int height = 0;
        int _2_3rd = 0;
        // Example with size.y = 1200: landscape gives 600 and portrait gives 400.
        if (ThermalUtils.isLandscape(context)) {
            _2_3rd = size.y / 2;
        }else{
            _2_3rd = size.y / 3;
        }

        // When the flag is true, the result is size.y / 3 in either orientation, so 1200 gives 400
        // even in landscape. When false, the orientation-based value above is returned.
        if(computeDoubleThird){
            height = size.y / 3;
        }else{
            height = _2_3rd;
        }
        return height;
    }

    /**
     * Returns the shown dialog so the caller can keep or dismiss it. getAttachedIdentifier() must
     * be non-null, and note.getName() must be non-null on the attached path.
     */
    public static com.google.android.material.bottomsheet.BottomSheetDialog showNoteOptions(final NoteModel note, final Context activity,
                                       final NoteActions callback, final String linkedItem, Boolean isLinkedItemAvailable) {

        // define a reference to this dialog
        final View botSheetLyt =
                LayoutInflater.from(activity).inflate(R.layout.selected_note_bottomsheet, null);

        final Button editLinkNote = botSheetLyt.findViewById(R.id.btnEditLinkNote);
        final TextView textNote = botSheetLyt.findViewById(R.id.textNote);
        final TextView textTitle = botSheetLyt.findViewById(R.id.textTitle);
        textTitle.setText(note.getName());


        // Only the first element's text is shown. A null or empty element list or null text
        // leaves the layout's default text.
        if (note.getNoteElements() != null && !note.getNoteElements().isEmpty() && note.getNoteElements().get(0).getElementText() != null) {
            textNote.setText(note.getNoteElements().get(0).getElementText());
        }

        final ConstraintLayout layAttached = botSheetLyt.findViewById(R.id.unattached_note_rename_lyt);
        final ConstraintLayout layRenameDelete = botSheetLyt.findViewById(R.id.unattached_note_rename_delete_lyt);
        final ConstraintLayout layUnattachedDelete = botSheetLyt.findViewById(R.id.unattached_note_delete_lyt);

        final ConstraintLayout layAttachedImage = botSheetLyt.findViewById(R.id.image_attached_note_delete_lyt);
        final TextView viewDetails = botSheetLyt.findViewById(R.id.view_details);

        final TextView textTitleAttached = botSheetLyt.findViewById(R.id.textTitle_attached_note);
        final RelativeLayout layoutAttachedItem = botSheetLyt.findViewById(R.id.layout_attached_note);
        final com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);

        sheet.setContentView(botSheetLyt);

        // The attached layout is used only when the identifier is not "0" (case-insensitive) and
        // isLinkedItemAvailable is not TRUE. An identifier of "0" with no linked item shows the
        // rename/delete rows. A TRUE linked flag always takes the else branch and shows the
        // image-delete row.
        if (!((note.getAttachedIdentifier().equalsIgnoreCase("0")) || Boolean.TRUE.equals(isLinkedItemAvailable))) {
            textTitle.setVisibility(View.GONE);
            layoutAttachedItem.setVisibility(View.VISIBLE);
            String s = note.getName();
            // The replace is case-sensitive and removes every ".JPG", then trims spaces: "Wall.JPG
            // " becomes "Wall", but "wall.jpg" stays as it is.
            textTitleAttached.setText(s.replace(".JPG", "").trim());
            layAttachedImage.setVisibility(View.VISIBLE);
            layRenameDelete.setVisibility(View.GONE);
        } else {
            textTitle.setVisibility(View.VISIBLE);
            if (Boolean.TRUE.equals(isLinkedItemAvailable)) {
                String s = "";
                // Uses linkedItem as the title when it is neither null nor empty; otherwise it
                // falls back to the note's name.
                if (linkedItem != null && !linkedItem.isEmpty()) {
                    s = linkedItem;
                } else {
                    s = note.getName();
                }
                textTitle.setText(s);
                layAttachedImage.setVisibility(View.VISIBLE);
                layRenameDelete.setVisibility(View.GONE);
            } else {
                textTitle.setText(note.getName());
                layAttachedImage.setVisibility(View.GONE);
                layRenameDelete.setVisibility(View.VISIBLE);
                layoutAttachedItem.setVisibility(View.GONE);
            }

        }
        if (ThermalUtils.isTablet(activity)) {
            final int sheetHeight = computeSheetHeight(activity, false);
            sheet.getBehavior().setPeekHeight(sheetHeight);
        }

        sheet.show();

        // Menu codes 1, 2 and 3 are used here, delete codes 0 and 1, and dismiss code 0.
        // showTodoOptions passes 0, 4, 5, then 2, 3, and dismiss code 1 to the same listener
        // classes.
        editLinkNote.setOnClickListener(new NoteMenuClickListener(callback, note, sheet, 1));

        layAttached.setOnClickListener(new NoteMenuClickListener(callback, note,sheet, 2));

        viewDetails.setOnClickListener(new NoteMenuClickListener(callback, note,sheet, 3));

        layUnattachedDelete.setOnClickListener(new NoteActionListener(note, activity,callback, sheet,0));

        layAttachedImage.setOnClickListener(new NoteActionListener(note, activity,callback,sheet,1));

        sheet.setOnDismissListener(new NoteOptionsDismissListener(callback, note, 0));
        return sheet;
    }

    public static com.google.android.material.bottomsheet.BottomSheetDialog showTodoOptions(final NoteModel todoModel, final Context activity,
                                       final NoteActions callback) {

        final View botSheetLyt = LayoutInflater.from(activity).inflate(R.layout.selected_todo_bottomsheet, null);

        final Button editLinkNote = botSheetLyt.findViewById(R.id.btnEditLinkNote);
        final TextView firstTextView = botSheetLyt.findViewById(R.id.firstTextView);
        final TextView secondTextView = botSheetLyt.findViewById(R.id.secondTextView);
        final CheckBox firstCheckBox = botSheetLyt.findViewById(R.id.firstCheckBox);
        final CheckBox secondCheckBox = botSheetLyt.findViewById(R.id.secondCheckBox);
        final TextView firstTextLine = botSheetLyt.findViewById(R.id.firstTextLine);
        final TextView secondTextLine = botSheetLyt.findViewById(R.id.secondTextLine);
        final TextView viewDetails = botSheetLyt.findViewById(R.id.view_details);
        final TextView textTitle = botSheetLyt.findViewById(R.id.textTitle_unattached_todo);
        final TextView textTitle_attached = botSheetLyt.findViewById(R.id.textTitle_attached_todo);
        final RelativeLayout layoutAttachedItem = botSheetLyt.findViewById(R.id.layout_attached_todo);
        final View todoSeperator = botSheetLyt.findViewById(R.id.attached_todo_separator);


        fillTodoRows(todoModel, firstTextView, secondTextView,firstTextLine, secondTextLine,
                    firstCheckBox, secondCheckBox);

        final ConstraintLayout layAttached = botSheetLyt.findViewById(R.id.unattached_todo_rename_lyt);
        final ConstraintLayout layRenameDelete = botSheetLyt.findViewById(R.id.unattached_todo_rename_delete_lyt);
        final ConstraintLayout layUnattachedDelete = botSheetLyt.findViewById(R.id.unattached_todo_delete_lyt);
        final ConstraintLayout layAttachedImage = botSheetLyt.findViewById(R.id.image_attached_todo_delete_lyt);

        final com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        sheet.setContentView(botSheetLyt);
        // The identifier must be non-null. Any value other than "0", ignoring case, selects the
        // attached layout with the ".JPG"-stripped name.
        if(!todoModel.getAttachedIdentifier().equalsIgnoreCase("0")){
            textTitle.setVisibility(View.GONE);
            layoutAttachedItem.setVisibility(View.VISIBLE);
            // The separator is hidden on both branches.
            todoSeperator.setVisibility(View.GONE);
            String s = todoModel.getName();
            textTitle_attached.setText(s.replace(".JPG", "").trim());
            layAttachedImage.setVisibility(View.VISIBLE);
            layRenameDelete.setVisibility(View.GONE);
        } else {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(todoModel.getName());
            layoutAttachedItem.setVisibility(View.GONE);
            todoSeperator.setVisibility(View.GONE);
            layAttachedImage.setVisibility(View.GONE);
            layRenameDelete.setVisibility(View.VISIBLE);
        }

        if (ThermalUtils.isTablet(activity)) {
            final int sheetHeight = computeSheetHeight(activity, false);
            sheet.getBehavior().setPeekHeight(sheetHeight);
        }

        sheet.show();

        editLinkNote.setOnClickListener(new NoteMenuClickListener(callback, todoModel,sheet,0));

        layAttached.setOnClickListener(new NoteMenuClickListener(callback, todoModel,sheet,4));

        viewDetails.setOnClickListener(new NoteMenuClickListener(callback, todoModel,sheet,5));

        layUnattachedDelete.setOnClickListener(new NoteActionListener(todoModel, activity,callback, sheet,2));

        layAttachedImage.setOnClickListener(new NoteActionListener(todoModel, activity,callback,sheet,3));

        sheet.setOnDismissListener(new NoteOptionsDismissListener(callback, todoModel, 1));
        return sheet;
    }
    /***
     * Fill the first two ToDo rows with data.
     *
     * @param todoModel
     * @param firstTextView
     * @param secondTextView
     * @param firstTextLine
     * @param secondTextLine
     * @param firstCheckBox
     * @param secondCheckBox
     */
    public static void fillTodoRows(NoteModel todoModel, TextView firstTextView,
                                     TextView secondTextView,TextView firstTextLine,
                                     TextView secondTextLine,
                                    CheckBox firstCheckBox, CheckBox secondCheckBox){
        // Open to-dos come first, and done to-dos are appended to the list returned by
        // getAllOpenTodos. Example: open [A] and done [B, C] give row one A unchecked and row two
        // B checked; C is not shown.
        List<NoteTodoModel> allTodos = todoModel.getAllOpenTodos();
        List<NoteTodoModel> doneTodos = todoModel.getAllDoneTodos();

        allTodos.addAll(doneTodos);

        // Only indices 0 and 1 fill a row, and later items are skipped. With no to-dos, the rows
        // keep the visibility and text defined in the layout.
        for (int i = 0; i < allTodos.size(); i++) {
            switch (i) {
                case 0:
                    firstTextView.setVisibility(View.VISIBLE);
                    firstTextLine.setVisibility(View.VISIBLE);
                    firstCheckBox.setVisibility(View.VISIBLE);
                    // Membership uses equals on the done list. A checkbox is only ever set to
                    // checked here, never cleared, so it relies on the freshly inflated unchecked
                    // state.
                    if (doneTodos.contains(allTodos.get(i))) {
                        firstCheckBox.setChecked(true);
                    }
                    firstTextView.setText(allTodos.get(i).getText());
                    break;
                case 1:
                    secondTextView.setVisibility(View.VISIBLE);
                    secondTextLine.setVisibility(View.VISIBLE);
                    secondCheckBox.setVisibility(View.VISIBLE);
                    secondTextView.setText(allTodos.get(i).getText());
                    if (doneTodos.contains(allTodos.get(i))) {
                        secondCheckBox.setChecked(true);
                    }
                    break;
            }
        }
    }


    /***
     * Return an abbreviated version of the input string.
     *
     * @param input
     * @return
     */
    public static String abbreviate(String input) {
        final String w;
        // Input longer than three characters keeps its first three plus "...": "Kitchen" becomes
        // "Kit..." and "Hall" becomes "Hal...". "Bed" and "" are returned unchanged. Null input
        // throws NullPointerException.
        if (input.length() > 3) {
            String abb = input.substring(0, 3);
            w = abb + "...";
        } else {
            w = input;
        }

        return w;
    }

    public static com.google.android.material.bottomsheet.BottomSheetDialog showColorPicker(final HighlighterModel h,
                                        final Context activity,
                                        final ThermoActivity listener,
                                        final ThermoDrawView thermoDrawView) {
        //@formatter:off
        final View botSheetLyt  = LayoutInflater.from(activity).inflate(R.layout.bottom_color_view, null);

        final RecyclerView colorGrid = botSheetLyt.findViewById(R.id.color_or_width_input_view);
        final ConstraintLayout lyt_delete=  botSheetLyt.findViewById(R.id.deleteLayout);

            colorGrid.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(thermoDrawView);
            colorGrid.setAdapter(colorPickerAdapter);

        // The selection comes from ThermalUtils.getIndexOfValue of the highlighter's color.
        // notifyDataSetChanged makes the already attached adapter redraw with that index.
        colorPickerAdapter.selectedIndex = ThermalUtils.getIndexOfValue(h.getColor());
        colorPickerAdapter.notifyDataSetChanged();
        final com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        sheet.setContentView(botSheetLyt);

        if(ThermalUtils.isTablet(activity)){
            // Passing true returns a third of the screen height in both orientations.
            final int sheetHeight = computeSheetHeight(activity, true);
            sheet.getBehavior().setPeekHeight(sheetHeight);
        }
        sheet.show();
        // The dismiss listener and the delete-row listener both receive the activity listener and
        // the highlighter, with code 0.
        sheet.setOnDismissListener(new ModelDismissListener(0,listener, h));

        lyt_delete.setOnClickListener(new ModelActionListener(0, listener, h));
        return sheet;
    }

    /**
     * Disables the text view so it ignores clicks, and tints both the text and the icon gray. It
     * is used for the share row and for the thermo link row.
     */
    public static  void grayOutShare(TextView thermoLink, ImageView linkThermoView) {

        thermoLink.setEnabled(false);
        thermoLink.setTextColor(Color.GRAY);
        linkThermoView.setColorFilter(Color.GRAY);



    }

    public static void showLinkTodoSheet(final NoteModel todoModel, final Context activity,
                                         final LinkListener callback) {

        final View botSheetLyt = LayoutInflater.from(activity).inflate(R.layout.link_todo_bottomsheet, null);

        final Button editLinkNote = botSheetLyt.findViewById(R.id.btnEditLinkNote);
        final TextView textTitle = botSheetLyt.findViewById(R.id.textTitle);
        final TextView firstTextView = botSheetLyt.findViewById(R.id.firstTextView);
        final TextView secondTextView = botSheetLyt.findViewById(R.id.secondTextView);
        final TextView firstTextLine = botSheetLyt.findViewById(R.id.firstTextLine);
        final TextView secondTextLine = botSheetLyt.findViewById(R.id.secondTextLine);
        final CheckBox firstCheckBox = botSheetLyt.findViewById(R.id.firstCheckBox);
        final CheckBox secondCheckBox = botSheetLyt.findViewById(R.id.secondCheckBox);

        // Fills the same two preview rows as showTodoOptions, using the same open-then-done order.
        fillTodoRows(todoModel, firstTextView, secondTextView, firstTextLine, secondTextLine,
                    firstCheckBox, secondCheckBox);

        textTitle.setText(todoModel.getName());

        final com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        sheet.setContentView(botSheetLyt);

        if (ThermalUtils.isTablet(activity)) {
            final int sheetHeight = computeSheetHeight(activity, false);
            sheet.getBehavior().setPeekHeight(sheetHeight);
        }

        sheet.show();

        // Unlike the other option sheets, this method returns nothing, so only the listeners hold
        // a reference to the dialog.
        editLinkNote.setOnClickListener(new NoteEditClickListener(1, todoModel, callback));

        sheet.setOnDismissListener(new NoteDismissListener(0, todoModel, callback));
    }



    /**
     * Displays a Confirm Dialog to the user prior to deleting an item.
     *
     * @param fileName - name of file to be deleted
     * @param activity current activity
     */
    public static void showDeleteConfirm(final Context activity, final String fileName,
                                         final NoteActions callback, final NoteModel note,
                                         final AudioNote audionote, final PhotoNote photoNote,
                                         final com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        final View botSheetLyt =
                LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_notification_action_delete, null);
        LinearLayout dismiss = botSheetLyt.findViewById(R.id.dismissImageLayout);

        //@formatter:off
        final TextView deleteOption = botSheetLyt.findViewById(R.id.bottom_delete_option);

        // This header text is replaced further down by R.string.delete before the user can tap it.
        deleteOption.setText(activity.getString(R.string.delete_header) );

        // Stored in the static field, replacing any earlier confirm dialog, so that dismissAll can
        // close the latest one.
        deleteDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity, R.style.BottomSheetDialog);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setContentView(botSheetLyt);
        deleteDialog.show();
        // Forced to expanded, so the whole confirmation shows at once and not at a peek height.
        deleteDialog.getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);

        final TextView txtDeleteName = botSheetLyt.findViewById(R.id.deleteItemName);
        final TextView txtDeleteWarning = botSheetLyt.findViewById(R.id.txtDeleteWarning);
        txtDeleteName.setText(ThermalUtils.stripJpgExtension(fileName));
        // The placeholder "%1$s" is swapped by literal text replacement, not by String.format, so
        // the file name is inserted as it is.
        txtDeleteWarning.setText(activity.getResources().getString(R.string.ensure_deletion_of_x).replace("%1$s", ThermalUtils.stripJpgExtension(fileName)));

        deleteOption.setText(activity.getResources().getString(R.string.delete));
        // The delete listener receives the calling options sheet passed in as sheet, together with
        // the note, audio and photo items and the callback, not deleteDialog.
        deleteOption.setOnClickListener(new ExportOptionListener(note, callback,audionote, photoNote,sheet));
        dismiss.setOnClickListener(new DismissClickListener2(0));
    }


    public static void showPictureOptions(final Context context,
                                          final DialogController cancel, final boolean isFromNote) {
        // A null context shows nothing, and no listener is set.
        if ((context != null)) {
            // Define a reference to this dialog
            final View root = LayoutInflater.from(context).inflate(
                    R.layout.dialog_bottom_option_note_picture, null);


            View option1 = root.findViewById(R.id.option_new_photo);
            View option2 = root.findViewById(R.id.option_select_lib);
            LinearLayout option3 = root.findViewById(R.id.option_cancel);
            Button option4 = root.findViewById(R.id.option_remove_photo);
            View seperator =  root.findViewById(R.id.option_remove_photo_separator);
            // The remove-photo button and its separator appear only when the chooser is opened
            // from a note.
            if (isFromNote) {
                option4.setVisibility(View.VISIBLE);
                seperator.setVisibility(View.VISIBLE);
            } else {
                option4.setVisibility(View.GONE);
                seperator.setVisibility(View.GONE);

            }
            final com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context, R.style.SheetDialog);
            sheet.setContentView(root);

            if (ThermalUtils.isTablet(context)) {
                final int sheetHeight = computeSheetHeight(context, false);
                sheet.getBehavior().setPeekHeight(sheetHeight);
            }

            sheet.show();


            option1.setOnClickListener(new PictureOptionClickListener(sheet,cancel,1));

            option2.setOnClickListener(new PictureOptionClickListener(sheet,cancel,2));

            option3.setOnClickListener(new DismissClickListener(sheet, 3));

            // This listener uses a different constructor, taking the controller first and no code,
            // unlike the two coded listeners above.
            option4.setOnClickListener(new PictureOptionClickListener(cancel,sheet));
        }
    }
    /**
     * Dismiss all active dialogs
     */
    public static void dismissAll() {
        // Any exception is caught and ignored. Because both steps share one try, an exception from
        // the currentSheet step skips closing deleteDialog.
        try {
            // The null check covers the case where no share sheet has been built yet; a() is
            // called only when b() returns true.
            if (null != currentSheet && currentSheet.b()) {
                currentSheet.a();
            }
            if (null != deleteDialog && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        } catch (Exception e) {
            @SuppressWarnings("unused")
            String s = e.getMessage();
            //ignore
        }
    }

    /**
     * The sheet must be non-null; a() is called only when b() returns true.
     */
    public static void dismissIfShowing(BottomSheet sheet) {
        if (sheet.b()) {
            sheet.a();
        }
    }
}
