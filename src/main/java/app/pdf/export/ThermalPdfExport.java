package app.pdf.export;

import app.ui2.ThermalUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import app.pdf.font.FontAdapterHolder;
import app.pdf.font.PdfFontSet;
import app.pdf.page.PageFactory;
import app.pdf.layout.PdfTextUtils;
import app.settings.AppSettings;
import app.settings.ExportSettings;
import app.thermal.AnnotationType;
import app.thermal.CanvasTool;
import app.thermal.ToolMode;
import app.thermal.settings.ThermalSettings;

import com.airbnb.epoxy.j_2;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.bosch.ptmt.thermal.ui.view.ThermoBaseView;
import com.google.android.gms.internal.play_billing.z_2;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.tealium.library.s_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * PDF exporter for thermal pictures that adds a per-measurement detail list under the picture,
 * reusing the page, font and colour state of PicturePdfExporter.
 */
public final class ThermalPdfExport extends PicturePdfExporter {
    /**
     * Context held by this class itself; the header strings drawn in drawThermoPage are read
     * through it, while the other methods use the inherited context field.
     */
    public final Context context3;
    /** Bounds of the thumbnail path of the measurement being drawn. */
    public RectF rectF;

    public ThermalPdfExport(Context context) {
        super(context);
        this.context3 = context;
    }

