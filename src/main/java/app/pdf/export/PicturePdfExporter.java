/*
 * Writes a picture's text notes, to-do items and attached photos into a pdfjet PDF, continuing
 * below whatever is already on the current page. addPictureNotes is the entry point: it sorts the
 * picture's notes into text and to-do groups, then calls addTextNotePages, addTodoPages and
 * addPhotoPages in that order, nudging the shared vertical cursor cursorY between sections. Each
 * section draws onto currentPage at cursorY. When cursorY passes a section's threshold, the
 * section increments pageCounter and starts a new page through drawThermoPage, drawPictureLayout
 * or drawPictureBlock. pendingTextNotes and pendingTodos record the notes drawn since the last
 * page break and are emptied when a new page begins.
 */
package app.pdf.export;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import app.settings.ExportSettings;
import app.settings.SettingsProvider;
import app.thermal.AnnotationType;
import app.thermal.settings.ThermalSettings;
import app.pdf.font.FontAdapterHolder;
import app.pdf.layout.Sizes;
import app.pdf.layout.PageLayout;
import app.pdf.layout.PdfTextUtils;
import photo.PhotoNote;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGSize;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTodoModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.pdfjet.Image;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Holds the picture, thermo model and thermal flag that the page-break paths read, on top of the
 * cursor, page and font state inherited from PdfExportBase.
 */
public abstract class PicturePdfExporter extends PdfExportBase {


    /**
     * Kept apart from the inherited context; used for string resources and passed into every
     * page-drawing and note-drawing call.
     */
    public final Context context2;
    /**
     * Never assigned in this class; callers set it before export, and it is handed to
     * drawThermoPage, drawNoteText and each photo's ExportState.
     */
    public ThermoModel thermoModel2;
    /**
     * addPictureNotes reads its own parameter and never assigns this field. addPhotoPages, the
     * page-break paths and drawNoteText use this field, so it must already refer to the picture
     * being exported.
     */
    public PictureModel pictureModel;
    /**
     * Copied from the picture in addPictureNotes. When extraPage is false, the text and to-do page
     * breaks use it to choose between drawPictureLayout and drawPictureBlock.
     */
    public boolean thermalPicture = false;

    /**
     * Receives a text note each time one of its elements is drawn, so a note with several elements
     * appears several times; emptied at every text or to-do page break.
     */
    public final ArrayList pendingTextNotes = new ArrayList();
    /**
     * Receives a to-do note once per drawn item; emptied only at to-do page breaks.
     */
    public final ArrayList pendingTodos = new ArrayList();

    public PicturePdfExporter(Context context) {
        super(context);
        this.context2 = context;
    }

    /**
     * Draws a drawable resource at (xPos, yPos), scaled so its height equals resourceHeight. The
     * scale is resourceHeight divided by the bitmap's pixel height: a 100 px bitmap with
     * resourceHeight 25 gives 0.25. The bitmap is written as PNG to a single cache file,
     * PDFImages.png, which each call overwrites, and is then read back as the image stream. Errors
     * while embedding are swallowed, so a failed image simply leaves the page unchanged.
     */
    @Override
    public final void drawDrawableImage(PDF pdf, Page page, double xPos, double yPos, int resource, float resourceHeight, Context context, int targetDpi) throws IOException {
        Resources resources = context.getResources();
        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException out of this method.
        BitmapDrawable drawable = (BitmapDrawable) resources.getDrawableForDensity(resource, targetDpi);
        Bitmap bitmap = drawable.getBitmap();
        int originalHeight = bitmap.getHeight();
        double scale = resourceHeight / originalHeight;

        // The cache directory comes from the inherited context field, not the context parameter.
        File cacheDir = this.context.getCacheDir();

        File file = new File(cacheDir, "PDFImages.png");
        FileOutputStream fos = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();

        // The stream is opened only if the file write left a file behind. Whatever happens inside
        // the try, finally closes the stream.
        if (file.exists()) {
            Bitmap thin = BitmapFactory.decodeFile(file.getAbsolutePath());
            FileInputStream imageStream1 = new FileInputStream(file);

            try {
                Image image1 = new Image(pdf, imageStream1, 1);
                image1.setPosition(xPos, yPos);
                image1.scaleBy(scale);
                image1.drawOn(page);
            } catch (Exception exception) {

            } finally {
                imageStream1.close();
            }
        }
    }

