package app.pdf.export;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.CGSize;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTodoModel;
import com.google.android.gms.internal.play_billing.z_2;
import com.pdfjet.Font;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Paragraph;
import com.pdfjet.TextColumn;
import com.pdfjet.TextLine;
import com.tealium.library.s_2;

import app.pdf.font.FontAdapterHolder;
import app.pdf.layout.PageLayout;
import app.pdf.layout.PdfTextUtils;
import app.pdf.page.PageFactory;
import photo.PhotoNote;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws photos, notes and todos into the export PDF
 */

public final class PdfExporter extends PdfExportBase {
    public boolean continued;
    /**
     * True when the next note line begins a note, so that line gets the name, the grey rule and
     * the date. drawNote clears it after the first line, and drawPhoto and drawNote set it back on
     * return.
     */
    public boolean firstTime;
    /**
     * Shared page index. Each draw method overwrites it from its argument, increments it for every
     * new page, and returns it. Because a recursive call writes the same field, the caller's
     * return value still includes the pages that call created.
     */
    public int currentPageIndex;
    public boolean todoSplit;

    public PdfExporter(final Context context) {
        super(context);
    }

    /**
     * Keeps at most 70 characters and appends "..." when it cuts, so a 75-character name becomes
     * 73 characters. Text of 70 characters or fewer is returned as is.
     */
    public static String truncateText(final String text) {
        return text.length() > 70 ? text.substring(0, 70) + "..." : text;
    }

    /**
     * Draws the buffered text as one paragraph in 12-point size at x 92 and the current cursorY,
     * in a column as wide as the page width less 158. The cursor then moves to 2 points below the
     * point where drawing ended.
     */
    public final void drawTextBlock(
            final StringBuilder sb, FontAdapterHolder fontFactory) throws Exception {

        Font f1 = fontFactory.getCachedFont();
        f1.setSize(12f);

        TextColumn textColumn = new TextColumn(0);
        textColumn.setLineBetweenParagraphs(false);
        textColumn.setLineSpacing(1.0);
        Paragraph paragraph = new Paragraph();
        paragraph.setAlignment(3145728);
        TextLine textLine = new TextLine(f1);
        textLine.setText(sb.toString());
        textLine.setColor(colorBlack);
        paragraph.add(textLine);

        textColumn.addParagraph(paragraph);
        textColumn.setPosition(92.0, cursorY);
        textColumn.setSize(PageLayout.pageSize.getWidth() - 128 - 30.0F, 50f);
        // drawOn returns the point where the text ended. Index 1 is its y, and the cursor
        // continues from there.
        float[] finalPos = textColumn.drawOn(currentPage);
        cursorY = finalPos[1] + 2.0F;
    }

