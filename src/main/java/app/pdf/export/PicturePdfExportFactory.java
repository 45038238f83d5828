/*
 * Lays out a picture's PDF pages. drawPictureBlock starts a page and draws a header and page
 * number. On the first page it also draws the annotated picture through drawDraftPicture and lists
 * the picture's wall line and rect measurements through drawWallMeasurements. drawWallMeasurements
 * turns each measurement into a string and draws one table row per non-empty string with
 * drawMeasurementRow. The public fields rowY, sectionY, rowCount and bottomY carry the table's
 * vertical position between these calls, next to inherited state such as currentPage, cursorY and
 * pageCounter. When 24 rows are on a page, drawMeasurementRow calls drawPictureBlock again to open
 * the next page and then resets the row state. Errors are logged or ignored, never rethrown.
 */
package app.pdf.export;

import app.ui2.ThermalUtils;
import app.thermal.CanvasTool;
import app.thermal.ToolMode;
import app.thermal.settings.ThermalSettings;
import app.pdf.page.PageFactory;
import app.pdf.layout.PdfTextUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.ui.view.PictureBaseView;
import com.google.android.gms.internal.play_billing.z_2;
import com.pdfjet.Box;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.tealium.library.s_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class PicturePdfExportFactory extends PicturePdfExporter {
    /**
     * Number of rows drawn on the current page. drawMeasurementRow starts a new page when it
     * reaches 24 and then sets it back to 0.
     */
    public int rowCount;
    /**
     * Offset added to the row baselines (88.1 for the icon, 100 for the text). It grows by 20 per
     * row and is reset with each new page.
     */
    public float rowY;
    /**
     * Offset added to 85 to get the top of the current row's box and its separator lines. It moves
     * in step with rowY.
     */
    public float sectionY;
    /**
     * Copy of sectionY taken after the last row is listed. It places the two closing lines at
     * bottomY + 85.
     */
    public float bottomY;

    public PicturePdfExportFactory(Context context) {
        super(context);
    }

    /**
     * Returns the page number it ended on. That is counter unchanged when the layout lookup
     * returns null, and otherwise pageCounter, which nested page breaks may have raised. An
     * exception is swallowed, and the pageCounter reached so far is returned.
     */
    @Override
    public final int drawPictureBlock(PDF pdf, PictureModel picture, Context context, boolean isDraft, Font font, String fontName, int counter) {
        ArrayList plans = pendingTextNotes;
        try {
            pictureModel = picture;
            z_2 addedLayout = s_2.o("PAGE");
            // With no layout, nothing is drawn and the page counter is left as it was.
            if (addedLayout == null) {
                return counter;
            }

            PageFactory factory = addedLayout.i("THUMB");
            // Null font arguments fall back to the inherited captionFont and fontName.
            Font useFont = font != null ? font : captionFont;
            String useFontName = fontName != null ? fontName : this.fontName;

            setPageCounter(counter);

            // A header font is given only to a picture that has none. The page number drawn below
            // depends on it.
            if (pictureModel.getThermalHeader() == null && headingFont != null) {
                pictureModel.setThermalHeader(headingFont);
            }

            // Every new page starts its vertical cursor at 90. Each measurement row then adds 20.
            cursorY = 90.0;

            currentPage = factory.createPage(pageCounter, colorLightBlue, pdf);

            // Continuation pages opened by drawMeasurementRow pass isDraft true, so the picture is
            // drawn only on the first page of a block.
            if (!isDraft) {
                drawDraftPicture(pdf, plans, context);
            }

            drawPictureHeader(pictureModel, context);
            // The page number is drawn at x = page width - 30 and y = 588.
            PdfTextUtils.drawText((float) currentPage.getWidth() - 30.0f, 588.0, pictureModel.getThermalHeader(), currentPage, String.valueOf(pageCounter), colorBlack);

            // The inverted flag means measurements are listed only on the first call. Continuation
            // calls skip the listing and draw only the closing lines, and only if finished is set.
            drawWallMeasurements(pdf, !isDraft, useFont, useFontName, pageCounter);
        } catch (Exception ignored) {
        }
        return pageCounter;
    }

    /**
     * Renders the picture with its overlays into an offscreen bitmap the size of the screen. It
     * rotates and crops the result and passes it to drawScaledPicture. Project data and flags are
     * reloaded from the current activity's settings on every call.
     */
    public final void drawDraftPicture(PDF pdf, List plans, Context context) {
        Bitmap draftBitmap;
        PictureModel draftPictureModel = pictureModel;
        Context flag = this.context;
        try {
            Activity activity = ThermalApp.currentActivity;
            projectData = ((ThermalSettings) ThermalApp.getSettings(activity)).getEditor();
            settings = ((ThermalSettings) ThermalApp.getSettings(activity)).getFlags();
            // The settings' unit is copied in only while the project settings are unmodified, so a
            // unit the user chose is kept.
            if (!projectData.settingsModified) {
                projectData.setUnit(settings.unit);
            }
            Canvas canvas = new Canvas();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int[] mDisplayScreenSize = getScreenSize(displayMetrics);
            int viewWidth = mDisplayScreenSize[0];
            int viewHeight = mDisplayScreenSize[1];
            int mNavigationBar = 0;
            // The navigation bar height is added only when the saved draft view is larger than the
            // screen in either direction. It goes to the width in landscape and to the height in
            // portrait. Example: screen 1080x2200, draft 1080x2340, bar 140 gives a 1080x2340
            // bitmap.
            if (draftPictureModel.getDraftViewWidth() > viewWidth || draftPictureModel.getDraftViewHeight() > viewHeight) {
                mNavigationBar = ThermalUtils.getNavigationBarHeight(context);
            }
            if (ThermalUtils.isLandscape(context)) {
                viewWidth += mNavigationBar;
            } else {
                viewHeight += mNavigationBar;
            }
            Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            canvas.drawColor(Color.WHITE);
            canvas.setBitmap(bitmap);
            Bitmap original = BitmapFactory.decodeFile(draftPictureModel.getPathToPicture());
            // If the file cannot be decoded, nothing reaches the PDF and only the blank working
            // bitmap is recycled.
            if (original != null) {
                // pictureRect is the area the picture occupies inside the view size. Its top edge
                // is reused below as the crop offset.
                RectF pictureRect = PdfExportBase.fitRect(original, viewWidth, viewHeight);
                canvas.save();
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(original, (Rect) null, pictureRect, (Paint) null);
                canvas.restore();
                // The view is set up for export drawing and paints its overlays onto the same
                // canvas, on top of the picture already drawn there.
                PictureBaseView plan = new PictureBaseView(activity);
                plan.setPlan(draftPictureModel);
                plan.setExportSettings(projectData);
                plan.setDisplayMode(CanvasTool.Export);
                plan.setJpegExport(false);
                plan.setActionMode(ToolMode.Draw);
                plan.setRotation(0.0f);
                plan.setPicturePdfExport(true);
                plan.setDrawImageFlag(true);
                plan.setThumbNailDrawing(false);
                plan.setNoteThumbNailDrawing(true);
                plan.setThumbNotes(draftPictureModel.getAllNotes());
                plan.setFinishedNotes(plans);
                plan.setFinishedTodos(plans);
                plan.draw(canvas);
                // The matrix is used only by the cropping branch below. The scaleBitmap branch
                // ignores it.
                Matrix matrix = new Matrix();
                String manufacturer = Build.MANUFACTURER;
                // A stored capture angle of -1 means none was recorded. The creation rotation
                // angle is then used instead.
                if (draftPictureModel.getCapturedImageOrientationAngle() != -1) {
                    if (manufacturer.equals("samsung")) {
                        int rotation = ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getRotation();
                        if (ThermalUtils.isTablet(context)) {
                            // On tablets whose configuration orientation disagrees with the
                            // display rotation (landscape with rotation 0 or 2, portrait with 1 or
                            // 3), angle values 8 and 6 pick -90 and +90. Otherwise values 1 and 3
                            // pick them.
                            if (ThermalUtils.isLandscape(flag) && (rotation == 0 || rotation == 2) || !ThermalUtils.isLandscape(flag) && (rotation == 1 || rotation == 3)) {
                                if (draftPictureModel.getCapturedImageOrientationAngle() == 8) {
                                    matrix.postRotate(-90.0f);
                                } else if (draftPictureModel.getCapturedImageOrientationAngle() == 6) {
                                    matrix.postRotate(90.0f);
                                }
                            } else if (draftPictureModel.getCapturedImageOrientationAngle() == 1) {
                                matrix.postRotate(-90.0f);
                            } else if (draftPictureModel.getCapturedImageOrientationAngle() == 3) {
                                matrix.postRotate(90.0f);
                            }
                        } else if (draftPictureModel.getCapturedImageOrientationAngle() == 1) {
                            matrix.postRotate(-90.0f);
                        } else if (draftPictureModel.getCapturedImageOrientationAngle() == 3) {
                            matrix.postRotate(90.0f);
                        }
                    } else if (draftPictureModel.isImageOrientationTypeLandscape()) {
                        matrix.postRotate(-90.0f);
                    }
                } else if (manufacturer.equals("samsung")) {
                    if (draftPictureModel.getCreateRotationAngle() == 3) {
                        matrix.postRotate(90.0f);
                    } else if (draftPictureModel.getCreateRotationAngle() == 1) {
                        matrix.postRotate(-90.0f);
                    }
                } else if (draftPictureModel.getCreateRotationAngle() == 3 || draftPictureModel.getCreateRotationAngle() == 1) {
                    matrix.postRotate(-90.0f);
                }
                Canvas draftCanvas = new Canvas(bitmap);
                // The crop starts at pictureRect.top, is min(bitmap width, draft width) wide and
                // draft height minus twice the top high. Example: bitmap 1080x2340, top 300, draft
                // 1080x2340 gives 2340 >= 2040, so the crop is 1080x1740 from y 300. A region
                // outside the bitmap makes createBitmap throw, and the handler below logs it.
                if (bitmap.getHeight() >= draftPictureModel.getDraftViewHeight() - ((int) pictureRect.top)) {
                    int numPixels = draftPictureModel.getDraftViewWidth();
                    draftBitmap = Bitmap.createBitmap(bitmap, 0, (int) pictureRect.top, bitmap.getWidth() > numPixels ? numPixels : bitmap.getWidth(), draftPictureModel.getDraftViewHeight() - ((int) pictureRect.top * 2), matrix, true);
                } else {
                    draftBitmap = PdfExportBase.scaleBitmap(bitmap, viewWidth, viewHeight);
                }
                // The processed bitmap is drawn back onto the working bitmap within pictureRect,
                // with anti-aliasing (flag 1).
                draftCanvas.drawBitmap(draftBitmap, (Rect) null, pictureRect, new Paint(1));
                // drawScaledPicture is what places draftBitmap on the PDF page.
                drawScaledPicture(pdf, draftBitmap, context, draftBitmap, false, false);
                draftBitmap.recycle();
                draftBitmap.recycle();
                original.recycle();
            }
            bitmap.recycle();
        } catch (OutOfMemoryError ot) {
            Log.e("PdfExportBase", "OutOfMemoryError in sketch scaling", ot);
        } catch (Exception e2) {
            Log.e("PdfExportBase", "Exception in drawing", e2);
        }
    }

    /**
     * When draft is true, this resets the row state and merges the insert lists into the full
     * lists, then sorts them. It builds one string per line or rect, using an empty string for
     * invalid or non-positive values, and draws a row for each non-empty string. The string lists
     * match the model lists index for index, which lets row drawing read dates and types back by
     * position.
     */
    public final void drawWallMeasurements(PDF pdf, boolean draft, Font font, String fontName2, int counter) {
        try {
            if (draft) {
                rowY = 0.0f;
                sectionY = 0.0f;
                rowCount = 0;
                ArrayList lineValues = new ArrayList();
                ArrayList rectValues = new ArrayList();
                List<WallLineModel> wallLineList = pictureModel.getAllWallLines();
                List<WallLineModel> insertWallLineList = pictureModel.getInsertWallLines();
                List<WallRectModel> wallRectList = pictureModel.getAllWallRects();
                List<WallRectModel> insertWallRectList = pictureModel.getInsertWallRects();
                if (!insertWallLineList.isEmpty()) {
                    wallLineList.addAll(insertWallLineList);
                    // finished is inherited and is only ever set to true here. Once set, it makes
                    // this method draw the closing lines on later calls as well.
                    finished = true;
                }
                // Sorting happens before the strings are built, so that index count refers to the
                // same model in both lists.
                Collections.sort(wallLineList);
                if (!insertWallRectList.isEmpty()) {
                    wallRectList.addAll(insertWallRectList);
                    finished = true;
                }
                Collections.sort(wallRectList);
                font.setSize(10.0f);
                Iterator<WallLineModel> it = wallLineList.iterator();
                while (it.hasNext()) {
                    WallLineModel wallLine = it.next();
                    if (wallLine.isValid()) {
                        String string = "";
                        double value = wallLine.getMeasureLength1();
                        // Zero or negative lengths stay "", so the row is skipped while the index
                        // still lines up.
                        if (value > 0.0d) {
                            string = string + this.settings.formatLengthValue(value, this.projectData);
                        }
                        lineValues.add(string);
                    } else {
                        lineValues.add("");
                    }
                }
                int iList = lineValues.size();
                if (!lineValues.isEmpty()) {
                    for (int count = 0; count < iList; count++) {
                        if (!((String) lineValues.get(count)).isEmpty()) {
                            drawMeasurementRow(pdf, wallLineList.get(count).getModifiedDate(), lineValues, count, this.context.getResources().getString(R.string.measurement_type_distance), wallLineList.get(count).getMeasurementType(), font, fontName2);
                        }
                    }
                }
                for (WallRectModel wallRect : wallRectList) {
                    if (wallRect.isValid()) {
                        int valueType;
                        double value2;
                        // A result measurement takes priority when present. Its value passes
                        // through floatValue, so it carries only float precision.
                        if (wallRect.getResultMeasurement() != null) {
                            value2 = wallRect.getResultMeasurement().getResultValue().floatValue();
                            valueType = wallRect.getResultMeasurement().getResultType();
                        } else {
                            value2 = wallRect.getMeasureLength1();
                            valueType = wallRect.getMeasurementType();
                        }
                        String strMeasure = "";
                        if (value2 > 0.0d) {
                            // Types 2 and 10 take the superscript-two suffix and all others the
                            // superscript-three one. Example: type 3 with value 12.5 gives
                            // formatAmount(12.5, true, projectData, true) followed by superscript
                            // three.
                            String unitPart = valueType != 2 && valueType != 10 ? "\u00b3" : "\u00b2";
                            // Area types in the unit_taiwanese_foot unit are formatted without a
                            // unit and end in " 坪". drawMeasurementRow later splits that text at
                            // its first space.
                            if ((valueType == 2 || valueType == 10) && this.projectData.unit.getShortName(null).equals(this.context.getString(R.string.unit_taiwanese_foot))) {
                                strMeasure = this.settings.formatAmount(value2, false, this.projectData, false) + " 坪";
                            } else if (this.projectData.unit.getShortName(null).equals(this.context.getString(R.string.unit_taiwanese_foot)) && unitPart.equals("\u00b3")) {
                                strMeasure = this.settings.formatLength(value2, this.projectData) + "  " + this.context.getString(R.string.unit_m) + " \u00b3";
                            } else {
                                strMeasure = this.settings.formatAmount(value2, true, this.projectData, valueType == 3) + unitPart;
                            }
                            // While that unit is active, its name is removed from every value
                            // string.
                            if (this.projectData.unit.getShortName(null).equals(this.context.getString(R.string.unit_taiwanese_foot))) {
                                strMeasure = strMeasure.replace(this.context.getString(R.string.unit_taiwanese_foot), "");
                            }
                        }
                        rectValues.add(strMeasure);
                    } else {
                        rectValues.add("");
                    }
                }
                int arrayListWallsCopy = rectValues.size();
                if (!rectValues.isEmpty()) {
                    for (int count2 = 0; count2 < arrayListWallsCopy; count2++) {
                        if (!((String) rectValues.get(count2)).isEmpty()) {
                            String measureTypes = this.context.getResources().getString(R.string.measurement_type_area);
                            // The row title depends on the type: 10 gets wall area, 3 gets volume,
                            // and every other rect type gets area.
                            if (wallRectList.get(count2).getMeasurementType() == 10) {
                                measureTypes = this.context.getResources().getString(R.string.measurement_type_wall_area);
                            } else if (wallRectList.get(count2).getMeasurementType() == 3) {
                                measureTypes = this.context.getResources().getString(R.string.volume);
                            }
                            drawMeasurementRow(pdf, wallRectList.get(count2).getModifiedDate(), rectValues, count2, measureTypes, wallRectList.get(count2).getMeasurementType(), font, fontName2);
                        }
                    }
                }
                // A page break inside the loop resets sectionY, so bottomY counts only the rows on
                // the last page.
                bottomY = sectionY;
            }
            if (finished) {
                // Both lines are anchored at the bottom edge of the last row, bottomY + 85, at x
                // 630 and 500.
                PdfTextUtils.drawLine(currentPage, 630.0d, bottomY + ((float) 85), 630.0d, 1.0d, colorBlack);
                PdfTextUtils.drawLine(currentPage, 500.0d, bottomY + ((float) 85), 500.0d, 1.0d, colorBlack);
            }
        } catch (OutOfMemoryError ot) {
            Log.e("PicturePdfExportBaseFactory", "OutOfMemoryError in sketch scaling", ot);
        } catch (Exception ex) {
            Log.e("PicturePdfExportBaseFactory", "Exception in sketch scaling", ex);
        }
    }

    /**
     * Draws one table row on the right half of the page and then advances the row state by 20. The
     * row has a 20-high light-blue box at (width/2, sectionY + 85), separators at width/2 + 150
     * and + 280, a type icon, the value at + 30, the title at + 160 and the date at + 290.
     * Example: a width of 842 gives a box from 421 that is 399 wide.
     */
    public final void drawMeasurementRow(PDF pdf, Date date, ArrayList<String> editTextsCopy, int counter, String Title, int measurementType, Font font, String fontName2) {
        int imageId;
        try {
            float lineLength = currentPage.getWidth() / 2.0f;
            double boxX = (double) lineLength;
            double boxY = sectionY + ((float) 85);
            double boxWidth = (double) (((float) (currentPage.getWidth()) / 2.0f) - 25.0f + 3.0f);
            int[] rgb = colorLightBlue;
            Box box = new Box();
            box.setPosition(boxX, boxY);
            box.setSize(boxWidth, 20.0d);
            box.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
            box.setFillShape(false);
            box.setLineWidth(4.0d);
            box.drawOn(currentPage);
            PdfTextUtils.drawLine(currentPage, currentPage.getWidth() / 2.0f + 150.0f, sectionY + ((float) 85), currentPage.getWidth() / 2.0f + 150.0f, 3.0d, colorLightBlue);
            PdfTextUtils.drawLine(currentPage, currentPage.getWidth() / 2.0f + 280.0f, sectionY + ((float) 85), currentPage.getWidth() / 2.0f + 280.0f, 3.0d, colorLightBlue);
            String unitLengthSymbol = editTextsCopy.get(counter);
            // Types 6–10, 2–4 and 14 each have their own icon. Every other type, such as 1 or 5,
            // falls through to ic_distance1.
            switch (measurementType) {
                case 6:
                    imageId = R.drawable.ic_minmax;
                    break;
                case 7:
                    imageId = R.drawable.ic_distance3;
                    break;
                case 8:
                    imageId = R.drawable.ic_distance2;
                    break;
                case 9:
                    imageId = R.drawable.ic_distance4;
                    break;
                case 10:
                    imageId = R.drawable.ic_wallarea;
                    break;
                default:
                    switch (measurementType) {
                        case 2:
                            imageId = R.drawable.ic_area;
                            break;
                        case 3:
                            imageId = R.drawable.ic_volume;
                            break;
                        case 4:
                            imageId = R.drawable.ic_angle;
                            break;
                        default:
                            switch (measurementType) {
                                case 14:
                                    imageId = R.drawable.ic_trapezoid;
                                    break;
                                default:
                                    imageId = R.drawable.ic_distance1;
                                    break;
                            }
                    }
            }
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = ThermalApp.currentActivity;
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The icon is placed 5 units right of the page's centre line, at 88.1 + rowY, at size
            // 13.44.
            drawDrawableImage(pdf, currentPage, (currentPage.getWidth() / 2.0f) + 5.0f, 88.1 + rowY, imageId, 13.44f, this.context, 240);
            // The text is split at its first space. The number is drawn in the passed font, and
            // the rest is drawn in the STHeitiSC-Light heading font. Text without a space makes
            // substring throw, and the handler below logs it. Example: "12.5 坪" draws "12.5" at
            // width/2 + 30 and " 坪" at width/2 + 22 plus the measured width of "12.5".
            if (unitLengthSymbol.contains(this.context.getResources().getString(R.string.unit_taiwanese_foot)) || unitLengthSymbol.contains("坪")) {
                // Ping values: the number in the given font, the unit part in the STHeitiSC-Light font
                if (fontName2.equals("STHeitiSC-Light")) {
                    // Under STHeitiSC-Light, the fonts are rebuilt from the bundled DroidSans
                    // asset on the current document. Otherwise document is switched to pdf and the
                    // fonts are built by name.
                    headingFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
                    smallFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
                } else {
                    document = pdf;
                    headingFont = new Font(pdf, fontName2);
                    smallFont = new Font(pdf, fontName2);
                }
                initFallbackFonts(pdf);
                Page page = currentPage;
                String substring = unitLengthSymbol.substring(0, unitLengthSymbol.indexOf(" "));
                float f = (currentPage.getWidth() / 2.0f) + 30.0f;
                PdfTextUtils.drawText(f, rowY + 100.0f, font, page, substring, colorBlack);
                // Whatever headingFont holds after this call is what draws the unit part, at size
                // 10.
                initNamedFonts("STHeitiSC-Light");
                headingFont.setSize(10.0f);
                Page page2 = currentPage;
                String substring2 = unitLengthSymbol.substring(unitLengthSymbol.indexOf(" "));
                Font font3 = headingFont;
                float width2 = (currentPage.getWidth() / 2.0f) + 22.0f;
                String substring3 = unitLengthSymbol.substring(0, unitLengthSymbol.indexOf(" "));
                Rect bounds = new Rect();
                // The gap is measured with a default Android Paint in pixels, not with the PDF
                // font.
                new Paint().getTextBounds(substring3, 0, substring3.length(), bounds);
                PdfTextUtils.drawText(width2 + ((float) bounds.width()), rowY + 100.0f, font3, page2, substring2, colorBlack);
                // Afterwards, headingFont and smallFont are rebuilt and the heading size goes back
                // to 15.
                if (fontName2.equals("AdobeMingStd")) {
                    headingFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
                    smallFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
                } else {
                    document = pdf;
                    headingFont = new Font(pdf, fontName2);
                    smallFont = new Font(pdf, fontName2);
                }
                headingFont.setSize(15.0f);
            } else {
                PdfTextUtils.drawText((currentPage.getWidth() / 2.0f) + 30.0f, rowY + 100.0f, font, currentPage, unitLengthSymbol, colorBlack);
            }
            PdfTextUtils.drawText((currentPage.getWidth() / 2.0f) + 160.0f, rowY + 100.0f, font, currentPage, Title, colorBlack);
            // The passed Font object is shared, so the size of 8 set for the date stays on it for
            // later rows' values and titles.
            if (fontName2 != null && !fontName2.equals("AdobeMingStd")) {
                font.setSize(8.0f);
            }
            Page page3 = currentPage;
            String stringVar = PdfTextUtils.formatModifiedDate(this.context, date);
            PdfTextUtils.drawText((currentPage.getWidth() / 2.0f) + 290.0f, rowY + 100.0f, font, page3, stringVar, colorBlack);
            // rowY, sectionY and cursorY all advance by 20, so the next box, the next text and the
            // page cursor stay aligned.
            rowY += (float) 20;
            sectionY += (float) 20;
            rowCount++;
            cursorY += (double) 20;
            // The separators are drawn again at the new sectionY, extending them down to the next
            // row's top.
            PdfTextUtils.drawLine(currentPage, currentPage.getWidth() / 2.0f + 150.0f, sectionY + ((float) 85), currentPage.getWidth() / 2.0f + 150.0f, 3.0d, colorLightBlue);
            PdfTextUtils.drawLine(currentPage, currentPage.getWidth() / 2.0f + 280.0f, sectionY + ((float) 85), currentPage.getWidth() / 2.0f + 280.0f, 3.0d, colorLightBlue);
            // Start a new page once the table holds 24 rows
            if (rowCount == 24) {
                // Both separators are drawn once more at the last row's bottom before the page is
                // left.
                PdfTextUtils.drawLine(currentPage, currentPage.getWidth() / 2.0f + 280.0f, sectionY + ((float) 85), currentPage.getWidth() / 2.0f + 280.0f, 3.0d, colorLightBlue);
                PdfTextUtils.drawLine(currentPage, (currentPage.getWidth() / 2.0f) + 150.0f, sectionY + ((float) 85), (currentPage.getWidth() / 2.0f) + 150.0f, 3.0d, colorLightBlue);
                // pageCounter is increased before the call. The call, with isDraft true, opens a
                // fresh page without the picture or the measurement listing, and its returned
                // counter is stored.
                int nextPage = ++pageCounter;
                setPageCounter(drawPictureBlock(pdf, pictureModel, this.context, true, font, fontName2, nextPage));
                // The row state is reset after the new page exists, so the next row is drawn at
                // the top of that page.
                rowY = 0.0f;
                sectionY = 0.0f;
                rowCount = 0;
            }
            return;
        } catch (OutOfMemoryError ot) {
            // Drawing errors are logged, and the row state is left as it was when the error
            // happened.
            Log.e("PicturePdfExportBaseFactory", "OutOfMemoryError in sketch scaling", ot);
        } catch (Exception ex) {
            Log.e("PicturePdfExportBaseFactory", "Exception in sketch scaling", ex);
        }
    }
}
