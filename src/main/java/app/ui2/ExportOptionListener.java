/*
 * Handles two kinds of option click, each set by its own constructor. Kind 0 deletes the selected
 * note, audio note or photo note through NoteActions. Kind 1 builds an image size chooser for a
 * ThermoModel. The generic Object fields hold different types per kind and are cast back in
 * onClick, so a listener must be built with the constructor that matches its kind. Kind 1 renders
 * the export bitmap and measures its JPEG size at two qualities for the option labels. It then
 * wires SaveImageListener and DismissClickListener onto a new sheet and closes the calling dialog.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import util.ordering.AudioNote;
import callbacks.NoteActions;
import callbacks.SelectionListener;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import photo.PhotoNote;
import app.thermal.AnnotationType;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;

/**
 * Kind 0 deletes a note, audio note or photo note; kind 1 opens the image
 * share sheet with a small and an original size option.
 */
public final class ExportOptionListener implements View.OnClickListener {

    public final int kind;
    /**
     * Holds a NoteModel for kind 0 or a ThermoModel for kind 1; context, handler and selection
     * likewise change meaning with the kind.
     */
    public final Comparable subject;
    public final Object context;
    public final Object handler;
    public final Object selection;
    public final BottomSheetDialog dialog;

    public ExportOptionListener(NoteModel note, NoteActions controller, AudioNote todoController,
                                PhotoNote selectedNote, BottomSheetDialog dialog) {
        this.kind = 0;
        this.subject = note;
        this.context = controller;
        this.handler = todoController;
        this.selection = selectedNote;
        this.dialog = dialog;
    }

    public ExportOptionListener(ThermoModel model, FragmentActivity activity, BottomSheetDialog dialog) {
        this.kind = 1;
        this.subject = model;
        this.context = activity;
        this.handler = null;
        // onClick compares this marker string to choose between showing the chooser sheet and
        // sharing the small bitmap directly.
        this.selection = "SingleImage";
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                NoteModel note = (NoteModel) this.subject;
                NoteActions controller = (NoteActions) this.context;
                if (note != null && (note.getNoteType() == AnnotationType.Todos
                        || note.getNoteType() == AnnotationType.Text
                        || note.getNoteType() == AnnotationType.Photo)) {
                    controller.onNoteAction(note, "delete");
                } else if ((AudioNote) this.handler != null) {
                    controller.deleteAudioNote();
                } else {
                    PhotoNote pictureController = (PhotoNote) this.selection;
                    if (pictureController != null) {
                        controller.onPhotoAction(pictureController, "delete");
                    }
                }
                // The shared delete dialog is dismissed in every case, including when nothing was
                // deleted.
                ImportHelper.deleteDialog.dismiss();
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                break;
            }
            default: {
                ThermoModel model = (ThermoModel) this.subject;
                Context ctx = (Context) this.context;
                SelectionListener cb = (SelectionListener) this.handler;
                BottomSheetDialog dialogController = this.dialog;
                if (model != null) {
                    View view = LayoutInflater.from(ctx).inflate(R.layout.export_chooser_option, null);
                    TextView shareAsPDF = view.findViewById(R.id.export_pdf_option);
                    TextView shareAsJPG = view.findViewById(R.id.export_jpg_option);
                    Button cancel = view.findViewById(R.id.option_cancel);
                    view.findViewById(R.id.share_title).setVisibility(View.VISIBLE);
                    Bitmap smallImgBitmap = ThermalUtils.createExportBitmap(model, ctx);
                    Bitmap originalImgBitmap = ThermalUtils.createExportBitmap(model, ctx);
                    // Measure the JPEG size of both variants for the option labels.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // One stream serves both measurements, and reset() between the two compress
                    // calls keeps the second size from including the first image's bytes. For
                    // example, if quality 70 yields 40000 bytes, smallSize is 40000 however large
                    // the quality 100 output turns out to be.
                    smallImgBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                    int smallSize = stream.toByteArray().length;
                    stream.reset();
                    originalImgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    int originalSize = stream.toByteArray().length;
                    shareAsPDF.setText(MessageFormat.format("{0} (~{1})", ctx.getString(R.string.small), ThermalUtils.formatFileSize(smallSize)));
                    shareAsJPG.setText(MessageFormat.format("{0} (~{1})", ctx.getString(R.string.original), ThermalUtils.formatFileSize(originalSize)));
                    cancel.setVisibility(View.VISIBLE);
                    BottomSheetDialog sheet = new BottomSheetDialog(ctx, R.style.SheetDialog);
                    sheet.setContentView(view);
                    // On tablets the peek height comes from ImportHelper.computeSheetHeight
                    // instead of the sheet's default.
                    if (ThermalUtils.isTablet(ctx)) {
                        sheet.getBehavior().setPeekHeight(ImportHelper.computeSheetHeight(ctx, false));
                    }
                    if (((String) this.selection).equals("SingleImage")) {
                        sheet.show();
                    } else {
                        cb.shareImage(smallImgBitmap, "plan1.jpeg", ctx);
                    }
                    // Option 0 saves the small bitmap and option 1 the original one; both
                    // listeners receive the new sheet.
                    shareAsPDF.setOnClickListener(new SaveImageListener(sheet, smallImgBitmap, (FragmentActivity) ctx, 0));
                    shareAsJPG.setOnClickListener(new SaveImageListener(sheet, originalImgBitmap, (FragmentActivity) ctx, 1));
                    cancel.setOnClickListener(new DismissClickListener(sheet, 2));
                    // The calling dialog is closed only after the new sheet is set up, and only if
                    // it is still showing.
                    if (dialogController.isShowing()) {
                        dialogController.dismiss();
                    }
                } else {
                    // Without a model, the share callback, if present, is called with a null
                    // bitmap and a null file name, and the calling dialog still closes.
                    if (cb != null) {
                        cb.shareImage(null, null, ctx);
                    }
                    if (dialogController.isShowing()) {
                        dialogController.dismiss();
                    }
                }
                break;
            }
        }
    }
}