    /**
     * Entry point for one picture's annotations. It splits the notes by type, resets pageRect,
     * loads the thumbnail outline into a Path and sets thermalPicture. It then runs the text,
     * to-do and photo sections in that order, each gated by its export flag. extraPage is a local
     * that stays false, so from here every page break in the sections takes the picture-page route
     * rather than drawThermoPage.
     */
    public final void addPictureNotes(PDF pdf, PictureModel pictureModel, FontAdapterHolder pdfHelper, boolean notesExport, boolean tasksExport, int orientation) {
        SettingsProvider settingsProvider = ThermalApp.getSettings(ThermalApp.currentActivity);
        // Throws NullPointerException when no settings provider is available. This happens before
        // the null check on pictureModel, so even a null picture fails here first.
        Objects.requireNonNull(settingsProvider);

        boolean extraPage = false;

        // The provider must be a ThermalSettings, otherwise the cast throws; its editor supplies
        // the exportPictures flag read further down.
        ExportSettings settings = ((ThermalSettings) settingsProvider).getEditor();

        ArrayList<NoteModel> textNotes = new ArrayList<NoteModel>();
        ArrayList<NoteModel> todoNotes = new ArrayList<NoteModel>();

        if (pictureModel == null)
            return;

        // Text notes are always kept, to-do notes only when they hold at least one item, and notes
        // of any other type are dropped.
        for (NoteModel note : pictureModel.getAllNotes()) {
            if (note.getNoteType() == AnnotationType.Text) {
                textNotes.add(note);
            } else if (note.getNoteType() == AnnotationType.Todos) {
                if (!note.getTodos().isEmpty()) {
                    todoNotes.add(note);
                }
            }
        }

        // pageRect gets a fresh rectangle; each section later fills it with the outline's bounds
        // through path.computeBounds.
        pageRect = new RectF();
        pageRect = new RectF();
        Path path = new Path();
        Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        thermalPicture = pictureModel.isThermalPicture();

        // Fills path with the thumbnail outline; the sections only read it to compute pageRect.
        pictureModel.getThumbnailPath(path);
        // Leaves a 30-point gap below the existing content before the first section.
        cursorY += 30.0;
        if (!textNotes.isEmpty()) {
            if (notesExport) {
                addTextNotePages(pdf, textNotes, path, pdfHelper, extraPage, notesExport, tasksExport, orientation);
            }
        }
        // The gap added here is undone by the 54-point subtraction at the start of addTodoPages.
        // With no text section, a cursor of 200 goes to 254 and back to 200; after a text section
        // it ends 46 points higher than before.
        if (!todoNotes.isEmpty() && tasksExport) {
            if (!textNotes.isEmpty() && notesExport) {
                cursorY += 8.0;
            } else {
                cursorY += 54.0;
            }
            addTodoPages(pdf, todoNotes, path, pdfHelper, extraPage, notesExport, tasksExport, orientation);
        }

        // Photos depend only on the exportPictures setting and a non-empty photo list, not on
        // notesExport or tasksExport.
        if (settings.exportPictures && pictureModel.getAllPhotoNotes() != null
                && !pictureModel.getAllPhotoNotes().isEmpty()) {
            if (notesExport) {
                // When only text notes were drawn, the cursor is pulled back 54 points before the
                // photo heading.
                if (!textNotes.isEmpty() && todoNotes.isEmpty()) {
                    cursorY -= 54.0;
                }
            }
            addPhotoPages(pdfHelper, pictureModel.getAllPhotoNotes(), pdf, extraPage, notesExport, tasksExport, orientation);
        }
    }