    /**
     * Places one photo entry: a grey rule, the truncated name and the formatted date on one row,
     * then the image. A new page is started first if the scaled image would pass y 725 or if the
     * cursor still sits at the reset value 90. Returns the page index; it is unchanged when no jpg
     * is found in the entry's folder.
     */
    public int drawPhoto(
            final PDF pdf,
            Context context,
            FontAdapterHolder fonts,
            int pageCounter,
            final PageFactory factory,
            final PhotoNote photoModel) throws Exception {
        currentPageIndex = pageCounter;

        // get the photo
        String photoPath = ThermalUtils.findJpgInFolder(photoModel.imagePath);
        // No jpg found: nothing is drawn and the caller's index is returned unchanged.
        boolean result = photoPath == null || photoPath.isEmpty();
        if (result) {
            return currentPageIndex;
        }

        // From this point the index comes from the inherited pageCounter, not from the argument.
        // drawPlanPage passes the value it last gave to setPageCounter, so the two agree there.
        currentPageIndex = this.pageCounter;
        Bitmap photoImage;
        photoImage = BitmapFactory.decodeFile(photoPath);
        // The scaled bitmap is used only for its height in the overflow test. The image that is
        // drawn is decoded again from the file further down.
        photoImage = ThermalUtils.scaleToFit(photoImage,
                231f,
                295f);

        double imageHeight = photoImage.getHeight();

        /* Check to see if we are overflowing a page. If so, create a new one*/
        boolean outOfRoom = (cursorY > 725.0 - imageHeight);
        // A cursor of exactly 90 means the list was just reset, so the first photo drawn also
        // opens a page. Example: for a scaled image 295 high, any cursor above 430 (725 − 295)
        // overflows.
        boolean didDrawFir = (cursorY == 90.0);

        // Room is left on this page, so only a 20-point gap is added above the entry.
        if (!outOfRoom && !didDrawFir) {
            cursorY = cursorY + 20.0;
        } else {
            // New page: the cursor restarts at 90, the heading is drawn at (64, 64), and a "Page
            // N" line at (64, 80) takes N from flagCount.
            cursorY = 90.0;
            int pNum = currentPageIndex;
            FontAdapterHolder hfont = fonts;
            hfont.getCachedFont();
            final Page page = factory.createPage(pNum,
                    cursorY,
                    colorLightBlue,
                    pdf);
            currentPage = page;

            final Font headingFont = hfont.createHeadingFont();
            final double locx = 64.0;
            final double locy = 64.0;
            final String string = context.getResources().getString(R.string.photos);
            PdfTextUtils.drawText(locx,
                    locy,
                    headingFont,
                    page,
                    string,
                    colorBlack);

            flagCount++;

            // Draw page title
            final Page page1 = currentPage;
            final String s = context.getString(R.string.page) + ' ' + flagCount;
            final Font l = hfont.getCachedFont();
            final double x = 64.0;
            final double y = 80.0;
            PdfTextUtils.drawText(x,
                    y,
                    l,
                    page1,
                    s,
                    colorBlack);
            // The new page advances the index that is returned and stored through setPageCounter
            // below.
            currentPageIndex++;
        }
        setPageCounter(currentPageIndex);

        cursorY += 10d;

        // The separator rule runs 4 points above the cursor, from x 64 to the page width less 60.
        // For a 612-wide page it ends at 552.
        double x = 64.0;
        double y = cursorY - 4;
        double ww = (int) (currentPage.getWidth() - 64f + 4f);
        double yEnd = cursorY - 4d;

        int[] selectedColor = colorGrey;
        final float cornerRadius = 1;
        Page lastPage = currentPage;
        float step = 20f;
        // cornerRadius is 1, so the body runs once and draws a single line. The 20-point steps
        // after it are not used again.
        for (float n = 0; n < cornerRadius; n++) {
            // A failure while drawing the rule is caught, so the name, date and image are still
            // drawn.
            try {
                final Line line = new Line(x, y, ww, yEnd);
                line.setWidth(1);
                line.setColor(Color.rgb(selectedColor[0],
                        selectedColor[1],
                        selectedColor[2]));
                line.drawOn(lastPage);
            } catch (Exception ignored) {
            }
            x += step;
            ww += step;
        }
        cursorY += 5d;

        final Page page2 = currentPage;
        // Name and date share a baseline 12 points below the cursor. The name is at x 64 in the
        // body font; the date is at the page width less 110, truncated to an int, in the title
        // font.
        String s = truncateText(photoModel.name);
        final Font pf = fonts.createBodyFont();
        PdfTextUtils.drawText(64.0,
                cursorY + 12.0,
                pf,
                page2, s, colorBlack);

        final Page page3 = currentPage;
        s = PdfTextUtils.formatDate(photoModel.createdDate);
        final Font psf = fonts.createTitleFont();
        double px = (float) (currentPage.getWidth() - 46f - 64f);
        PdfTextUtils.drawText((int) px, cursorY + 12.0,
                psf,
                page3, s, colorBlack);

        cursorY = cursorY + 15d;

        // The file is decoded again, and drawBitmapImage is given a 231 x 295 box, 10 points below
        // the cursor. Its return value is added to the cursor together with a 30-point gap.
        final Bitmap decodeFile = BitmapFactory.decodeFile(photoPath);
        final float w = 231f;
        final float h = 295f;
        final Page page = currentPage;
        final double originY = drawBitmapImage(decodeFile, cursorY + 10.0,
                (int) w, (int) h,
                page, pdf, 0);

        // Update the cursorY with the height of the drawn image
        cursorY = cursorY + originY + 30.0;

        // Leaves continued false and firstTime true, which is the state drawNote expects at the
        // start of a note.
        continued = false;
        firstTime = true;

        return currentPageIndex;
    }