    /**
     * Draws the image at path into the right half of the page, scaled to fit a 213 by 183 box with
     * its aspect ratio kept; a missing file draws nothing. For a 640 by 480 picture the factor is
     * min(213/640, 183/480) = min(0.333, 0.381) = 0.333, giving about 213 by 160.
     */
    public static void drawScaledImage(
            Page page,
            String path,
            PDF pdf,
            double y
    ) throws Exception {
        File file = new File(path);
        if (file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(file);
            Image image = new Image(pdf, fileInputStream, 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so the
            // scale can be computed without loading the full bitmap a second time.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // Horizontal origin is 20 points right of the page centre, leaving the left half for
            // the value rows; the vertical offset is 2 points below the current cursor.
            image.setPosition(((float) page.getWidth()) / 2.0f + 20, y + 2.0);
            image.scaleBy((float) Math.min(213.0d / ((double) options.outWidth), 183.0d / ((double) options.outHeight)));
            image.drawOn(page);
            fileInputStream.close();
        }
    }

    /**
     * Maps the string resource of a value label to the drawable shown beside it; several labels
     * share one icon (fRsi and thermal bridge, emissivity and reflected temperature), and any
     * label not listed falls back to the small surface-temperature icon.
     */
    public static int getIconResId(int stringResId) {
        int resId;
        switch (stringResId) {
            case R.string.measurement_mode_dew_point: {
                resId = R.drawable.icon_dew_point_small;
                break;
            }
            case R.string.fRsi_text:
            case R.string.measurement_mode_thermal_bridge: {
                resId = R.drawable.icon_thermal_leak_big;
                break;
            }
            case R.string.average_temp_text: {
                resId = R.drawable.icon_avg_surfaceir_temp_small;
                break;
            }
            case R.string.outside_temp: {
                resId = R.drawable.ic_home_outside_temp;
                break;
            }
            case R.string.contact_temp_text: {
                resId = R.drawable.ic_k_type;
                break;
            }
            case R.string.emissivity:
            case R.string.reflected_temp: {
                resId = R.drawable.icon_emissiondegree_small;
                break;
            }
            case R.string.humidity_text: {
                resId = R.drawable.icon_humidity_small;
                break;
            }
            case R.string.ambient_temp_text: {
                resId = R.drawable.icon_ambient_temp_small;
                break;
            }
            case R.string.surface_temp: {
                resId = R.drawable.icon_surfaceir_temp_big;
                break;
            }
            default: {
                resId = R.drawable.icon_surfaceir_temp_small;
                break;
            }
        }
        return resId;
    }

    /**
     * Returns the text appended after a formatted value. A non-zero unit is passed to j_2.b, and
     * results 0 and 1 give a degree Celsius or Fahrenheit suffix; any other result, or unit 0,
     * gives an empty suffix. A label matching the humidity text returns " %" instead, and fRsi or
     * emissivity return two spaces, overriding the temperature suffix. Labels are compared as
     * localized text, so stringResValue must come from the same resources.
     */
    public final String getUnitSuffix(int unit, String stringResValue) {
        Context context = this.context;
        String str = "";
        if (unit != 0) {
            int unitIndex = j_2.b(unit);
            if (unitIndex == 0) {
                str = " " + context.getString(R.string.unit_degreeC);
            } else if (unitIndex == 1) {
                str = " " + context.getString(R.string.unit_degreeF);
            }
        }
        if (stringResValue != null) {
            if (stringResValue.equals(this.context.getResources().getString(R.string.humidity_text))) {
                return " %";
            }
            if (stringResValue.equals(this.context.getResources().getString(R.string.fRsi_text)) ||
                    stringResValue.equals(this.context.getResources().getString(R.string.emissivity)
                    )) {
                return "  ";
            }
        }
        return str;
    }

    /**
     * Draws one numbered block per measurement: a grey rule, scale marker, index, date, mode
     * label, the main temperature, the extra values from buildMeasurementValues and, when a
     * picture path is given, that picture on the right. Entries are drawn in the map's iteration
     * order, so the LinkedHashMap built in drawThermoPage keeps cross-hair order.
     */
    public final void drawGisMeasurements(
            Map<ThermoMeasurement, String> map,
            boolean continuation,
            PDF pdf,
            FontAdapterHolder fontAdapterHolder,
            int sectionIndex
    ) {
        try {
            // A first call starts from the inherited counter position; continuation calls keep the
            // cursor that drawThermoPage just set on the new page.
            if (!continuation) {
                this.cursorY = (double) counter;
            }
            HashMap hashMap = new HashMap();
            if (!map.isEmpty()) {
                // Continuation calls draw nothing here. This is what ends the mutual recursion
                // when a page break below calls drawThermoPage with continuation set.
                if (!continuation) {
                    int langIndex = getLangIndex();
                    int index = 1;
                    for (Map.Entry<ThermoMeasurement, String> entry : map.entrySet()) {
                        ThermoMeasurement key = entry.getKey();
                        LinkedHashMap buildMeasurementValues = buildMeasurementValues(key, langIndex);
                        int measMode = key.getMeasMode();
                        int[] textColor = this.colorBlack;
                        // Reflected temperature is added only for GIS 1000 C2 devices outside mode
                        // 4; being inserted last, it is drawn after all other values.
                        if (measMode != 4 && ThermalUtils.isGis1000C2Device(key.getGisDeviceName())) {
                            buildMeasurementValues.put(R.string.reflected_temp,
                                    AppSettings.formatTemperature(key.getReflectedTemp(), langIndex, this.context, true, false)
                            );
                        }
                        // Height reserved for the page-break test: 200 points, or 240 when the
                        // entry has a non-empty picture path. On a page 800 high with a picture,
                        // the threshold is 800 - 50 - 240 = 510, so a cursor at 520 forces a new
                        // page.
                        int blockHeight = 200;
                        if (!(entry.getValue() == null || entry.getValue().equals(""))) {
                            blockHeight = 240;
                        }
                        // Continue on a new page when the next measurement block would not fit.
                        if (this.cursorY > ((double) (currentPage.getHeight() - 50.0f)) - ((double) blockHeight)) {
                            // drawThermoPage makes a fresh currentPage, resets the cursor to 90
                            // and draws the header; its own call back into this method returns at
                            // once because continuation is true. Its returned counter is not
                            // needed because it writes the shared pageCounter directly.
                            pageCounter++;
                            drawThermoPage(pdf, thermoModel2, this.context, true, fontAdapterHolder, pageCounter, false, false, sectionIndex);
                            this.cursorY += 20.0d;
                        }
                        // The separator sits 40 points below the cursor, and the page margin of 64
                        // points on both sides sets the rule's x range.
                        this.cursorY += 40.0d;
                        double startX = 64.0d;
                        double endX = (double) ((int) (((float) currentPage.getWidth()) - 64.0f + 4.0f));
                        double lineY = this.cursorY;
                        // The rule is drawn in grey at lineY; a failure while drawing it is
                        // ignored so the rest of the block still renders.
                        for (int lineIndex = 0; ((double) lineIndex) < 1.0d; lineIndex++) {
                            try {
                                Line line = new Line(startX, lineY, endX, lineY);
                                line.setWidth(1.0d);
                                line.setColor(Color.rgb(colorGrey[0], colorGrey[1], colorGrey[2]));
                                line.drawOn(currentPage);
                            } catch (Exception ignored) {
                            }
                            startX += 20.0d;
                            endX += 20.0d;
                        }
                        this.cursorY += 20.0d;
                        // Fill colours depend on mode and scale value; pickScaleColors can return
                        // an empty array when the value lies outside every range.
                        PdfTextUtils.drawScaleMarker(this.currentPage, this.colorWhite, this.cursorY, pickScaleColors(key));
                        // Two-digit indices start 4 points further left than one-digit ones, for
                        // example index 9 at x 70.7 and index 10 at x 66.7, so the numbers stay
                        // roughly centred on the marker.
                        if (index >= 10) {
                            String number = index + " ";
                            PdfTextUtils.drawText((double) (64 + 0.7 + 2.0d), this.cursorY + 1.0d, ((PdfFontSet) fontAdapterHolder.font).getDefaultBoldFont(), this.currentPage, number, this.colorDarkGrey);
                        } else {
                            String number = index + " ";
                            PdfTextUtils.drawText((double) (64 + 4.7 + 2.0d), this.cursorY + 1.0d, ((PdfFontSet) fontAdapterHolder.font).getDefaultBoldFont(), this.currentPage, number, this.colorDarkGrey);
                        }
                        Date modifiedDate = key.getModifiedDate();
                        // A measurement with no modified date shows the time of export instead.
                        if (modifiedDate == null) {
                            modifiedDate = new Date();
                        }
                        PdfTextUtils.drawText((double) ((currentPage.getWidth() - 100.0f) - 10.0f), this.cursorY, fontAdapterHolder.createTitleFont(), this.currentPage, PdfTextUtils.formatDate(modifiedDate), this.colorBlack);
                        this.cursorY += 15.0d;
                        // drawModeLabel first moves the cursor up 14, so after the 15 added above
                        // the label lands 1 point below the index row, to the right of the number.
                        drawModeLabel(this.currentPage, key, textColor, fontAdapterHolder.createBodyFont());
                        this.cursorY += 28.0d;
                        if (entry.getValue() != null && !entry.getValue().equals("")) {
                            drawScaledImage(this.currentPage, entry.getValue(), pdf, this.cursorY);
                        }
                        Rect valueRect = PdfTextUtils.createRect(199, (int) (this.cursorY + 8.0d), 100, 40);
                        int measMode2 = key.getMeasMode();
                        Context context = this.context;
                        PdfFontSet pdfFontSet = (PdfFontSet) fontAdapterHolder.font;
                        // Mode 4 shows the contact temperature under the contact mode label; all
                        // other modes show the infrared surface temperature. Both use the surface
                        // icon, and the null label makes getUnitSuffix add only the temperature
                        // unit.
                        if (measMode2 != 4) {
                            drawDrawableImage(pdf, this.currentPage, 64.0f, this.cursorY, getIconResId(R.string.surface_temp), 25.0f, this.context, 320);
                            PdfTextUtils.drawText(64.0d + 30.0d, this.cursorY + 18.0d, fontAdapterHolder.getCachedFont(), this.currentPage, PdfExportBase.ellipsize(20, context.getResources().getString(R.string.surface_temp)) + " : ", textColor);
                            PdfTextUtils.drawTextInRect(valueRect, 2097152, this.currentPage, AppSettings.formatTemperature(key.getTempIR(), langIndex, this.context, true, false) + getUnitSuffix(langIndex, null), pdfFontSet.getDefaultBoldFont());
                        } else {
                            drawDrawableImage(pdf, this.currentPage, 64.0f, this.cursorY, getIconResId(R.string.surface_temp), 25.0f, this.context, 320);
                            PdfTextUtils.drawText(64.0d + 30.0d, this.cursorY + 18.0d, fontAdapterHolder.getCachedFont(), this.currentPage, PdfExportBase.ellipsize(20, context.getResources().getString(R.string.contact_temperature_mode)) + " : ", textColor);
                            PdfTextUtils.drawTextInRect(valueRect, 2097152, this.currentPage, AppSettings.formatTemperature(key.getTempK(), langIndex, this.context, true, false) + getUnitSuffix(langIndex, null), pdfFontSet.getDefaultBoldFont());
                        }
                        this.cursorY += 28.0d;
                        if (measMode != 4) {
                            if (buildMeasurementValues != null && !buildMeasurementValues.isEmpty()) {
                                Iterator it = buildMeasurementValues.entrySet().iterator();
                                int drawnCount = 0;
                                while (it.hasNext()) {
                                    Map.Entry valueEntry = (Map.Entry) it.next();
                                    // Values whose formatted text contains "NaN" are skipped
                                    // entirely and do not count toward drawnCount, so the column
                                    // alternation continues with the next real value.
                                    if (!((String) valueEntry.getValue()).contains("NaN")) {
                                        String string = context.getResources().getString((Integer) valueEntry.getKey());
                                        // Only the part of the label before the first colon is
                                        // shown, since " : " is appended when drawing.
                                        if (string.contains(":")) {
                                            string = string.split(":")[0];
                                        }
                                        // Without a picture the values run in two columns. The
                                        // first value sits to the right of the surface temperature
                                        // row, the next in the left column of a new row, the next
                                        // to its right, and so on; with a picture every value
                                        // takes its own left-column row.
                                        if (entry.getValue() == null || entry.getValue().equals("")) {
                                            if (drawnCount % 2 != 0) {
                                                Rect entryRect = PdfTextUtils.createRect(199, (int) (this.cursorY + 9.0d), 100, 40);
                                                drawDrawableImage(pdf, this.currentPage, 64.0f, this.cursorY, getIconResId((Integer) valueEntry.getKey()), 25.0f, this.context, 320);
                                                PdfTextUtils.drawLabel(this.currentPage, PdfExportBase.ellipsize(23, string) + " : ", 64.0d + 30.0d, fontAdapterHolder.getCachedFont(), this.cursorY + 7.0d);
                                                PdfTextUtils.drawTextInRect(entryRect, 2097152, this.currentPage, ((String) valueEntry.getValue()) + getUnitSuffix(langIndex, context.getResources().getString((Integer) valueEntry.getKey())), pdfFontSet.getDefaultBoldFont());
                                            } else {
                                                // Even entries go to the right column of the previous row.
                                                this.cursorY -= 28.0d;
                                                Rect entryRect = PdfTextUtils.createRect((int) ((((float) this.currentPage.getWidth()) / 2.0f) + 135.0f), (int) (this.cursorY + 9.0d), 100, 40);
                                                drawDrawableImage(pdf, this.currentPage, (((float) this.currentPage.getWidth()) / 2.0f) + 10.0f, this.cursorY, getIconResId((Integer) valueEntry.getKey()), 25.0f, this.context, 320);
                                                PdfTextUtils.drawLabel(this.currentPage, PdfExportBase.ellipsize(23, string) + " : ", (((double) this.currentPage.getWidth()) / 2.0d) + ((double) 10.0f) + 30.0d, fontAdapterHolder.getCachedFont(), this.cursorY + 7.0d);
                                                PdfTextUtils.drawTextInRect(entryRect, 2097152, this.currentPage, ((String) valueEntry.getValue()) + getUnitSuffix(langIndex, context.getResources().getString((Integer) valueEntry.getKey())), pdfFontSet.getDefaultBoldFont());
                                            }
                                        } else {
                                            Rect entryRect = PdfTextUtils.createRect(199, (int) (this.cursorY + 9.0d), 100, 40);
                                            drawDrawableImage(pdf, this.currentPage, 64.0f, this.cursorY, getIconResId((Integer) valueEntry.getKey()), 25.0f, this.context, 320);
                                            PdfTextUtils.drawLabel(this.currentPage, PdfExportBase.ellipsize(23, string) + " : ", 64.0d + 30.0d, fontAdapterHolder.getCachedFont(), this.cursorY + 7.0d);
                                            PdfTextUtils.drawTextInRect(entryRect, 2097152, this.currentPage, ((String) valueEntry.getValue()) + getUnitSuffix(langIndex, context.getResources().getString((Integer) valueEntry.getKey())), pdfFontSet.getDefaultBoldFont());
                                        }
                                        this.cursorY += 28.0d;
                                        drawnCount++;
                                    }
                                }
                            }
                            // The values are moved into hashMap so its size, counted before NaN
                            // filtering, can set the picture spacing below. The last 28-point
                            // advance is undone because no row follows it.
                            if (buildMeasurementValues != null) {
                                hashMap.clear();
                                hashMap.putAll(buildMeasurementValues);
                                buildMeasurementValues.clear();
                                this.cursorY -= 28.0d;
                            }
                        }
                        // With a picture path present, extra space keeps the next block below the
                        // picture: 110 points for up to two values, 80 for three, and none for
                        // more because the value rows are already taller than the picture. Mode 4
                        // has no value rows and always gets 110.
                        if (entry.getValue() != null) {
                            if (measMode != 4) {
                                if (hashMap.size() <= 3) {
                                    if (hashMap.size() <= 2) {
                                        this.cursorY += 110.0d;
                                    } else {
                                        this.cursorY += 80.0d;
                                    }
                                    hashMap.clear();
                                }
                            } else {
                                this.cursorY += 110.0d;
                            }
                        }
                        this.cursorY += 10.0d;
                        index++;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining blocks in this call and is logged; the page drawn so
            // far stays as it is.
            Log.e("Unable to draw GIS measurements", e.getLocalizedMessage());
        }
    }


    /**
     * Picks scale fill colors based on measurement mode and scale value.
     *
     * @param thermoMeasurement measurement to evaluate
     * @return RGB color triple, maybe empty when value doesn't hit a range
     */
    public final int[] pickScaleColors(ThermoMeasurement thermoMeasurement) {
        int[] colors = new int[0];
        // Modes 0, 3 and 4 always give black. Modes 1 and 5 use three bands on a GIS 1000 C2
        // device and five symmetric bands on other devices; mode 2 always uses three bands.
        switch (thermoMeasurement.getMeasMode()) {
            case 0:
                colors = this.colorBlack;
                break;
            case 1:
            case 5:
                if (ThermalUtils.isGis1000C2Device(thermoMeasurement.getGisDeviceName())) {
                    if (thermoMeasurement.getScaleValue() >= 0.0f && thermoMeasurement.getScaleValue().floatValue() <= 33.33d) {
                        colors = this.colorRed;
                    } else if (thermoMeasurement.getScaleValue().floatValue() > 33.33d && thermoMeasurement.getScaleValue().floatValue() <= 66.66d) {
                        colors = colorYellow;
                    } else if (thermoMeasurement.getScaleValue().floatValue() > 66.66d && thermoMeasurement.getScaleValue().floatValue() <= 100.0f) {
                        colors = this.colorGreen;
                    }
                } else if (thermoMeasurement.getScaleValue() >= 0.0f && thermoMeasurement.getScaleValue() <= 20.0f) {
                    colors = this.colorRed;
                } else if (thermoMeasurement.getScaleValue() > 20.0f && thermoMeasurement.getScaleValue() <= 40.0f) {
                    colors = colorYellow;
                } else if (thermoMeasurement.getScaleValue() > 40.0f && thermoMeasurement.getScaleValue() <= 60.0f) {
                    colors = this.colorGreen;
                } else if (thermoMeasurement.getScaleValue() > 60.0f && thermoMeasurement.getScaleValue() <= 80.0f) {
                    colors = colorYellow;
                } else if (thermoMeasurement.getScaleValue() > 80.0f && thermoMeasurement.getScaleValue() <= 100.0f) {
                    colors = this.colorRed;
                }
                break;
            case 2:
                // Three bands split 0 to 100 at 33.33 and 66.66: for example 20 gives red, 50
                // yellow and 70 green.
                if (thermoMeasurement.getScaleValue() >= 0.0f && thermoMeasurement.getScaleValue().floatValue() <= 33.33d) {
                    colors = this.colorRed;
                } else if (thermoMeasurement.getScaleValue().floatValue() > 33.33d && thermoMeasurement.getScaleValue().floatValue() <= 66.66d) {
                    colors = colorYellow;
                } else if (thermoMeasurement.getScaleValue().floatValue() > 66.66d && thermoMeasurement.getScaleValue().floatValue() <= 100.0f) {
                    colors = this.colorGreen;
                }
                break;
            case 3:
            case 4:
                colors = this.colorBlack;
                break;
            default:
                // Unknown modes throw; inside drawGisMeasurements this is caught by its outer
                // handler, which ends that call.
                throw new IllegalStateException("Unexpected value: " + thermoMeasurement.getMeasMode());
        }
        return colors;
    }

    /**
     * Draws the measurement mode label of the given measurement.
     */
    public final void drawModeLabel(
            Page page,
            ThermoMeasurement thermoMeasurement,
            int[] textColor,
            Font font
    ) throws Exception {
        Context context = this.context;
        context.getResources().getString(R.string.measurement_mode_user_mode);
        // The cursor is moved up 14 and left there; drawGisMeasurements relies on this shift when
        // it positions the label on the index row and then adds 28.
        this.cursorY -= 14.0d;
        int measMode = thermoMeasurement.getMeasMode();
        // Every mode except the user mode (3) appends the localized word for mode after its name.
        // An unknown mode draws nothing but still shifts the cursor.
        if (measMode != 0) {
            if (measMode == 1 || measMode == 5) {
                PdfTextUtils.drawText(91.0d, this.cursorY, font, page, context.getResources().getString(R.string.measurement_mode_thermal_bridge) + " " + context.getResources().getString(R.string.mode), textColor);
            } else if (measMode == 2) {
                PdfTextUtils.drawText(91.0d, this.cursorY, font, page, context.getResources().getString(R.string.measurement_mode_dew_point) + " " + context.getResources().getString(R.string.mode), textColor);
            } else if (measMode == 3) {
                PdfTextUtils.drawText(91.0d, this.cursorY, font, page, context.getResources().getString(R.string.measurement_mode_user_mode), textColor);
            } else if (measMode == 4) {
                PdfTextUtils.drawText(91.0d, this.cursorY, font, page, context.getResources().getString(R.string.contact_temperature_mode) + " " + context.getResources().getString(R.string.mode), textColor);
            }
        } else {
            PdfTextUtils.drawText(91.0d, this.cursorY, font, page, context.getResources().getString(R.string.surface_temp) + " " + context.getResources().getString(R.string.mode), textColor);
        }
    }

    /**
     * Helper: build the mode-specific key/value map for a GIS measurement, or null when it stays empty.
     */
    public final LinkedHashMap<Integer, String> buildMeasurementValues(ThermoMeasurement thermoMeasurement, int unit) {
        // Collects the extra values for one measurement in drawing order, keyed by label string
        // resource. The unit argument formats temperatures, while emissivity and fRsi use the
        // fixed code 4 and humidity uses 3. Values the user entered manually, per their isManual
        // flags, are left out.
        int measMode = thermoMeasurement.getMeasMode();

        LinkedHashMap linkedHashMap = new LinkedHashMap();
        switch (measMode) {
            case 0:
                if (!thermoMeasurement.isTempKManual()) {
                    linkedHashMap.put(R.string.contact_temp_text, AppSettings.formatTemperature(thermoMeasurement.getTempK(), unit, this.context, true, false));
                }
                linkedHashMap.put(R.string.emissivity, AppSettings.formatTemperature(thermoMeasurement.getEmissionDegree(), 4, this.context, true, false));
                break;
            case 1:
            case 5:
                // Thermal bridge modes 1 and 5 add outside temperature and the fRsi text only for
                // GIS 1000 C2 devices. The fRsi text reads "> value (± tolerance)", with both
                // numbers formatted without a unit.
                linkedHashMap.put(R.string.ambient_temp_text, AppSettings.formatTemperature(thermoMeasurement.getTempAmb(), unit, this.context, true, false));
                if (ThermalUtils.isGis1000C2Device(thermoMeasurement.getGisDeviceName())) {
                    linkedHashMap.put(R.string.outside_temp, AppSettings.formatTemperature(thermoMeasurement.getOutsideAmbientTemp(), unit, this.context, true, false));
                }
                if (ThermalUtils.isGis1000C2Device(thermoMeasurement.getGisDeviceName())) {
                    linkedHashMap.put(R.string.fRsi_text, ">" + " " + AppSettings.formatTemperature(thermoMeasurement.getThermalLeakFrsiValue(), 4, this.context, false, true) + " " + "(±" + " " + AppSettings.formatTemperature(thermoMeasurement.getThermalLeakFrsiTolerance(), 4, this.context, false, true) + ")");
                }
                if (!thermoMeasurement.isTempKManual()) {
                    linkedHashMap.put(R.string.contact_temp_text, AppSettings.formatTemperature(thermoMeasurement.getTempK(), unit, this.context, true, false));
                }
                linkedHashMap.put(R.string.emissivity, AppSettings.formatTemperature(thermoMeasurement.getEmissionDegree(), 4, this.context, true, false));
                break;
            case 2:
                linkedHashMap.put(R.string.humidity_text, AppSettings.formatTemperature(thermoMeasurement.getHumidity(), 3, this.context, true, false));
                linkedHashMap.put(R.string.ambient_temp_text, AppSettings.formatTemperature(thermoMeasurement.getTempAmb(), unit, this.context, true, false));
                linkedHashMap.put(R.string.measurement_mode_dew_point, AppSettings.formatTemperature(thermoMeasurement.getTempDewPoint(), unit, this.context, true, false));
                if (!thermoMeasurement.isTempKManual()) {
                    linkedHashMap.put(R.string.contact_temp_text, AppSettings.formatTemperature(thermoMeasurement.getTempK(), unit, this.context, true, false));
                }
                linkedHashMap.put(R.string.emissivity, AppSettings.formatTemperature(thermoMeasurement.getEmissionDegree(), 4, this.context, true, false));
                break;
            case 3:
                if (!thermoMeasurement.isTempAmbManual()) {
                    linkedHashMap.put(R.string.ambient_temp_text, AppSettings.formatTemperature(thermoMeasurement.getTempAmb(), unit, this.context, true, false));
                }
                if (!thermoMeasurement.isHumidityManual()) {
                    linkedHashMap.put(R.string.humidity_text, AppSettings.formatTemperature(thermoMeasurement.getHumidity(), 3, this.context, true, false));
                }
                if (!thermoMeasurement.isTempDewPointManual()) {
                    linkedHashMap.put(R.string.measurement_mode_dew_point, AppSettings.formatTemperature(thermoMeasurement.getTempDewPoint(), unit, this.context, true, false));
                }
                if (!thermoMeasurement.isTempIRAvgManual()) {
                    linkedHashMap.put(R.string.average_temp_text, AppSettings.formatTemperature(thermoMeasurement.getTempIRAvg(), unit, this.context, true, false));
                }
                if (!thermoMeasurement.isTempKManual()) {
                    linkedHashMap.put(R.string.contact_temp_text, AppSettings.formatTemperature(thermoMeasurement.getTempK(), unit, this.context, true, false));
                }
                linkedHashMap.put(R.string.emissivity, AppSettings.formatTemperature(thermoMeasurement.getEmissionDegree(), 4, this.context, true, false));
                break;
        }
        // Modes 0, 1, 2, 3 and 5 always add emissivity, so only mode 4 and unknown modes reach the
        // null return.
        if (linkedHashMap.isEmpty()) {
            return null;
        }

        return linkedHashMap;
    }

    @Override
    public final int drawThermoPage(PDF pdf, ThermoModel thermoModel, Context context, boolean continuation, FontAdapterHolder fontAdapterHolder, int pageNumber, boolean includeTextNotes, boolean includeTodos, int sectionIndex) {
        // The model is kept in the shared field so that a page break inside drawGisMeasurements
        // can call back with the same model.
        thermoModel2 = thermoModel;
        ThermoModel thermoModel3 = thermoModel2;
        z_2 pageSource = s_2.o("PAGE");

        // When s_2.o yields nothing, no page is made and the counter comes back unchanged.
        if (pageSource == null) {
            return pageNumber;
        }

        PageFactory pageFactory = pageSource.i("THUMB");
        setPageCounter(pageNumber);
        // A model without its own header takes the exporter's heading font.
        if (thermoModel3.getThermalHeader() == null && this.headingFont != null) {
            thermoModel3.setThermalHeader(this.headingFont);
        }
        // Each new page starts its content 90 points from the top, below the header lines drawn
        // further down.
        this.cursorY = 90.0d;
        this.currentPage = pageFactory.createPage(pageNumber, this.colorLightBlue, pdf);
        ArrayList<NoteModel> finishedNotes = pendingTextNotes;

        // Picture rendering and the measurement cache happen only on the section's first page;
        // continuation pages reuse pictureCache as it is.
        if (!continuation) {
            int releaseVersion = thermoModel3.getReleaseVersion();
            ToolMode toolMode = ToolMode.Select;
            CanvasTool canvasTool = CanvasTool.Export;
            // Release version 2 models render at the picture's own pixel size; older models render
            // at screen size with rotation handling.
            if (releaseVersion == 2) {
                Activity activity = ThermalApp.currentActivity;
                ThermalSettings thermalSettings = (ThermalSettings) ThermalApp.getSettings(activity);
                Objects.requireNonNull(thermalSettings);
                this.projectData = thermalSettings.getEditor();
                ThermalSettings thermalSettings2 = (ThermalSettings) ThermalApp.getSettings(activity);
                Objects.requireNonNull(thermalSettings2);
                AppSettings flags = thermalSettings2.getFlags();
                settings = flags;
                ExportSettings exportSettings = this.projectData;
                // The export unit follows the app's unit flag unless settingsModified is set on
                // the export settings.
                if (!exportSettings.settingsModified) {
                    exportSettings.setUnit(flags.unit);
                }
                // Cross-hairs without a measurement are skipped. A measurement added twice keeps
                // its first position in the map but takes the later picture path.
                pictureCache = new LinkedHashMap<>();
                for (int index = 0; index < thermoModel3.getAllCrossHairs().size(); index++) {
                    ThermoMeasurement thermoMeasurement = thermoModel3.getAllCrossHairs().get(index).getThermoMeasurement();
                    String pathToGISPicture = thermoModel3.getAllCrossHairs().get(index).getPathToGISPicture();
                    if (thermoMeasurement != null) {
                        pictureCache.put(thermoMeasurement, pathToGISPicture);
                    }
                }
                Bitmap picture = BitmapFactory.decodeFile(thermoModel3.getPathToPicture());
                if (picture != null) {

                    Canvas canvas = new Canvas();
                    Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                    canvas.drawColor(-1);
                    canvas.setBitmap(bitmap);
                    RectF dstRect = fitRect(picture, picture.getWidth(), picture.getHeight());
                    try {
                        canvas.save();
                        // The canvas is filled white (-1), the picture is drawn into the rectangle
                        // from fitRect, and the view then paints its overlays on top in export
                        // mode.
                        canvas.drawColor(-1);
                        canvas.drawBitmap(picture, null, dstRect, null);
                        canvas.restore();
                        ThermoBaseView thermoBaseView = new ThermoBaseView(activity);
                        thermoBaseView.setThermo(thermoModel3);
                        thermoBaseView.setExportSettings(projectData);
                        thermoBaseView.setDisplayMode(canvasTool);
                        thermoBaseView.setActionMode(toolMode);
                        thermoBaseView.setRotation(0.0f);
                        thermoBaseView.setThermoPdfExport(true);
                        thermoBaseView.setDrawImageFlag(true);
                        if (thermoModel3.getReleaseVersion() == 2) {
                            thermoBaseView.setCrossHairExportLabel(true);
                        }
                        thermoBaseView.setScreenScale(thermoModel3.getScreenScale());
                        thermoBaseView.setFinishedNotes(finishedNotes);
                        thermoBaseView.setFinishedTodos(finishedNotes);
                        thermoBaseView.draw(canvas);
                        Canvas canvas2 = new Canvas(bitmap);
                        // The rendered bitmap is scaled and that copy is the one handed to
                        // drawPlanWithDate and then released.
                        Bitmap scaleBitmap = PdfExportBase.scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());

                        canvas2.drawBitmap(scaleBitmap, null, dstRect, new Paint(1));
                        drawPlanWithDate(pdf, scaleBitmap, context, scaleBitmap, thermoModel3);
                        scaleBitmap.recycle();
                        scaleBitmap.recycle();
                    } catch (OutOfMemoryError e) {
                        Log.e("PdfExportBase", "OutOfMemoryError in sketch scaling", e);
                    } catch (Exception e) {
                        Log.e("PdfExportBase", "Exception in drawing", e);
                    }
                }
                if (picture != null) {
                    picture.recycle();
                }
            } else {
                Activity activity = ThermalApp.currentActivity;
                ThermalSettings thermalSettings = (ThermalSettings) ThermalApp.getSettings(activity);
                Objects.requireNonNull(thermalSettings);
                this.projectData = thermalSettings.getEditor();

                ThermalSettings thermalSettings2 = (ThermalSettings) ThermalApp.getSettings(activity);
                Objects.requireNonNull(thermalSettings2);
                AppSettings flags = thermalSettings2.getFlags();
                settings = flags;
                ExportSettings exportSettings = this.projectData;
                if (!exportSettings.settingsModified) {
                    exportSettings.setUnit(flags.unit);
                }

                // When the model's draft view is larger than the reported screen, the navigation
                // bar height is added to the width in landscape or to the height otherwise. For
                // example, a portrait screen of 1080 by 2200 with a draft height of 2340 and a
                // 140-point bar gives a 1080 by 2340 bitmap.
                DisplayMetrics metrics = new DisplayMetrics();
                ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int[] screenSize = getScreenSize(metrics);
                int screenWidth = screenSize[0];
                int screenHeight = screenSize[1];
                int navBarHeight = thermoModel3.getDraftViewWidth() > screenWidth
                        || thermoModel3.getDraftViewHeight() > screenHeight
                ? ThermalUtils.getNavigationBarHeight(context)
                        : 0;
                if (ThermalUtils.isLandscape(context)) {
                    screenWidth += navBarHeight;
                } else {
                    screenHeight += navBarHeight;
                }

                Canvas canvas = new Canvas();
                Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                canvas.drawColor(-1);
                canvas.setBitmap(bitmap);
                pictureCache = new LinkedHashMap<>();
                for (int index = 0; index < thermoModel3.getAllCrossHairs().size(); index++) {
                    ThermoMeasurement thermoMeasurement = thermoModel3.getAllCrossHairs().get(index).getThermoMeasurement();
                    String pathToGISPicture = thermoModel3.getAllCrossHairs().get(index).getPathToGISPicture();
                    if (thermoMeasurement != null) {
                        pictureCache.put(thermoMeasurement, pathToGISPicture);
                    }
                }
                Bitmap allBitmap = BitmapFactory.decodeFile(thermoModel3.getPathToPicture());
                if (allBitmap != null) {
                    // The picture is fitted using the screen width and the draft view height,
                    // matching the area the model was edited in.
                    RectF dstRect = fitRect(allBitmap, screenWidth, thermoModel3.getDraftViewHeight());

                    try {
                        canvas.save();
                        canvas.drawColor(-1);
                        canvas.drawBitmap(allBitmap, (Rect) null, dstRect, (Paint) null);
                        canvas.restore();
                        ThermoBaseView thermoBaseView = new ThermoBaseView(activity);
                        thermoBaseView.setThermo(thermoModel3);
                        thermoBaseView.setExportSettings(projectData);
                        thermoBaseView.setDisplayMode(canvasTool);
                        thermoBaseView.setActionMode(toolMode);
                        thermoBaseView.setRotation(0.0f);
                        thermoBaseView.setThermoPdfExport(true);
                        thermoBaseView.setDrawImageFlag(true);
                        thermoBaseView.setScreenScale(thermoModel3.getScreenScale());
                        thermoBaseView.setFinishedNotes(finishedNotes);
                        thermoBaseView.setFinishedTodos(finishedNotes);
                        thermoBaseView.draw(canvas);
                        Matrix matrix = new Matrix();
                        String manufacturer = Build.MANUFACTURER;
                        // Rotation is chosen per case. With a known capture orientation, only
                        // Samsung devices rotate. Samsung tablets in portrait with rotation 0 or
                        // 2, or landscape with rotation 1 or 3, map angle 1 to -90 and 3 to +90.
                        // Other Samsung tablet states map 8 to -90 and 6 to +90. Samsung phones
                        // rotate +90 only for angle 3.
                        if (thermoModel3.getCapturedImageOrientationAngle() != -1) {
                            if (manufacturer.equals("samsung")) {
                                int rotation = ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getRotation();
                                if (ThermalUtils.isTablet(context)) {
                                    if ((!ThermalUtils.isLandscape(context) || (rotation != 0 && rotation != 2)) && (ThermalUtils.isLandscape(context) || (rotation != 1 && rotation != 3))) {
                                        if (thermoModel3.getCapturedImageOrientationAngle() == 1) {
                                            matrix.postRotate(-90.0f);
                                        } else if (thermoModel3.getCapturedImageOrientationAngle() == 3) {
                                            matrix.postRotate(90.0f);
                                        }
                                    } else if (thermoModel3.getCapturedImageOrientationAngle() == 8) {
                                        matrix.postRotate(-90.0f);
                                    } else if (thermoModel3.getCapturedImageOrientationAngle() == 6) {
                                        matrix.postRotate(90.0f);
                                    }
                                } else if (thermoModel3.getCapturedImageOrientationAngle() == 3) {
                                    matrix.postRotate(90.0f);
                                }
                            }
                        } else if (manufacturer.equals("samsung")) {
                            if (thermoModel3.getCreateRotationAngle() == 3) {
                                matrix.postRotate(90.0f);
                            } else if (thermoModel3.getCreateRotationAngle() == 1) {
                                matrix.postRotate(-90.0f);
                            }
                        } else if (thermoModel3.getCreateRotationAngle() == 3 || thermoModel3.getCreateRotationAngle() == 1) {
                            matrix.postRotate(-90.0f);
                        }
                        Canvas canvas2 = new Canvas(bitmap);
                        // A bitmap at least as tall as the draft view is cropped to the edited
                        // area and rotated with filtering; otherwise it is scaled to screen size.
                        // For a 1080 by 2340 bitmap, a matching draft view and a dstRect top of
                        // 200, the crop is 1080 by 2140 starting at y 200.
                        Bitmap scaleBitmap = bitmap.getHeight() >= thermoModel3.getDraftViewHeight() ? Bitmap.createBitmap(bitmap, 0, (int) dstRect.top, bitmap.getWidth() <= thermoModel3.getDraftViewWidth() ? bitmap.getWidth() : thermoModel3.getDraftViewWidth(), thermoModel3.getDraftViewHeight() - ((int) dstRect.top), matrix, true) : scaleBitmap(bitmap, screenWidth, screenHeight);
                        canvas2.drawBitmap(scaleBitmap, (Rect) null, dstRect, new Paint(1));
                        drawPlanWithDate(pdf, scaleBitmap, context, scaleBitmap, thermoModel3);
                        scaleBitmap.recycle();
                        scaleBitmap.recycle();
                    } catch (OutOfMemoryError e) {
                        Log.e("PdfExportBase", "OutOfMemoryError in sketch scaling", e);
                    } catch (Exception e) {
                        Log.e("PdfExportBase", "Exception in drawing", e);
                    }
                }
                if (allBitmap != null) {
                    allBitmap.recycle();
                }
            }
        }

        try {
            // The heading combines the section number, the section index and the model name cut to
            // 35 characters.
            String title = PdfExportBase.ellipsize(35, thermoModel3.getName());
            PdfTextUtils.drawText(64.0d, 64.0d, fontAdapterHolder.createHeadingFont(), this.currentPage, PdfExportBase.sectionNumber + "." + sectionIndex + " " + title, this.colorBlack);
            // The page number restarts at 1 on a section's first page and grows by one on each
            // continuation, so the third page of a section shows "Page 3".
            scratchX = continuation ? scratchX + 1 : 1;
            PdfTextUtils.drawText(64.0d, 80.0d, fontAdapterHolder.getCachedFont(), this.currentPage, this.context3.getString(R.string.page) + " " + scratchX, this.colorBlack);

            // Device and serial show a hyphen when the model has no cross-hairs.
            String name = context3.getResources().getString(R.string.hyphen);
            String serialNumber = context3.getResources().getString(R.string.hyphen);

            if (!thermoModel3.getAllCrossHairs().isEmpty()) {
                // The serial is the last four characters of the first cross-hair's device name. A
                // shorter name throws, and the catch below then leaves out both device lines.
                String gisDeviceName = ((CrossHairModel) thermoModel3.getAllCrossHairs().get(0)).getThermoMeasurement().getGisDeviceName();
                serialNumber = gisDeviceName.substring(gisDeviceName.length() - 4);
                name = context3.getResources().getString(R.string.thermometer_name);
            }

            PdfTextUtils.drawText(64.0d, 100.0d, fontAdapterHolder.getCachedFont(), currentPage, context3.getResources().getString(R.string.device) + " : " + name, colorBlack);
            PdfTextUtils.drawText(64.0d, 115.0d, fontAdapterHolder.getCachedFont(), currentPage, context3.getResources().getString(R.string.serial_number) + " : " + serialNumber, colorBlack);
        } catch (Exception ignored) {
        }

        // Measurements follow the header; on a continuation page this call returns without
        // drawing.
        drawGisMeasurements(pictureCache, continuation, pdf, fontAdapterHolder, sectionIndex);
        if (!continuation) {
            ThermalSettings thermalSettings3 = (ThermalSettings) ThermalApp.getSettings(ThermalApp.currentActivity);
            Objects.requireNonNull(thermalSettings3);
            ExportSettings exportSettings = thermalSettings3.getEditor();
            ArrayList<NoteModel> textNotes = new ArrayList<>();
            ArrayList<NoteModel> todoNotes = new ArrayList<>();
            if (thermoModel != null) {
                Iterator<NoteModel> it = thermoModel.getAllNotes().iterator();
                while (it.hasNext()) {
                    NoteModel note = it.next();
                    if (note.getNoteType() == AnnotationType.Text) {
                        textNotes.add(note);
                    } else if (note.getNoteType() == AnnotationType.Todos) {
                        if (!note.getTodos().isEmpty()) {
                            todoNotes.add(note);
                        }
                    }
                }
                rectF = new RectF();
                rectF = new RectF();
                Path path = new Path();
                Paint paint = new Paint(1);
                paint.setStyle(Paint.Style.STROKE);
                thermoModel.getThumbnailPath(path);
                this.cursorY += 24.0d;
                if (textNotes.size() > 0 && includeTextNotes) {
                    addTextNotePages(pdf, textNotes, path, fontAdapterHolder, true, includeTextNotes, includeTodos, sectionIndex);
                }
                if (todoNotes.size() > 0 && includeTodos) {
                    if (textNotes.isEmpty() || !includeTextNotes) {
                        this.cursorY += 48.0d;
                    } else {
                        this.cursorY += 8.0d;
                    }
                    addTodoPages(pdf, todoNotes, path, fontAdapterHolder, true, includeTextNotes, includeTodos, sectionIndex);
                }
                if (exportSettings.exportPictures && thermoModel.getAllPhotoNotes() != null && !thermoModel.getAllPhotoNotes().isEmpty()) {
                    if (includeTextNotes && !textNotes.isEmpty() && todoNotes.isEmpty()) {
                        this.cursorY -= 54.0d;
                    }
                    addPhotoPages(fontAdapterHolder, thermoModel.getAllPhotoNotes(), pdf, true, includeTextNotes, includeTodos, sectionIndex);
                }
            }
        } else if (includeTextNotes) {
            this.cursorY += 35.0d;
        }
        // The shared counter is returned, which may have grown through page breaks in the nested
        // measurement, note and photo calls.
        return pageCounter;
    }

}