    /**
     * Draws a "photos" heading with a grey rule, then each photo whose folder holds a JPG, with a
     * separator under every image that took up space. Any exception stops the remaining photos and
     * is only printed, leaving cursorY wherever the failure occurred.
     */
    public final void addPhotoPages(FontAdapterHolder pdfHelper, List<PhotoNote> photoPages, PDF pdf, boolean extraPage, boolean notesExport, boolean tasksExport, int orientation) {
        try {
            // A new page starts when the cursor is past 725 or when needsPageBreak judges the
            // photo list too large for the space left.
            if (cursorY > 725 || needsPageBreak(photoPages)) {
                pageCounter = pageCounter + 1;
                if (extraPage) {
                    drawThermoPage(pdf, thermoModel2, context2, true, pdfHelper, pageCounter, notesExport, tasksExport, orientation);
                    if (!notesExport) cursorY += 35;
                } else {
                    // Unlike the text and to-do sections, this branch always uses
                    // drawPictureLayout, whatever thermalPicture holds.
                    PdfDetails pdfDetails = PdfExportBase.createDrawParams(pdf, true, notesExport, tasksExport, pdfHelper);
                    drawPictureLayout(pictureModel, pageCounter, orientation, pdfDetails);
                }
            }
            cursorY += 30;
            double x1 = 64.0;
            // The rule sits 4 points above the cursor, which has just moved down 30.
            double y1 = cursorY - 4;
            // The right end is the page width minus 60, truncated to an int: a 595-point page
            // gives 535.
            double x2 = (int) (currentPage.getWidth() - 64.0F + 4.0F);
            double y2 = cursorY - 4;
            Line line;
            // The loop body runs exactly once, so a single rule is drawn; the later shifts of x1
            // and x2 are not read again.
            for (int i = 0; i < 1; i++) {
                try {
                    line = new Line(x1, y1, x2, y2);
                    line.setWidth(1.0);
                    line.setColor(Color.rgb(colorGrey[0], colorGrey[1], colorGrey[2]));
                    line.drawOn(currentPage);
                } catch (Exception e) {

                }

                x1 += 20.0;
                x2 += 20.0;
            }
            // The heading baseline is 12 points below the rule's cursor; the title goes through
            // ellipsize with the limit 70.
            PdfTextUtils.drawText(64.0, cursorY + 12, pdfHelper.createBodyFont(), currentPage, PdfExportBase.ellipsize(70, context2.getString(R.string.photos)), colorBlack);
            cursorY += 30;
            for (PhotoNote page : photoPages) {
                // A photo whose folder yields an empty path is skipped without moving the cursor.
                String picturePath = ThermalUtils.findJpgInFolder(page.imagePath);
                if (!picturePath.isEmpty()) {
                    // A fresh ExportState per photo carries the export flags and models into
                    // drawPlanImage. Its font factory is the inherited pdfHelper field, while the
                    // parameter pdfHelper is passed separately.
                    ExportState drawParams = new ExportState();
                    drawParams.thermalModel = thermoModel2;
                    drawParams.pageNumber = orientation;
                    drawParams.displayRemarksPage = notesExport;
                    drawParams.displayTodoPage = tasksExport;
                    drawParams.fontFactory = this.pdfHelper;
                    drawParams.displayProjectPage = extraPage;
                    drawParams.pictureModel = pictureModel;
                    // The returned value is the height the image used. Only a positive height
                    // moves the cursor, by that height plus 35, and draws the separator, followed
                    // by a further 5-point gap.
                    double addHeight = drawPlanImage(new File(picturePath), pdf, context2, drawParams, pdfHelper, page.name);
                    if (addHeight > 0) {
                        cursorY += addHeight + 35;
                        double lineX1 = 64.0;
                        double lineY1 = cursorY - 4;
                        double lineX2 = (int) (currentPage.getWidth() - 64.0F + 4.0F);
                        double lineY2 = cursorY - 4;
                        for (int i = 0; i < 1; i++) {
                            try {
                                Line separator = new Line(lineX1, lineY1, lineX2, lineY2);
                                separator.setWidth(1.0);
                                separator.setColor(Color.rgb(colorGrey[0], colorGrey[1], colorGrey[2]));
                                separator.drawOn(currentPage);
                            } catch (Exception e) {

                            }
                            lineX1 += 20.0;
                            lineX2 += 20.0;
                        }
                        cursorY += 5;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws text note elements in batches, each with a grey rule, a "notes" heading and the
     * element's date. The outer loop only checks that some note's first element has an image or
     * non-blank text. Once one does, all notes are consumed from the front of a copy, and the for
     * loop ends after a single pass. Each batch has a height budget. An element that does not fit
     * is marked and the batch ends. The next batch starts again from the same note with a fresh
     * budget and resumes drawing at the marked element.
     */
    public final void addTextNotePages(PDF pdf, ArrayList<NoteModel> textNotes, Path path, FontAdapterHolder pdfHelper, boolean extraPage, boolean notesExport, boolean tasksExport, int orientation) {
        Context context = context2;
        boolean selelectedForAdjustingSpace;

        // A copy is consumed with remove(0), so the caller's list is left intact.
        final ArrayList<NoteModel> notes = new ArrayList<NoteModel>(textNotes);
        cursorY += 24;
        for (int i = 0; i < notes.size(); i++) {

            if (notes.get(i).getNoteElements() != null && !notes.get(i).getNoteElements().isEmpty()
                    && (notes.get(i).getNoteElements().get(0).hasImage()
                    || notes.get(i).getNoteElements().get(0).getElementText().trim().length() > 0)) {
                NoteElementModel elementForHeaderTextAdding = null;

                while (!notes.isEmpty()) {
                    Sizes pdfSizes = PageLayout.notesPageSizes;
                    // The height is truncated to an int before 17 is subtracted, so 300.7 becomes
                    // 283.0.
                    CGSize cgSize = CGSize.Make(pdfSizes.getWidth(), (int) ((CGSize) pdfSizes.notesSize).getHeight() - 17.0F);
                    // The budget starts at 58 for every batch and rises as elements are drawn.
                    float totalNotesElementHeight = 58;
                    selelectedForAdjustingSpace = false;
                    while (true) {
                        if (!notes.isEmpty()) {
                            selelectedForAdjustingSpace = true;
                            NoteModel currentNote = notes.get(0);
                            float noteElementsHeight = totalNotesElementHeight;

                            for (NoteElementModel currentElement : currentNote.getNoteElements()) {

                                if (currentElement.hasImage()
                                        || currentElement.getElementText().trim().length() > 0) {
                                    Log.e("PicturePdfExportBaseFactory", "addTextNotePages: mCurrentPosition "+cursorY);
                                    // Text uses a break threshold of 635, lower than the 725 used
                                    // by the to-do and photo sections.
                                    if (cursorY > 635) {
                                        pendingTextNotes.clear();

                                        try {
                                            pageCounter = pageCounter + 1;

                                            // A thermo page adds 40 points of cursor; the
                                            // picture-page routes add nothing here.
                                            if (extraPage) {
                                                drawThermoPage(pdf, thermoModel2, context2, true, this.pdfHelper, pageCounter, notesExport, tasksExport, orientation);
                                                cursorY += 40;
                                            } else {
                                                if (thermalPicture) {
                                                    PdfDetails pdfDetails = PdfExportBase.createDrawParams(pdf, true, notesExport, tasksExport, this.pdfHelper);
                                                    drawPictureLayout(pictureModel, pageCounter, orientation, pdfDetails);
                                                } else {
                                                    drawPictureBlock(pdf, pictureModel, context2, true, pdfHelper.getCachedFont(), null, pageCounter);
                                                }
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }

                                    // The rule, heading and date are drawn for every element with
                                    // content, before the fit check, including elements already
                                    // drawn in an earlier batch.
                                    try {
                                        double x1 = 64.0;
                                        double y1 = cursorY;
                                        double x2 = (int) (currentPage.getWidth() - 64.0F + 4.0F);
                                        double y2 = cursorY;
                                        for (int place = 0; place < 1; place++) {
                                            try {
                                                Line line = new Line(x1, y1, x2, y2);
                                                line.setWidth(1.0);
                                                line.setColor(Color.rgb(colorGrey[0], colorGrey[1], colorGrey[2]));
                                                line.drawOn(currentPage);
                                            } catch (Exception e) {

                                            }

                                            x1 += 20.0;
                                            x2 += 20.0;
                                        }
                                        String notesTitle = context.getResources().
                                                getString(R.string.notes);

                                        PdfTextUtils.drawText(
                                                64.0,
                                                cursorY + 15,
                                                pdfHelper.createBodyFont(),
                                                currentPage,
                                                PdfExportBase.ellipsize(70, notesTitle), colorBlack);
                                        Date dateToUse = currentElement.getCreated();
                                        // An element without a creation date is labelled with the
                                        // current date and time.
                                        if (dateToUse == null)
                                            dateToUse = new Date();
                                        notesTitle = PdfTextUtils.formatDate(dateToUse);

                                        // The date is right-aligned, starting 108 points from the
                                        // page's right edge.
                                        PdfTextUtils.drawText((int) (currentPage.getWidth() - 44.0F - 64.0F), cursorY + 15, pdfHelper.createTitleFont(), currentPage, notesTitle, colorBlack);

                                    } catch (Exception ex) {
                                        Log.e("PicturePdfExportBaseFactory", " Exception in adding content to note page ", ex);
                                    }

                                    // With no marked element, every element with content is
                                    // considered. After a break, only the marked element and the
                                    // ones after it are drawn.
                                    if (elementForHeaderTextAdding == null || elementForHeaderTextAdding == currentElement) {
                                        double height = cgSize.getHeight();
                                        // An element fits while height − budget − 65 is at least
                                        // 3.13. If the height were 200, the first check gives 77,
                                        // and each drawn element adds 18.13. So five elements fit
                                        // (77 − 4 × 18.13 = 4.48) and the sixth does not.
                                        if (!(3.13f > height - noteElementsHeight - 65.0)) {
                                            pendingTextNotes.add(currentNote);
                                            noteElementsHeight = noteElementsHeight + 18.130001F;
                                            try {
                                                drawNoteText(pdf, currentElement, null, true, false, extraPage,
                                                        pdfHelper.getCachedFont(), pdf, thermalPicture,thermoModel2, pictureModel, context2, path, notesExport, tasksExport,orientation);
                                            } catch (Exception ex) {
                                                Log.e("PicturePdfExportBaseFactory", " Exception in adding content to note page ", ex);
                                            }
                                            elementForHeaderTextAdding = null;
                                        } else { // If the element is very big and doesn't fit in page
                                            elementForHeaderTextAdding = currentElement;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Recomputes pageRect from the thumbnail outline after each note.
                            path.computeBounds(pageRect, true);
                            if (!currentNote.getNoteElements().isEmpty()) {
                                // If Note has either image or only text
                                if (currentNote.getNoteElements().get(0).getElementText().trim().length() > 0) {
                                    // When the first element has text or an image, the budget
                                    // becomes the larger of the old budget plus 5.08 and the
                                    // height used. For example, 58 with one drawn element gives
                                    // max(63.08, 76.13) = 76.13.
                                    totalNotesElementHeight = (float) Math.max(totalNotesElementHeight + 3.08 + 2, noteElementsHeight);
                                } else if (currentNote.getNoteElements().get(0).hasImage()) {
                                    totalNotesElementHeight = (float) Math.max(totalNotesElementHeight + 3.08 + 2, noteElementsHeight);
                                } else {
                                    totalNotesElementHeight = noteElementsHeight;
                                }
                                // A marked element keeps this note at the front, so the next batch
                                // resumes with it.
                                if (elementForHeaderTextAdding != null) {
                                    break;
                                }
                                notes.remove(0);
                            } else {
                                if (elementForHeaderTextAdding != null) {
                                    break;
                                } else {
                                    notes.remove(0);
                                }
                            }

                        } else {
                            break;
                        }
                    }
                    // 25 points separate consecutive batches.
                    cursorY += 25;
                }
                // Push the cursor past the page break threshold when little room is left
                if (cursorY > 665 && cursorY < 725) {
                    // The range is exclusive: 700 becomes 726, just past 725, so the to-do or
                    // photo section opens a new page; 665 and 725 themselves stay unchanged.
                    cursorY = 726;
                }
                break;
            }
        }
    }

    public final void addTodoPages(PDF pdf, ArrayList<NoteModel> todoNotes, Path path, FontAdapterHolder pdfHelper, boolean extraPage, boolean notesExport, boolean tasksExport, int orientation) {
        Context context = context2;
        int i = 0;
        boolean atleastOneNoteWithTodo = false;
        boolean selelectedForAdjustingSpace = false;
        float totalNotesElementHeight = 33;
        NoteTodoModel todoAddedPreviouslyInOnePage = null;

        final ArrayList<NoteModel> notes = new ArrayList<NoteModel>(todoNotes);
        // Drawing happens only if some note's first item has non-blank text; otherwise the method
        // just moves the cursor up.
        for (i = 0; i < notes.size(); i++) {
            if (notes.get(i).getTodos() != null && !notes.get(i).getTodos().isEmpty()
                    && !notes.get(i).getTodos().get(0).getText().trim().isEmpty()) {
                atleastOneNoteWithTodo = true;
                break;
            }
        }
        // Applied even when nothing is drawn; it offsets the 54 or 8 points added by
        // addPictureNotes.
        cursorY = cursorY - 54;
        if (atleastOneNoteWithTodo) {

            while (!notes.isEmpty()) {

                Sizes pdfSizes = PageLayout.notesPageSizes;
                // Same truncate-then-subtract height as the text section: 300.7 becomes 283.0.
                CGSize cgSize = CGSize.Make(pdfSizes.getWidth(), (int) ((CGSize) pdfSizes.notesSize).getHeight() - 17.0F);

                totalNotesElementHeight = 33;
                selelectedForAdjustingSpace = false;

                while (true) {

                    if (!notes.isEmpty()) {
                        NoteModel currentNote = notes.get(0);
                        selelectedForAdjustingSpace = true;
                        float heightBeforeNote = totalNotesElementHeight;

                        if (!currentNote.getTodos().isEmpty()) {
                            cursorY += 30;
                            // The heading is drawn for a new note, when resuming at the note's
                            // first item, or when that first item has empty text.
                            if (todoAddedPreviouslyInOnePage == null || todoAddedPreviouslyInOnePage == currentNote.getTodos().get(0)
                                    || currentNote.getTodos().get(0).getText().isEmpty()) {

                            if (cursorY > 725) {

                                try {
                                    pendingTodos.clear();
                                    pendingTextNotes.clear();
                                    path.computeBounds(pageRect, true);

                                    pageCounter = pageCounter + 1;
                                    if (extraPage) {
                                        drawThermoPage(pdf, thermoModel2, context2, true, pdfHelper, pageCounter, notesExport, tasksExport,orientation);
                                        cursorY += 40;
                                    } else {
                                        if (thermalPicture) {
                                            PdfDetails pdfDetails = PdfExportBase.createDrawParams(pdf, true, notesExport, tasksExport, this.pdfHelper);
                                            drawPictureLayout(pictureModel, pageCounter, orientation, pdfDetails);
                                        } else {
                                            drawPictureBlock(pdf, pictureModel, context2, true, pdfHelper.getCachedFont(), null, pageCounter);
                                        }
                                    }
                                    cursorY += 5;
                                } catch (Exception ex) {
                                    Log.e("PicturePdfExportBaseFactory", " Exception in adding todo page ", ex);
                                }
                            }

                            try {
                                double x1 = 64.0;
                                double y1 = cursorY - 4;
                                double x2 = (int) (currentPage.getWidth() - 64.0F + 4.0F);
                                double y2 = cursorY - 4;
                                Line line;
                                for (int place = 0; place < 1; place++) {
                                    try {
                                        line = new Line(x1, y1, x2, y2);
                                        line.setWidth(1.0);
                                        line.setColor(Color.rgb(colorGrey[0], colorGrey[1], colorGrey[2]));
                                        line.drawOn(currentPage);
                                    } catch (Exception e) {

                                    }

                                    x1 += 20.0;
                                    x2 += 20.0;
                                }
                                String notesTitle = context.getResources().
                                        getString(R.string.to_do);
                                PdfTextUtils.drawText(64.0, cursorY + 12, pdfHelper.createBodyFont(), currentPage, PdfExportBase.ellipsize(70, notesTitle), colorBlack);

                                // Uses the note's creation date, passed straight to formatDate.
                                Date dateToUse = currentNote.getCreatedDate();
                                notesTitle = PdfTextUtils.formatDate(dateToUse);
                                PdfTextUtils.drawText((int) (currentPage.getWidth() - 44.0F - 64.0F), cursorY + 15, pdfHelper.createTitleFont(), currentPage, notesTitle, colorBlack);

                            } catch (Exception ex) {
                                Log.e("PicturePdfExportBaseFactory", " Exception in adding drawing diamond shape ", ex);
                            }

                            todoAddedPreviouslyInOnePage = null;
                            }
                        }

                        // Items start 15 points below the heading's cursor.
                        cursorY += 15;
                        for (NoteTodoModel todo : currentNote.getTodos()) {

                            // Open items are drawn in this first loop and done items in the
                            // second, so done items always follow open ones.
                            if (todoAddedPreviouslyInOnePage == null || todoAddedPreviouslyInOnePage == todo) {
                                if (!todo.isDone()) {
                                    // An item fits while height − budget − 20 is at least 3.13. If
                                    // the height were 100, the first check gives 47, and each item
                                    // adds 5.13. So nine items fit (47 − 8 × 5.13 = 5.96) and the
                                    // tenth does not.
                                    if (3.13f > cgSize.getHeight() - totalNotesElementHeight - 20.0) {
                                        todoAddedPreviouslyInOnePage = todo;
                                        break;
                                    }
                                    totalNotesElementHeight = totalNotesElementHeight + 5.13f;
                                    try {
                                        if (cursorY > 725) {
                                            try {
                                                pendingTodos.clear();
                                                pendingTextNotes.clear();
                                                path.computeBounds(pageRect, true);
                                                pageCounter = pageCounter + 1;
                                                if (extraPage) {
                                                    // A break inside the item loop passes false for both
                                                    // export flags to the page-drawing call, unlike the
                                                    // heading break above.
                                                    drawThermoPage(pdf, thermoModel2, context2, true, pdfHelper, pageCounter, false, false, orientation);
                                                    cursorY += 40;
                                                } else {
                                                    if (thermalPicture) {
                                                        PdfDetails pdfDetails = PdfExportBase.createDrawParams(pdf, true, false, false, this.pdfHelper);
                                                        drawPictureLayout(pictureModel, pageCounter, orientation, pdfDetails);
                                                    } else {
                                                        drawPictureBlock(pdf, pictureModel, context2, true, pdfHelper.getCachedFont(), null, pageCounter);
                                                    }
                                                }
                                                cursorY += 5;
                                            } catch (Exception ex) {

                                            }
                                        }
                                        // The note is added once per drawn item, so it can appear
                                        // several times.
                                        pendingTodos.add(currentNote);
                                        drawNoteText(pdf, null, todo, false, false, extraPage, pdfHelper.getCachedFont(), pdf, thermalPicture,thermoModel2, pictureModel, context2, path, notesExport, tasksExport,orientation);
                                    } catch (Exception ex) {
                                        Log.e("PicturePdfExportBaseFactory", " Exception in adding content to todo page ", ex);
                                    }
                                }
                                // Clearing the marker here lets every later item in the note be
                                // drawn.
                                todoAddedPreviouslyInOnePage = null;
                            }
                        }

                        // Same fit check and page-break handling as the first loop, but for done
                        // items, drawn with the fifth argument true.
                        for (NoteTodoModel todo : currentNote.getTodos()) {
                            if (todoAddedPreviouslyInOnePage == null || todoAddedPreviouslyInOnePage == todo) {
                                if (todo.isDone() == true) {
                                    if (3.13f > cgSize.getHeight() - totalNotesElementHeight - 20.0) {
                                        todoAddedPreviouslyInOnePage = todo;
                                        break;
                                    }
                                    totalNotesElementHeight = totalNotesElementHeight + 5.13f;
                                    try {
                                        if (cursorY > 725) {
                                            try {
                                                pendingTodos.clear();
                                                pendingTextNotes.clear();
                                                path.computeBounds(pageRect, true);
                                                pageCounter = pageCounter + 1;
                                                if (extraPage) {
                                                    drawThermoPage(pdf, thermoModel2, context2, true, pdfHelper, pageCounter, false, false, orientation);
                                                    cursorY += 40;
                                                } else {
                                                    if (thermalPicture) {
                                                        PdfDetails pdfDetails = PdfExportBase.createDrawParams(pdf, true, false, false, this.pdfHelper);
                                                        drawPictureLayout(pictureModel, pageCounter, orientation, pdfDetails);
                                                    } else {
                                                        drawPictureBlock(pdf, pictureModel, context2, true, pdfHelper.getCachedFont(), null, pageCounter);
                                                    }
                                                }
                                                cursorY += 5;

                                            } catch (Exception ex) {

                                            }
                                        }
                                        pendingTodos.add(currentNote);
                                        drawNoteText(pdf, null, todo, false, true, extraPage, pdfHelper.getCachedFont(), pdf, thermalPicture,thermoModel2, pictureModel, context2, path, notesExport, tasksExport,orientation);
                                    } catch (Exception ex) {
                                    }
                                }
                                todoAddedPreviouslyInOnePage = null;
                            }
                        }

                        // A remembered item leaves the note at the front for the next batch.
                        // Otherwise the note is removed, and the budget becomes at least its
                        // starting value plus 5.08: from 33 with three items, max(38.08, 48.39) =
                        // 48.39.
                        if (!currentNote.getTodos().isEmpty()) {
                            if (todoAddedPreviouslyInOnePage != null) {
                                break;
                            } else {
                                totalNotesElementHeight = (float) Math.max(heightBeforeNote + 3.08 + 2, totalNotesElementHeight);
                                notes.remove(0);
                            }
                        } else {
                            if (todoAddedPreviouslyInOnePage != null) {
                                break;
                            } else
                                notes.remove(0);
                        }

                        // Recomputes pageRect from the thumbnail outline after each note.
                        path.computeBounds(pageRect, true);

                    } else {

                        break;
                    }
                }
            }
        }
    }
}