    /**
     * Draws one note. It opens a notes page when the cursor is past 665 or at 90. For each
     * non-blank element it cuts a chunk that fits the space left, draws that chunk line by line,
     * and on overflow wraps the rest in a one-element NoteModel drawn by a recursive call. Returns
     * the page index after all chunks.
     */
    public int drawNote(
            final PDF pdf,
            Context context,
            FontAdapterHolder fonts,
            int pageCounter, final PageFactory factory,
            final NoteModel modelItem) throws Exception {
        currentPageIndex = pageCounter;

        List<NoteElementModel> list = modelItem.getNoteElements();
        // Only the first element decides whether the note is drawn; a note without elements is
        // skipped like one whose first element is empty.
        if (list.isEmpty()) {
            return currentPageIndex;
        }
        NoteElementModel noteElementModel = list.get(0);
        String elem0Text = noteElementModel.getElementText();
        boolean shouldPrint = elem0Text != null &&
                              !elem0Text.isEmpty();
        if (!shouldPrint) {
            return currentPageIndex;
        }

        // Because 90 is the reset value, the first printable note after drawPageList's reset
        // always opens a page.
        boolean outOfRoom = (cursorY > 665.0 || cursorY == 90.0);
        if (outOfRoom) {
            cursorY = 90.0;
            int pNum = currentPageIndex;
            FontAdapterHolder hfont = fonts;
            hfont.getCachedFont();
            final Page page = factory.createPage(pNum,
                    cursorY,
                    colorLightBlue,
                    pdf);
            currentPage = page;

            final Font headingFont = hfont.createHeadingFont();
            final double locx = 64.0;
            final double locy = 64.0;
            final String string = context.getResources().getString(R.string.notes);
            PdfTextUtils.drawText(locx,
                    locy,
                    headingFont,
                    page,
                    string,
                    colorBlack);

            // scratchY supplies the N of the "Page N" line on notes pages.
            scratchY++;

            // Draw page title
            final Page page1 = currentPage;
            final String s = context.getString(R.string.page) + ' ' + scratchY;
            final Font l = hfont.getCachedFont();
            final double x = 64.0;
            final double y = 80.0;
            PdfTextUtils.drawText(x,
                    y,
                    l,
                    page1,
                    s,
                    colorBlack);
            currentPageIndex++;
        }
        setPageCounter(currentPageIndex);

        // Filled when an element does not fit. It is a copy of the note whose single element holds
        // the leftover text, and it is drawn by the recursive call after the loop.
        NoteModel newNoteModel = null;

        // Each element gets its own buffer, so the length checks below measure that element's
        // text.
        for (NoteElementModel temp : modelItem.getNoteElements()) {
            StringBuilder sb = new StringBuilder();

            // Elements made only of whitespace are skipped entirely and move the cursor not at
            // all.
            if (temp.getElementText().trim().length() > 0) {
                String val = temp.getElementText();
                CGSize size = (CGSize) PageLayout.pageSize.size;
                cursorY += 10f;

                // threshold is a line budget: the height left below the cursor divided by 24
                // points per line. On a note's first chunk it is reduced by 2 to leave room for
                // the title row. Example: a page height of 842 and a cursor of 110 give (842 −
                // 110) / 24 = 30.5, cut to 30, so 28 lines when not continued.
                int threshold = (int) (((int) size.getHeight() - cursorY)
                        / 24.0);
                // The continued branch computes the same value again, so only a first chunk loses
                // the 2 lines.
                if (continued) {
                    threshold = (int) (((int) size.getHeight() - cursorY)
                            / 24.0);
                } else {
                    threshold -= 2;
                }

                // Words are split on single spaces and each is appended with one space. This keeps
                // the buffer length close to the source length, which the remainder cut below
                // depends on.
                String[] s = val.split(String.valueOf(' '));

                int j = 0;
                // limit counts estimated lines: one for each embedded newline, plus one each time
                // j has collected 50 characters of words. Once limit passes threshold no more text
                // is appended, but the loop still runs to the last word.
                int limit = 0;
                for (String part : s) {
                    if (limit <= threshold) {
                        if (part.contains("\n")) {
                            // The -1 limit keeps trailing empty strings, so "a\n" gives ["a", ""]
                            // and its newline is kept. Every piece except the last ends a line;
                            // the last piece is followed by a space like a normal word.
                            String[] sub = part.split("\n", -1);
                            for (int k = 0; k < sub.length - 1; k++) {
                                if (limit <= threshold) {
                                    sb.append(sub[k]).append("\n");
                                    limit++;
                                }
                            }
                            if (limit <= threshold) {
                                sb.append(sub[sub.length - 1]).append(" ");
                            }
                        } else {
                            sb.append(part).append(" ");
                        }
                    }

                    j += part.length();
                    if (j >= 50) {
                        // Example: with threshold 0, a 60-character first word is still appended
                        // because limit is 0. j then reaches 60, limit becomes 1, and every later
                        // word is left out.
                        limit++;
                        j = 0;
                    }
                }

                String[] splitText;
                // trim ignores newlines only at the ends, so the chunk is drawn one TextColumn per
                // line only when it has an inner newline. split without a limit drops trailing
                // empty lines.
                if (sb.toString().trim().contains("\n")) {
                    splitText = sb.toString().split("\n");
                } else {
                    splitText = new String[]{sb.toString()};
                }

                // Draw the note body
                float[] finalPos = null;
                // Each line gets its own column at x 64, as wide as the page less 128, starting at
                // the current cursor.
                for (String currentNote : splitText) {
                    double yPosition = cursorY;
                    TextColumn textColumn = new TextColumn(0);
                    textColumn.setLineBetweenParagraphs(true);
                    textColumn.setLineSpacing(1.0);
                    Paragraph nameParagraph = new Paragraph();
                    nameParagraph.setAlignment(0);
                    Paragraph detailsParagraph = new Paragraph();
                    detailsParagraph.setAlignment(0);

                    detailsParagraph.setAlignment(3145728);


                    //add paragraph for title
                    final Font nf = fonts.createBodyFont();
                    TextLine textLine = new TextLine(nf);
                    String s1 = truncateText(modelItem.getName());
                    textLine.setText(s1);
                    final int[] c = colorBlack;
                    textLine.setColor(c);
                    nameParagraph.add(textLine);

                    //add paragraph for the note text
                    final Font blf = fonts.getCachedFont();
                    TextLine detailsText = new TextLine(blf);
                    detailsText.setText(currentNote);
                    detailsText.setColor(c);
                    detailsParagraph.add(detailsText);

                    // The name paragraph is added only on the first line of a fresh note, so a
                    // continued chunk shows its text alone.
                    if (!continued && firstTime) {
                        textColumn.addParagraph(nameParagraph);
                    }
                    textColumn.addParagraph(detailsParagraph);

                    textColumn.setPosition(64.0, cursorY);
                    textColumn.setSize(PageLayout.pageSize.getWidth() - 128, 50f);
                    finalPos = textColumn.drawOn(currentPage);
                    Log.d("NotesAndTodosExportFactory", "drawNoteDetailUnattached: continued: " + continued + " firsttime: " + firstTime + " string:" + currentNote);
                    // After the first line of a fresh note: firstTime is cleared, the grey rule is
                    // drawn 10 points above the line's top, and the date is drawn at the page
                    // width less 108 at the y where the line started, so name and date share a
                    // row.
                    if (!continued && firstTime) {
                        firstTime = false;
                        double x = 64.0;
                        double y = cursorY - 10.0;
                        double ww = (int) (currentPage.getWidth() - 64f + 4f);
                        double yEnd = cursorY - 10.0;

                        int[] selectedColor = colorGrey;
                        final float cornerRadius = 1;
                        Page lastPage = currentPage;
                        float step = 20f;
                        for (float n = 0; n < cornerRadius; n++) {
                            try {
                                final Line line = new Line(x, y, ww, yEnd);
                                line.setWidth(1);
                                line.setColor(Color.rgb(selectedColor[0],
                                        selectedColor[1],
                                        selectedColor[2]));
                                line.drawOn(lastPage);
                            } catch (Exception ignored) {
                            }
                            x += step;
                            ww += step;
                        }

                        Paragraph dateParagraph = new Paragraph();
                        dateParagraph.setAlignment(2);

                        //add paragraph for the date
                        final Font psf = fonts.createTitleFont();
                        TextLine dateText = new TextLine(psf);
                        String sev = PdfTextUtils.formatDate(modelItem.getCreatedDate());
                        dateText.setText(sev);
                        dateParagraph.add(dateText);
                        TextColumn dataC = new TextColumn(0);
                        dataC.setLineBetweenParagraphs(false);
                        dataC.setLineSpacing(1.0);
                        dataC.addParagraph(dateParagraph);
                        // Example: a 612-wide page places the date column at x 504.
                        int sex = (int) (currentPage.getWidth() - 44f - 64f);
                        dataC.setPosition(sex, yPosition);
                        dataC.setSize(325f, 50f);
                        dataC.drawOn(currentPage);

                    }
                    // Each line moves the cursor 4 points past where it ended, and the next line
                    // starts from there.
                    cursorY = finalPos[1] + 4.0F;
                }
                // After the last line the cursor is set again from that line's end, 4.8 points
                // past it, so an element ends 0.8 points lower than a line does.
                cursorY = finalPos[1] + 4.8F;

                // Overflow happens when the buffer is shorter than the element text, meaning words
                // were left out, or when the cursor reached 665. If only the cursor ran out and
                // the whole text fit, the state is set back to a fresh note. Otherwise the rest is
                // treated as a continuation.
                if (temp.getElementText().length() > sb.length() ||
                        cursorY >= 665.0) {
                    firstTime = false;
                    continued = true;
                    if (temp.getElementText().length() <= sb.length()
                            && cursorY >= 665.0) {
                        continued = false;
                        firstTime = true;
                    }

                    // The cut starts at sb.length() − 1 to allow for the space appended after the
                    // last word. Example: for "aa bb cc" with "aa bb " kept (6 characters),
                    // substring(5) gives " cc". If everything was kept, "aa bb cc " has 9
                    // characters and substring(8) gives "".
                    val = temp.getElementText().substring(sb.length() - 1);
                    if (!val.trim().isEmpty()) {
                        // The copy keeps the note's folder, name, date and identifiers and holds
                        // one element with the leftover text, the element's image identifier and
                        // its image folder. The break ends the element loop at once.
                        newNoteModel = new NoteModel();
                        newNoteModel.setImagesFolder(modelItem.getImagesFolder());
                        newNoteModel.setName(modelItem.getName());
                        newNoteModel.setCreatedDate(modelItem.getCreatedDate());
                        newNoteModel.setProjectIdentifier(modelItem.getProjectIdentifier());
                        newNoteModel.setIdentifier(modelItem.getIdentifier());
                        List<NoteElementModel> itemL = new ArrayList<>();
                        NoteElementModel noteElementModel1 = new NoteElementModel(val,
                                temp.getImageIdentifier(),
                                null, temp.getImageFolder());
                        itemL.add(noteElementModel1);
                        newNoteModel.setNoteElements(itemL);
                        break;
                    }
                }
                // Reached only when no remainder note was made, because the break skips it. A
                // remainder leaves continued set, so the recursive call draws without the name row
                // and with the larger line budget.
                continued = false;
            }
        }
        // The recursive call's return value is not kept. currentPageIndex is the field it updated,
        // so the value returned below still counts its pages.
        if (newNoteModel != null) {
            final NoteModel newNote = newNoteModel;
            drawNote(pdf, context, fonts, currentPageIndex,
                    factory, newNote);
        }

        // Reset once the whole note, including any recursion, is finished.
        continued = false;
        firstTime = true;

        return currentPageIndex;
    }

