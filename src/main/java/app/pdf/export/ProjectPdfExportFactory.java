package app.pdf.export;

import app.pdf.font.FontAdapterHolder;
import app.pdf.font.PdfFontSet;
import app.pdf.layout.PageLayout;
import app.pdf.layout.PdfTextUtils;
import app.pdf.render.RendererProvider;
import app.settings.ExportSettings;
import app.subscription.DialogType;
import app.thermal.AnnotationType;
import app.ui2.ThermalUtils;
import util.ordering.SortComparator;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.Pair;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.BasePictureModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.google.android.gms.internal.play_billing.z_2;
import com.pdfjet.A4;
import com.pdfjet.Font;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.tealium.library.s_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ProjectPdfExportFactory extends PdfExportBase
{
    /**
     * Project being exported. It is set at the start of applyProject and read by the header and
     * content steps.
     */
    public ProjectModel projectModel;
    /**
     * Count of contents lines the content will need. It is used only to size the contents pages.
     */
    public int entryCount;
    /**
     * Contents pages created by applyProject, in order. They are also added to the shared
     * PdfExportBase.pages list.
     */
    public ArrayList<Page> headerPages;
    public ArrayList<Pair<String, String>> spotMeasurementEntries;
    /**
     * Same layout as spotMeasurementEntries, but for thermal images. The name is the thermal name,
     * or the picture name when that is missing or empty.
     */
    public ArrayList<Pair<String, String>> thermalImageEntries;
    /**
     * Label and starting page counter of the notes section. It is set only when hasNotes is true.
     */
    public Pair<String, Integer> notesEntry;
    public Pair<String, Integer> todosEntry;
    public Pair<String, Integer> photosEntry;
    /**
     * These three flags are set only while counting contents entries. They then decide which plain
     * sections get a contents line.
     */
    public boolean hasNotes;
    public boolean hasTodos;
    public boolean hasPhotos;
    /**
     * Position in PdfExportBase.pages of the page the contents are currently drawn on. advanceLine
     * moves it forward.
     */
    public int pageIndex;
    public Page currentPage;
    public int sectionNumber;
    /**
     * Current line on the contents page. A line's y is yPosition + (lineIndex - 1) * 16.
     */
    public int lineIndex;
    public int entryIndex;
    /**
     * True while drawing the first contents page, whose line budget is 32 instead of 41.
     */
    public boolean firstPageMode;
    /**
     * Counts calls to resetLayoutAfterPageLimit while firstPageMode is on.
     */
    public int firstPageLineCount;
    /**
     * Base y of the contents text block. It is 110 on later pages and lower on the first page.
     */
    public int yPosition;

    public int headerPageCount; // number of contents pages

    /**
     * Draws a grey 1-point divider at the current contents line, running from x 64 to x d, then
     * uses up one line.
     */
    public final void drawHorizontalLine(double d)
    {
        resetLayoutAfterPageLimit();
        // With yPosition 254 and lineIndex 1, the line sits at y 254. With lineIndex 3, it sits at
        // y 286.
        double lineY = this.yPosition + (this.lineIndex - 1) * 16.0 - 0.0;

        Page page = this.currentPage;
        int[] rgb = this.colorGrey;

        double x1 = 64.0;
        // The body runs once, for i = 0. Any drawing failure is swallowed, so the line still
        // advances.
        for (int i = 0; i < 1.0; i++) {
            try {
                Line line = new Line(x1, lineY, d, lineY);
                line.setWidth(1.0);
                line.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
                line.drawOn(page);
            } catch (Exception ignored) {
            }
            x1 += 20.0;
            d += 20.0;
        }

        // The divider takes up a full contents line, so the next heading goes below it.
        advanceLine(this.lineIndex, "Horizontal Line");
    }

    /**
     * Draws one contents section heading. The label is cut to 100 characters and drawn at x 64,
     * with a "Page N" label boxed at the right half of the page. Any failure skips the heading
     * without moving the cursor.
     */
    public final void drawTocHeading(Page page, final String label, final int pageNumber)
    {
        final int maxChars = 100;

        String text = PdfExportBase.ellipsize(maxChars, label);
        try {
            resetLayoutAfterPageLimit();

            Font font = this.pdfHelper.createBodyFont();
            double x = 64.0;
            double y = this.yPosition + (this.lineIndex - 1) * 16.0;

            // Draw label text
            PdfTextUtils.drawText(x, y, font, page, text, this.colorBlack);

            // Draw page number box on the right side
            float pageWidth = page.getWidth() / 2.0f;
            // The box starts 60 points left of the page centre and is half a page wide. On a
            // 595-point page that gives an x of 237 and a width of 297.
            int boxX = (int) (pageWidth - 60.0f);
            // The box is raised 10 points above the text baseline so the page label lines up with
            // the heading text.
            int boxY = (int) (this.yPosition + (this.lineIndex - 1) * 16.0) - 10;
            int boxWidth = (int) (page.getWidth() / 2.0f);

            String pageLabel = this.context.getString(R.string.page) + " " + pageNumber;
            Font smallFont = this.pdfHelper.createBodyFont();

            // The style flag passed here is the same constant that drawTocSection uses.
            PdfTextUtils.drawTextInBox(PdfTextUtils.createBox(boxX, boxY, boxWidth, 40), 2097152, page, pageLabel, smallFont);

            // Advances only after the heading has been drawn. applyProject then advances once
            // more, which leaves an empty line under each heading.
            advanceLine(this.lineIndex, text);
        } catch (Exception ignored) {
        }
    }

    public final void drawTocSection(Page page, String name, int pageNumber)
    {
        try {
            resetLayoutAfterPageLimit();

            Font font = this.pdfHelper.createBodyFont();

            double x = 64.0;
            double y = this.yPosition + (this.lineIndex - 1) * 16.0;

            // Unlike drawTocHeading, the name is not ellipsized here. Callers pass it already cut
            // to 50 characters.
            PdfTextUtils.drawTextBlock(page, name, font, x, y, this.colorBlack, this.context);

            float halfPageWidth = page.getWidth() / 2.0f;
            int rectX = (int) (halfPageWidth - 60.0f);
            int rectY = (int) (this.yPosition + (this.lineIndex - 1) * 16.0) - 10;
            int rectW = (int) (page.getWidth() / 2.0f);

            String label = this.context.getString(R.string.page) + " " + pageNumber;
            Font bodyFont = this.pdfHelper.createBodyFont();

            PdfTextUtils.drawTextInBox(PdfTextUtils.createBox(rectX, rectY, rectW, 40), 2097152, page, label, bodyFont);

            advanceLine(this.lineIndex, name);
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws one italic contents entry numbered "section.entry", for example "2.3 Wall", cut to 100
     * characters. No page number is drawn for entries.
     */
    public final void drawTocItem(Page page, int sectionNo, int entryNo, String text, String entryInfo)
    {
        String formattedName = PdfExportBase.ellipsize(100, sectionNo + "." + entryNo + " " + text);
        // entryInfo is "firstPage,textNotes,todoNotes"; both note counts must be numeric
        String textNoteCount = entryInfo.split(",")[1];
        // entryInfo must hold at least three comma-separated fields. These split and parse calls
        // sit outside the try block, so a short or non-numeric entryInfo throws to the caller.
        String todoNoteCount = entryInfo.split(",")[2];

        Integer.parseInt(textNoteCount);
        Integer.parseInt(todoNoteCount);
        // Any drawing failure skips this entry without advancing the line.
        try {
            resetLayoutAfterPageLimit();

            Font font = ((PdfFontSet) this.pdfHelper.font).getItalicFont();

            double x = 64.0;
            double yPos = this.yPosition + (this.lineIndex - 1) * 16.0;

            PdfTextUtils.drawText(x, yPos, font, page, formattedName, this.colorBlack);

            advanceLine(this.lineIndex, sectionNo + "." + entryNo + " " + text);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called before every contents line. On the first page it counts lines. After the 33rd call it
     * leaves first-page mode and puts the text base back at y 110, the value later pages use.
     */
    public final void resetLayoutAfterPageLimit()
    {
        if (this.firstPageMode) {
            this.firstPageLineCount++;
            if (this.firstPageLineCount > 32) {
                this.firstPageMode = false;
                this.yPosition = 110;
            }
        }
    }

    public final void advanceLine(int linePosition, final String text)
    {
        // Callers pass this.lineIndex, so each call moves exactly one line down.
        this.lineIndex = linePosition + 1;

        Log.d("ProjectPDFExportFactory", this.lineIndex + " " + text);

        // Move on to the next prepared page once the current one is full
        if ((this.firstPageMode && this.lineIndex >= 32) || this.lineIndex > 40) {
            this.pageIndex++;

            final ArrayList<Page> pages = PdfExportBase.pages;
            final int nextIndex = this.pageIndex;
            // If no further page exists, currentPage stays on the last page, and the remaining
            // lines are drawn there with the reset y.
            if (nextIndex < pages.size()) {
                this.currentPage = pages.get(this.pageIndex);
            }

            this.lineIndex = 0;
            this.yPosition = 110;

            Log.d("ProjectPDFExportFactory", text + " " + this.lineIndex + "");
        }
    }

    /**
     * Renders the whole export. boolC turns the contents pages on. boolA and boolB are passed
     * unchanged to the thermal and spot measurement renderers.
     */
    @Override
    public final void applyProject(ExportSettings projectData, ProjectModel projectModel, ArrayList<String> thermoPicturesIdentifiers, ArrayList<String> thermalPicturesIdentifiers, ArrayList<String> notesIdentifiers, ArrayList<String> todosIdentifiers, Boolean boolA, Boolean boolB, boolean boolC)
    {
        this.projectData = projectData;
        this.projectModel = projectModel;
        this.entryCount = 0;
        this.spotMeasurementEntries = new ArrayList<>();
        this.thermalImageEntries = new ArrayList<>();
        // Photo notes come from the project's photo note list when it is non-empty. Otherwise they
        // are looked up one by one by identifier. Both paths apply only when exportPictures is not
        // false.
        List photoNotes = null;
        Boolean exportPictures = projectData.exportPictures;
        // A null exportPictures counts as enabled, because only Boolean.FALSE blocks it.
        if (!Boolean.FALSE.equals(exportPictures)) {
            if (projectModel.getPhotoNoteList() != null && !projectModel.getPhotoNoteList().isEmpty()) {
                photoNotes = projectModel.getPhotoNoteList();
            } else if (!projectModel.getPhotoNoteIdentifiers().isEmpty()) {
                ArrayList photoNoteList = new ArrayList<>();
                photoNotes = photoNoteList;
                for (String photoNoteId : projectModel.getPhotoNoteIdentifiers()) {
                    photoNoteList.add(projectModel.getPhotoNoteById(photoNoteId));
                }
            }
        }
        ArrayList<Page> pages = PdfExportBase.pages;
        Context subContext = this.context;
        // Counting and contents pages run only when contents are wanted. hasNotes, hasTodos and
        // hasPhotos are therefore only set on this path.
        if (boolC) {
            boolean hasEntries = false;
            for (String identifier : thermoPicturesIdentifiers) {
                if (identifier.isEmpty()) continue;
                this.entryCount++;
                hasEntries = true;
            }
            // A picture section costs one line per non-empty identifier, plus 3 for its divider,
            // heading and blank line. For example, 5 thermal and 2 spot measurement identifiers
            // give 5 + 3 + 2 + 3 = 13.
            if (hasEntries) {
                this.entryCount += 3;
            }

            boolean hasThermal = false;
            for (String identifier : thermalPicturesIdentifiers) {
                if (identifier.isEmpty()) continue;
                this.entryCount++;
                hasThermal = true;
            }
            if (hasThermal) {
                this.entryCount += 3;
            }

            // Each plain section adds 2 lines: its divider and its one-line entry.
            if (notesIdentifiers != null && !notesIdentifiers.isEmpty()) {
                this.hasNotes = true;
                this.entryCount += 2;
            }

            if (todosIdentifiers != null && !todosIdentifiers.isEmpty()) {
                this.hasTodos = true;
                this.entryCount += 2;
            }

            if (photoNotes != null && !photoNotes.isEmpty()) {
                this.hasPhotos = true;
                this.entryCount += 2;
            }
            this.headerPages = new ArrayList<>();

            // The first contents page holds 32 entries, every further page 41
            int max = this.entryCount;
            // Starts from one page and adds a page for each 41 entries beyond the first 32,
            // counting a partial page as a full one. For example, 80 entries: 80 - 32 = 48, giving
            // one full page plus a remainder of 7, so 3 pages.
            int ans = 1;
            // A count of exactly 32 gives an overflow of 0 and keeps one page. A count of 73 gives
            // 41, which adds exactly one page, for 2.
            if (max >= 32) {
                int overflow = max - 32;
                int fullPages = overflow / 41;
                int remainder = overflow % 41;
                ans = (remainder > 0 ? 1 : 0) + fullPages + 1;
            }
            this.headerPageCount = ans;

            // A failure while building the header text or the pages ends page creation early.
            // headerPageCount keeps its computed value regardless.
            try {
                String title = PdfExportBase.ellipsize(37, this.projectModel.getName());

                String mFirstName = "";
                if (this.projectModel.getFirstName() != null) {
                    mFirstName = this.projectModel.getFirstName();
                }
                String mLastName = "";
                if (this.projectModel.getLastName() != null) {
                    mLastName = this.projectModel.getLastName();
                }
                String mCustomerName = "";
                if (this.projectModel.getCustomerName() != null) {
                    mCustomerName = this.projectModel.getCustomerName();
                }
                String mZip = "";
                if (this.projectModel.getZipCode() != null) {
                    mZip = this.projectModel.getZipCode();
                }
                String mCity = "";
                if (this.projectModel.getCity() != null) {
                    mCity = this.projectModel.getCity();
                }
                String mStreet = "";
                if (this.projectModel.getStreet() != null) {
                    mStreet = this.projectModel.getStreet();
                }
                String mStreetNo = "";
                if (this.projectModel.getStreetNo() != null) {
                    mStreetNo = this.projectModel.getStreetNo();
                }
                String mPhone = "";
                if (this.projectModel.getPhone() != null) {
                    mPhone = this.projectModel.getPhone();
                }
                String mEmail = "";
                if (this.projectModel.getEmail() != null) {
                    mEmail = this.projectModel.getEmail();
                }
                String mInspectorName = "";
                if (this.projectModel.getInspector() != null) {
                    mInspectorName = this.projectModel.getInspector();
                }

                // Missing project fields become empty strings, so that the joins below only add
                // separators when there is text.
                String customerLine = PdfExportBase.ellipsize(32, mCustomerName);
                String nameLine;
                // Produces "Last, First" when a first name exists, otherwise just the last name.
                // The customer name is appended after a comma.
                if (!mFirstName.equals("")) {
                    nameLine = PdfExportBase.ellipsize(32, mLastName + ", " + mFirstName);
                } else {
                    nameLine = PdfExportBase.ellipsize(32, mLastName);
                }
                if (!customerLine.equals("")) {
                    nameLine = nameLine + ", " + customerLine;
                }
                String addressLine = PdfExportBase.ellipsize(32, mStreet + " " + mStreetNo);
                String zipCityLine = PdfExportBase.ellipsize(32, mZip + " " + mCity);
                // When zip and city are both empty, the joined text is a single space, and this
                // check leaves it off the address.
                if (!zipCityLine.equals(" ")) {
                    addressLine = addressLine + ", " + zipCityLine;
                }
                // The phone number is cut to 14 characters and added after the email address.
                String phoneLine = PdfExportBase.ellipsize(14, mPhone);
                String contactLine = PdfExportBase.ellipsize(32, mEmail);
                if (!phoneLine.equals("")) {
                    contactLine = contactLine + ", " + phoneLine;
                }
                String inspectorLine = "";
                if (!mInspectorName.equals("")) {
                    // The inspector line is added only when an inspector name exists, and is
                    // prefixed with the localized label.
                    inspectorLine = subContext.getResources().getString(R.string.inspector) + ": " + PdfExportBase.ellipsize(32, mInspectorName);
                }

                // Creates one A4 portrait page per contents page. Each page goes into the shared
                // list before any content page is rendered, so contents pages come first.
                for (int p = 1; p <= ans; p++) {
                    PDF document = this.document;
                    float[] dimension = A4.PORTRAIT;
                    Page page = new Page(document, dimension, false);

                    pages.add(page);

                    page.getWidth();
                    page.getHeight();
                    // Resets the shared drawing cursor for each new page.
                    this.cursorY = 90.0;

                    PdfTextUtils.drawText(64.0, 64.0, this.pdfHelper.createHeadingFont(), page, title, this.colorBlack);

                    // Only the first contents page shows the project picture and the customer,
                    // address, contact and inspector block.
                    if (p == 1) {
                        String picturePath = this.projectModel.getPathToPicture();
                        PDF doc = this.document;
                        drawBitmapImage(BitmapFactory.decodeFile(picturePath), 94.0, 80, 60, page, doc, 0);

                        DialogType dialogType = new DialogType(3, false);
                        dialogType.nameLine = nameLine;
                        dialogType.addressLine = addressLine;
                        dialogType.contactLine = contactLine;
                        dialogType.inspectorLine = inspectorLine;

                        int xLoc = 64;
                        // With a picture path, the text block starts at x 176 so that it clears
                        // the picture drawn at x 94.
                        if (this.projectModel.getPathToPicture() != null) {
                            xLoc = 176;
                        }
                        PdfTextUtils.drawHeaderBlock(PdfTextUtils.createBox(xLoc, 80, PdfExportBase.contentWidth, 130), page, dialogType, this.pdfHelper);
                    }

                    // Each contents page is recorded whether or not it is the first one.
                    this.headerPages.add(page);
                }
            } catch (Exception ignored) {
            }
        }

        z_2 pageLayout = s_2.o("CONTENT");
        RendererProvider thermalInfoRenderer = pageLayout.h(subContext, "THERMAL");
        RendererProvider thermoInfoRenderer = pageLayout.h(subContext, "THERMO");
        RendererProvider notesRenderer = pageLayout.h(subContext, "NOTES");

        // Content pages are counted from here on. The contents pages are not included, so contents
        // page numbers later add headerPageCount.
        this.pageCounter++;
        for (int index = 0; index < thermalPicturesIdentifiers.size(); index++) {
            String thermalImageId = thermalPicturesIdentifiers.get(index);

            if (thermalImageId != null && !thermalImageId.isEmpty()) {
                this.currentPicture = projectModel.getThermalImageById(thermalImageId);

                try {
                    // Large picture files are skipped entirely: they get no page and no contents
                    // entry.
                    if (!ThermalUtils.isLargePictureFile(this.currentPicture)) {
                        this.currentPicture.setThermalHeader(this.headingFont);
                        int textNotesAmount = 0;
                        int todoNotesAmount = 0;
                        BasePictureModel picture = this.currentPicture;
                        if (picture != null) {
                            for (NoteModel note : picture.getAllNotes()) {
                                if (note.getNoteType() == AnnotationType.Text) {
                                    textNotesAmount++;
                                } else if (note.getNoteType() == AnnotationType.Todos) {
                                    todoNotesAmount++;
                                }
                            }
                        }
                        // Records the page counter before this picture is drawn, so that its
                        // contents line points to the picture's first page.
                        String nameDetail = this.pageCounter + "," + textNotesAmount + "," + todoNotesAmount;
                        PictureModel pm = this.currentPicture;
                        if (pm != null && pm.getThermalName() != null && !this.currentPicture.getThermalName().isEmpty()) {
                            this.thermalImageEntries.add(new Pair<>(this.currentPicture.getThermalName(), nameDetail));
                        } else {
                            PictureModel currentPic = this.currentPicture;
                            Objects.requireNonNull(currentPic);
                            this.thermalImageEntries.add(new Pair<>(currentPic.getName(), nameDetail));
                        }

                        // Without contents pages, item numbers start at 1 instead of 0.
                        int itemIndex = boolC ? index : index + 1;

                        PdfDetails drawParams = PdfExportBase.createDrawParams(this.document, false, boolA, boolB, this.pdfHelper);

                        // The counter is set from the renderer's return value, then moved past it
                        // by one for the next picture.
                        setPageCounter(thermalInfoRenderer.drawPictureLayout(this.currentPicture, this.pageCounter, itemIndex, drawParams));
                        setPageCounter(++this.pageCounter);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Records 2 when thermal identifiers precede the spot measurements, and 1 otherwise. This
        // is the static field of PdfExportBase, not the sectionNumber field of this class.
        if (!thermalPicturesIdentifiers.isEmpty()) {
            PdfExportBase.sectionNumber = 2;
        } else {
            PdfExportBase.sectionNumber = 1;
        }

        for (int index = 0; index < thermoPicturesIdentifiers.size(); index++) {
            String image = thermoPicturesIdentifiers.get(index);
            // Any failure while reading the notes or setting the header, such as a lookup that
            // returned null, skips this spot measurement: it gets no entry and no page.
            if (image != null && !image.isEmpty()) {
                this.thermoModel = projectModel.getThermoById(image);
                int itemIndex;
                try {
                    int textNotesAmount = 0;
                    int todoNotesAmount = 0;
                    BasePictureModel thermo = this.thermoModel;
                    if (thermo != null) {
                        for (NoteModel note : thermo.getAllNotes()) {
                            if (note.getNoteType() == AnnotationType.Text) {
                                textNotesAmount++;
                            } else if (note.getNoteType() == AnnotationType.Todos) {
                                todoNotesAmount++;
                            }
                        }
                    }
                    String nameDetail = this.pageCounter + "," + textNotesAmount + "," + todoNotesAmount;
                    this.thermoModel.setThermalHeader(this.headingFont);
                    this.spotMeasurementEntries.add(new Pair<>(this.thermoModel.getName(), nameDetail));
                    if (boolC) {
                        itemIndex = index;
                    } else {
                        itemIndex = index + 1;
                    }
                } catch (Exception ex) {
                    continue;
                }

                try {
                    // A rendering failure leaves the counter unchanged, so the next spot
                    // measurement starts on the same counter.
                    setPageCounter(thermoInfoRenderer.drawThermoPage(this.document, this.thermoModel, this.context, false, this.pdfHelper, this.pageCounter, boolA, boolB, itemIndex));
                    setPageCounter(++this.pageCounter);
                } catch (Exception ignored) {
                }
            }
        }

        if (notesIdentifiers != null && !notesIdentifiers.isEmpty()) {
            ArrayList<NoteModel> notes = new ArrayList<>();

            for (String noteId : notesIdentifiers) {
                NoteModel note = projectModel.getNoteById(noteId);
                note.setThermalHeader(this.headingFont);
                notes.add(note);
            }

            // The notes entry is captured before drawing, so it holds the first notes page.
            // hasNotes is true only when the contents were counted.
            if (this.hasNotes) {
                this.notesEntry = new Pair<>(subContext.getString(R.string.notes), this.pageCounter);
            }

            setPageCounter(notesRenderer.drawPageList(this.document, notes, null, this.context, this.pdfHelper, this.pageCounter));
        }

        if (todosIdentifiers != null && !todosIdentifiers.isEmpty()) {
            ArrayList<NoteModel> todos = new ArrayList<>();

            for (String todoId : todosIdentifiers) {
                NoteModel note = projectModel.getTodoById(todoId);
                note.setThermalHeader(this.headingFont);
                todos.add(note);
            }

            if (this.hasTodos) {
                this.todosEntry = new Pair<>(subContext.getString(R.string.todos), this.pageCounter);
            }

            setPageCounter(notesRenderer.drawPageList(this.document, null, todos, this.context, this.pdfHelper, this.pageCounter));
        }

        // Photo pages are drawn only when hasPhotos was set during the contents count.
        if (photoNotes != null && this.hasPhotos) {
            // Photo notes are sorted in place with SortComparator before drawing.
            photoNotes.sort(new SortComparator(1));

            this.photosEntry = new Pair<>(subContext.getString(R.string.photos), this.pageCounter);

            setPageCounter(notesRenderer.drawPlanPage(this.document, this.context, this.pdfHelper, this.pageCounter, photoNotes));
        }

        // The contents are filled only after all content pages exist, so every recorded page
        // counter is final.
        if (boolC) {
            if (!pages.isEmpty()) {
                // Starts drawing on the page at pageIndex in the shared list. advanceLine moves on
                // from there.
                this.currentPage = pages.get(this.pageIndex);
            }
            // The contents need a font helper, and one is created here if none was set.
            if (this.pdfHelper == null) {
                this.pdfHelper = new FontAdapterHolder(this.document, subContext);
            }
            // The first contents page holds 32 lines ending on the same line as later pages,
            // so it starts 9 lines (41 - 32) lower than the y 110 used there.
            this.firstPageMode = true;
            this.firstPageLineCount = 0;
            this.yPosition = 110 + (41 - 32) * 16;
            if (!this.thermalImageEntries.isEmpty()) {
                this.sectionNumber++;
                // The divider ends at the page width minus 60. A page width of 595 gives an end x
                // of 535.
                drawHorizontalLine(4.0 + ((double) (PageLayout.instance.getPageWidth() - 64)));
                // The heading points to the page of the section's first entry, shifted by the
                // number of contents pages.
                int firstPage = Integer.parseInt(this.thermalImageEntries.get(0).second.split(",")[0]);
                drawTocHeading(this.currentPage, PdfExportBase.ellipsize(50, subContext.getString(R.string.thermal_images)), firstPage + this.headerPageCount);
                // This extra advance leaves an empty line between the heading and its first entry.
                advanceLine(this.lineIndex, subContext.getString(R.string.thermal_images));
                // Entry numbers restart at 1 in each picture section.
                this.entryIndex = 0;

                for (Pair<String, String> pair : this.thermalImageEntries) {
                    int entryNo = this.entryIndex + 1;
                    this.entryIndex = entryNo;
                    drawTocItem(this.currentPage, this.sectionNumber, entryNo, String.valueOf(pair.first), pair.second);
                }
            }
            if (!this.spotMeasurementEntries.isEmpty()) {
                this.sectionNumber++;
                drawHorizontalLine(4.0 + ((double) (PageLayout.instance.getPageWidth() - 64)));
                int firstPage = Integer.parseInt(this.spotMeasurementEntries.get(0).second.split(",")[0]);
                drawTocHeading(this.currentPage, PdfExportBase.ellipsize(50, subContext.getString(R.string.spot_measurements)), firstPage + this.headerPageCount);
                advanceLine(this.lineIndex, subContext.getString(R.string.spot_measurements));
                this.entryIndex = 0;

                for (Pair<String, String> spotPair : this.spotMeasurementEntries) {
                    int entryNo = this.entryIndex + 1;
                    this.entryIndex = entryNo;
                    drawTocItem(this.currentPage, this.sectionNumber, entryNo, String.valueOf(spotPair.first), spotPair.second);
                }
            }

            // Each plain section gets a new section number, a divider, and one line with its
            // starting page shifted by headerPageCount.
            if (this.hasNotes) {
                this.sectionNumber++;
                drawHorizontalLine(4.0 + ((double) (PageLayout.instance.getPageWidth() - 64)));
                drawTocSection(this.currentPage, PdfExportBase.ellipsize(50, String.valueOf(this.notesEntry.first)),
                        (Integer) this.notesEntry.second + this.headerPageCount);
            }
            if (this.hasTodos) {
                this.sectionNumber++;
                drawHorizontalLine(PageLayout.instance.getPageWidth() - 64 + 4.0);
                drawTocSection(this.currentPage, PdfExportBase.ellipsize(50, String.valueOf(this.todosEntry.first)),
                        (Integer) this.todosEntry.second + this.headerPageCount);
            }
            if (this.hasPhotos) {
                this.sectionNumber++;
                drawHorizontalLine(PageLayout.instance.getPageWidth() - 64 + 4.0);
                drawTocSection(this.currentPage, PdfExportBase.ellipsize(50, String.valueOf(this.photosEntry.first)),
                        (Integer) this.photosEntry.second + this.headerPageCount);
            }
        }
    }

    /**
     * The context is passed to PdfExportBase. It is also used later for strings and resources.
     */
    public ProjectPdfExportFactory(Context context)
    {
        super(context);
    }
}