    public int drawTodos(
            final PDF pdf,
            Context context,
            FontAdapterHolder fonts,
            int pageCounter, final PageFactory factory,
            final NoteModel modelItem,
            boolean reattached) throws Exception {
        currentPageIndex = pageCounter;

        NoteModel newNoteModel = null;

        // calculate vertical position
        boolean outOfRoom = (cursorY > 665.0 || cursorY == 90.0);
        if (outOfRoom) {
            // A recursive call starts the new page's cursor at 100 instead of 80.
            cursorY = (reattached) ? 100.0 : 80.0;
            int pNum = currentPageIndex;
            FontAdapterHolder lfont = fonts;
            lfont.getCachedFont();
            final Page page = factory.createPage(pNum,
                    cursorY,
                    colorLightBlue,
                    pdf);
            currentPage = page;

            final Font headingFont = lfont.createHeadingFont();
            final double locx = 64.0;
            final double locy = 64.0;
            final String string = context.getResources().getString(R.string.todos);
            PdfTextUtils.drawText(locx,
                    locy,
                    headingFont,
                    page,
                    string,
                    colorBlack);

            scratchHeight++;

            // Draw page title
            final Page page1 = currentPage;
            final String s = context.getString(R.string.page) + ' ' + scratchHeight;
            final Font l = lfont.getCachedFont();
            final double x = 64.0;
            final double y = 80.0;
            PdfTextUtils.drawText(x,
                    y,
                    l,
                    page1,
                    s,
                    colorBlack);
            currentPageIndex++;
        } else {
            // Same page: a 20-point gap goes above this note.
            cursorY += 20.0;
        }
        setPageCounter(currentPageIndex);

        boolean shouldPrint = modelItem.getTodos().size() > 0;
        if (!shouldPrint) {
            continued = false;
            return currentPageIndex;
        }
        List<String> completedIdList = new ArrayList<>();

        // The title row is drawn only for a fresh note, not for a continuation.
        boolean doneNow = !continued;
        if (doneNow) {

            // The recursive call still sees the cursor above 665, so its own page check fires. The
            // index it reaches comes back through the shared currentPageIndex.
            outOfRoom = (cursorY > 665.0);
            if (outOfRoom) {
                // no room left for the title, draw the whole note again on a new page
                drawTodos(pdf, context, fonts, currentPageIndex, factory, modelItem, true);
                continued = false;
                return currentPageIndex;
            }
            cursorY += 20.0;

            double x = 64.0;
            double y = cursorY - 4;
            double ww = (int) (currentPage.getWidth() - 64f + 4f);
            double yEnd = cursorY - 4d;
            int[] selectedColor = colorGrey;
            final float cornerRadius = 1;
            Page lastPage = currentPage;
            float step = 20f;

            for (float n = 0; n < cornerRadius; n++) {
                try {
                    final Line line = new Line(x, y, ww, yEnd);
                    line.setWidth(1);
                    line.setColor(Color.rgb(selectedColor[0],
                            selectedColor[1],
                            selectedColor[2]));
                    line.drawOn(lastPage);
                } catch (Exception ignored) {
                }
                x += step;
                ww += step;
            }

            // draw the note title and creation date
            Page xPage = currentPage;
            String s = truncateText(modelItem.getName()) + " ";
            final Font bf = fonts.createBodyFont();
            double px = 64.0;
            double py = cursorY + 15.0;
            PdfTextUtils.drawText(px, py, bf, xPage, s, colorBlack);

            final Page page3 = currentPage;
            s = PdfTextUtils.formatDate(modelItem.getCreatedDate());
            final Font psf = fonts.createTitleFont();
            // The date sits at the page width less 110, the same place drawPhoto uses.
            px = (float) (currentPage.getWidth() - 46f - 64f);
            py = cursorY + 15.0;
            PdfTextUtils.drawText((int) px,
                    py,
                    psf,
                    page3,
                    s,
                    colorBlack);

            cursorY = cursorY + 30d;
        }

        for (final NoteTodoModel todoModel : modelItem.getTodos()) {
            if (!todoModel.isDone()) {
                StringBuilder sb = new StringBuilder();
                double yPosition = cursorY;

                cursorY += 6f;

                outOfRoom = (cursorY >= 665.0);
                if (outOfRoom) {
                    continued = true;
                    newNoteModel = new NoteModel();
                    for (final NoteTodoModel currentTodo : modelItem.getTodos()) {
                        if (!(completedIdList.contains(currentTodo.getIdentifier()))) {
                            newNoteModel.addTodoWithoutUndo(currentTodo);
                        }
                    }
                    break;
                }

                String val = todoModel.getText();
                // Here the budget uses 30 points per line and the current page's own height.
                // Example: a height of 842 and a cursor of 600 give 242 / 30 = 8.
                int threshold = (int) ((currentPage.getHeight() - cursorY) / 30.0);
                // Same word and newline chunking as in drawNote: limit rises for each newline and
                // for each 50 characters of words.
                String[] s = val.split(String.valueOf(' '));
                boolean ranOut = false;

                int j = 0;
                int limit = 0;
                for (String part : s) {
                    if (limit <= threshold) {
                        if (part.contains("\n")) {
                            String[] sub = part.split("\n", -1);
                            for (int k = 0; k < sub.length - 1; k++) {
                                if (limit <= threshold) {
                                    sb.append(sub[k]).append("\n");
                                    limit++;
                                }
                            }
                            if (limit <= threshold) {
                                sb.append(sub[sub.length - 1]).append(" ");
                            }
                        } else {
                            sb.append(part).append(" ");
                        }
                    }

                    j += part.length();
                    if (j >= 50) {
                        limit++;
                        j = 0;
                    }
                }


                // The chunk is drawn at x 92, and the cursor ends 2 points below the text.
                drawTextBlock(sb, fonts);

                cursorY += 6f;

                //create draw the checkmark, position it so it is aligned with the first line
                double diff = cursorY - yPosition;
                if (!todoSplit) {
                    if (todoModel.isDone()) {
                        final Page page = currentPage;
                        double adder = cursorY + 3.5 - diff;
                        drawIcon(pdf, page, adder, R.drawable.checkmark_completed_todo);
                    } else {
                        final Page page = currentPage;
                        double cursorYPlus = cursorY + 3.5;
                        double cursorYMinus = cursorYPlus - diff;
                        drawIcon(pdf, page, cursorYMinus, R.drawable.checkmark_incomplete_todo);
                    }
                }
                todoSplit = false;

                // Add text beyond chunk to a new note
                if (sb.length() != 0) {
                    ranOut = todoModel.getText().length() > sb.length();
                    if (ranOut) {
                        continued = true;
                        String split = todoModel.getText().substring(sb.length() - 1);
                        if (!split.trim().isEmpty()) {
                            todoSplit = true;
                            newNoteModel = new NoteModel();
                            newNoteModel.setCreatedDate(modelItem.getCreatedDate());
                            newNoteModel.setProjectIdentifier(modelItem.getProjectIdentifier());
                            newNoteModel.setIdentifier(modelItem.getIdentifier());
                            NoteTodoModel newTodo = new NoteTodoModel(todoModel.getIdentifier(), split);
                            newNoteModel.addTodoWithoutUndo(newTodo);
                            for (NoteTodoModel currentTodo : modelItem.getTodos()) {
                                if (!(completedIdList.contains(currentTodo.getIdentifier())) &&
                                        !currentTodo.getIdentifier().equalsIgnoreCase(todoModel.getIdentifier())) {
                                    newNoteModel.addTodoWithoutUndo(currentTodo);
                                }
                            }
                            break;
                        }
                    }
                }
                completedIdList.add(todoModel.getIdentifier());
                continued = false;
            }
        }

        // Draw completed
        if (newNoteModel == null) {
            for (final NoteTodoModel todoModel : modelItem.getTodos()) {

                if (todoModel.isDone()) {
                    StringBuilder sb = new StringBuilder();
                    double yPosition = cursorY;

                    cursorY += 6f;

                    outOfRoom = (cursorY >= 665.0);
                    if (outOfRoom) {
                        continued = true;
                        newNoteModel = new NoteModel();
                        for (final NoteTodoModel currentTodo : modelItem.getTodos()) {
                            if (!(completedIdList.contains(currentTodo.getIdentifier()))) {
                                newNoteModel.addTodoWithoutUndo(currentTodo);
                            }
                        }
                        break;
                    }

                    String val = todoModel.getText();
                    // Same 30-point line budget against the page height as in the first pass.
                    int threshold = (int) ((currentPage.getHeight() - cursorY) / 30.0);
                    String[] s = val.split(String.valueOf(' '));
                    boolean ranOut = false;

                    int j = 0;
                    int limit = 0;
                    for (String part : s) {
                        if (limit <= threshold) {
                            if (part.contains("\n")) {
                                String[] sub = part.split("\n", -1);
                                for (int k = 0; k < sub.length - 1; k++) {
                                    if (limit <= threshold) {
                                        sb.append(sub[k]).append("\n");
                                        limit++;
                                    }
                                }
                                if (limit <= threshold) {
                                    sb.append(sub[sub.length - 1]).append(" ");
                                }
                            } else {
                                sb.append(part).append(" ");
                            }
                        }

                        j += part.length();
                        if (j >= 50) {
                            limit++;
                            j = 0;
                        }
                    }


                    drawTextBlock(sb, fonts);

                    cursorY += 6f;

                    //create draw the checkmark, position it so it is aligned with the first line
                    double diff = cursorY - yPosition;
                    // In this pass isDone is always true, so the completed icon is the one
                    // reached, placed at yPosition + 3.5.
                    if (!todoSplit) {
                        if (todoModel.isDone()) {
                            final Page page = currentPage;
                            double adder = cursorY + 3.5 - diff;
                            drawIcon(pdf, page, adder, R.drawable.checkmark_completed_todo);
                        } else {
                            final Page page = currentPage;
                            double cursorYPlus = cursorY + 3.5;
                            double cursorYMinus = cursorYPlus - diff;
                            drawIcon(pdf, page, cursorYMinus, R.drawable.checkmark_incomplete_todo);
                        }
                    }
                    todoSplit = false;

                    // Add text beyond chunk to a new note
                    if (sb.length() != 0) {
                        ranOut = todoModel.getText().length() > sb.length();
                        if (ranOut) {
                            continued = true;
                            String split = todoModel.getText().substring(sb.length() - 1);
                            if (!split.trim().isEmpty()) {
                                todoSplit = true;
                                newNoteModel = new NoteModel();
                                newNoteModel.setCreatedDate(modelItem.getCreatedDate());
                                newNoteModel.setProjectIdentifier(modelItem.getProjectIdentifier());
                                newNoteModel.setIdentifier(modelItem.getIdentifier());
                                NoteTodoModel newTodo = new NoteTodoModel(todoModel.getIdentifier(), split);
                                newNoteModel.addTodoWithoutUndo(newTodo);
                                for (NoteTodoModel currentTodo : modelItem.getTodos()) {
                                    if (!(completedIdList.contains(currentTodo.getIdentifier())) &&
                                            !currentTodo.getIdentifier().equalsIgnoreCase(todoModel.getIdentifier())) {
                                        newNoteModel.addTodoWithoutUndo(currentTodo);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    completedIdList.add(todoModel.getIdentifier());
                    continued = false;
                }
            }
        }

        // The remainder is always drawn as a continuation. The index it reaches comes back through
        // currentPageIndex.
        if (newNoteModel != null) {
            drawTodos(pdf, context, fonts, currentPageIndex, factory, newNoteModel, true);
        }

        continued = false;

        return currentPageIndex;
    }

    /**
     * Entry point for the photo section. It gets a page factory, builds a FontAdapterHolder from
     * the inherited document when fonts is null, and resets the cursor to 90 so the first photo
     * drawn opens a page. Each photo's returned index is passed to the next photo. Any exception
     * ends the loop without a report, and the inherited pageCounter is returned.
     */
    @Override
    public int drawPlanPage(final PDF pdf,
                            Context context,
                            FontAdapterHolder fonts,
                            int pageCounter,
                            final List<PhotoNote> NoteModels) {
        int pageCounter1 = pageCounter;
        PageFactory factory;
        try {
            // look up the page layout
            z_2 pageLayout = s_2.o("PAGE");
            // When the lookup gives null, nothing is drawn and the caller's counter is returned.
            if (pageLayout == null) {
                return pageCounter1;
            }

            String pageLayoutConstant = "SKETCH";
            factory = pageLayout.i(pageLayoutConstant);

            setPageCounter(pageCounter);

            FontAdapterHolder lfont = fonts;
            if (lfont == null) {
                lfont = new FontAdapterHolder(document, context);
                fonts = lfont;
            }

            cursorY = 90.0;
            final List<PhotoNote> reportContent = NoteModels;
            // The index returned by each drawPhoto call becomes the argument for the next one and
            // is stored with setPageCounter.
            for (PhotoNote photoModel : reportContent) {
                // place each photo into the current pdf
                int i1 = pageCounter;
                FontAdapterHolder lfont1 = fonts;
                pageCounter = drawPhoto(pdf, context, lfont1, i1,
                        factory, photoModel);
                setPageCounter(pageCounter);
            }

        } catch (Exception ignored) {
        }

        // Returned even after an exception, so the caller gets the counter as last stored before
        // the failure.
        pageCounter1 = this.pageCounter;

        return pageCounter1;
    }

    @Override
    public int drawPageList(final PDF pdf,
                            ArrayList<NoteModel> remarkModels,
                            ArrayList<NoteModel> todoModels,
                            Context context,
                            FontAdapterHolder fonts,
                            int pageCounter) {
        int pageCounter1 = pageCounter;
        PageFactory factory;
        try {
            // look up the page layout
            z_2 pageLayout = s_2.o("PAGE");
            // When the lookup gives null, neither list is drawn and the caller's counter is
            // returned.
            if (pageLayout == null) {

                return pageCounter1;
            }

            String pageLayoutConstant = "SKETCH";
            factory = pageLayout.i(pageLayoutConstant);

            setPageCounter(pageCounter);

            FontAdapterHolder lfont = fonts;
            if (lfont == null) {
                lfont = new FontAdapterHolder(document, context);
                fonts = lfont;
            }

            // Resetting to 90 makes the first printable note open a notes page.
            cursorY = 90.0;
            final List<NoteModel> noteModels = remarkModels;
            if (noteModels != null) {
                for (NoteModel modelItem : noteModels) {
                    // place each note into the current pdf
                    int i1 = pageCounter;
                    FontAdapterHolder lfont1 = fonts;
                    // Each note's returned index is fed to the next note and stored with
                    // setPageCounter.
                    pageCounter = drawNote(pdf, context, lfont1, i1, factory,
                            modelItem);
                    setPageCounter(pageCounter);
                }
            }

            // place each todo note into the current pdf
            cursorY = 90.0;
            final List<NoteModel> noteModelsa = todoModels;
            if (noteModelsa != null) {
                for (NoteModel modelItem1 : noteModelsa) {
                    int i1 = pageCounter;
                    FontAdapterHolder lfont1 = fonts;
                    boolean reattached = false;
                    pageCounter = drawTodos(pdf, context, lfont1, i1, factory, modelItem1,
                            reattached);
                    setPageCounter(pageCounter);
                }
            }


        } catch (Exception ignored) {
        }

        pageCounter1 = this.pageCounter;

        return pageCounter1;
    }
}
