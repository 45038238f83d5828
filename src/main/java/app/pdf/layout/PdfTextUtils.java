package app.pdf.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.pdfjet.Box;
import com.pdfjet.Font;
import com.pdfjet.Line;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.pdf.font.FontAdapterHolder;
import app.subscription.DialogType;

/**
 * Drawing helpers of the PDF exports. Coordinates are PDF points from the top left of the page;
 * a text y is its baseline. Colours are {red, green, blue} triples of 0–255. Drawing failures are
 * logged and leave the page as it was, so one bad string does not end an export.
 */
public final class PdfTextUtils {

    private static final String TAG = "PdfTextUtils";

    /** Alignment flags of drawTextInRect, as PDFjet's Align values. */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 0x00100000;
    public static final int ALIGN_RIGHT = 0x00200000;

    /** Height of a table row; drawLine draws the column dividers of one row. */
    public static final double ROW_HEIGHT = 20.0;

    private static final String ELLIPSIS = "\u2026";

    private PdfTextUtils() {
    }

    /** A rectangle from its top left corner and its size. */
    public static Rect createRect(int x, int y, int width, int height) {
        return new Rect(x, y, x + width, y + height);
    }

    /** Same as {@link #createRect(int, int, int, int)}. */
    public static Rect createBox(int x, int y, int width, int height) {
        return createRect(x, y, width, height);
    }

    /** Draws text with its baseline starting at (x, y). */
    public static void drawText(double x, double y, Font font, Page page, String text, int[] color) {
        if (font == null || page == null || text == null) {
            return;
        }
        try {
            TextLine line = new TextLine(font, text);
            line.setColor(color);
            line.setPosition(x, y);
            line.drawOn(page);
        } catch (Exception e) {
            Log.e(TAG, "drawText failed: " + e.getMessage());
        }
    }

    /** Draws a label (such as "Hotspot : ") with its baseline starting at (x, y). */
    public static void drawLabel(double x, double y, Font font, Page page, String text, int[] color) {
        drawText(x, y, font, page, text, color);
    }

    /** Draws a black label with its baseline starting at (x, y). */
    public static void drawLabel(Page page, String text, double x, Font font, double y) {
        drawText(x, y, font, page, text, new int[] {0, 0, 0});
    }

    /**
     * Draws the text of a header row starting at x, shortened with an ellipsis so that it ends 30
     * points before the right edge of the page (the left edge for right-to-left layouts).
     */
    public static void drawHeaderText(Page page, String text, Font font, float x, int y, int[] color, Context context) {
        if (page == null || font == null || text == null) {
            return;
        }
        double available = page.getWidth() - 30.0 - x;
        String shown = fitWidth(font, text, available);
        if (isRtl(context)) {
            // Mirrored: the text ends at the mirrored start position.
            drawText(page.getWidth() - x - font.stringWidth(shown), y, font, page, shown, color);
        } else {
            drawText(x, y, font, page, shown, color);
        }
    }

    /**
     * Draws one line of text at (x, y), shortened so that it stops 60 points before the middle of
     * the page, where the page-number column of a table of contents begins.
     */
    public static void drawTextBlock(Page page, String text, Font font, double x, double y, int[] color, Context context) {
        if (page == null || font == null || text == null) {
            return;
        }
        double available = page.getWidth() / 2.0 - 60.0 - x;
        String shown = fitWidth(font, text, available);
        if (isRtl(context)) {
            drawText(page.getWidth() - x - font.stringWidth(shown), y, font, page, shown, color);
        } else {
            drawText(x, y, font, page, shown, color);
        }
    }

    /**
     * Draws black text inside rect: aligned by align (ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT),
     * its baseline one font ascent below the top, shortened to the rect's width.
     */
    public static void drawTextInRect(Rect rect, int align, Page page, String text, Font font) {
        if (rect == null || page == null || font == null || text == null) {
            return;
        }
        String shown = fitWidth(font, text, rect.width());
        double width = font.stringWidth(shown);
        double x;
        if ((align & ALIGN_RIGHT) == ALIGN_RIGHT && (align & ALIGN_CENTER) == 0) {
            x = rect.right - width;
        } else if ((align & ALIGN_CENTER) == ALIGN_CENTER && (align & ALIGN_RIGHT) == 0) {
            x = rect.left + (rect.width() - width) / 2.0;
        } else {
            x = rect.left;
        }
        drawText(x, rect.top + font.getAscent(), font, page, shown, new int[] {0, 0, 0});
    }

    /** Same as {@link #drawTextInRect(Rect, int, Page, String, Font)}. */
    public static void drawTextInBox(Rect rect, int align, Page page, String text, Font font) {
        drawTextInRect(rect, align, page, text, font);
    }

    /**
     * Draws a column divider of one table row: from (x1, y) down to (x2, y + ROW_HEIGHT).
     */
    public static void drawLine(Page page, double x1, double y, double x2, double width, int[] color) {
        if (page == null) {
            return;
        }
        try {
            Line line = new Line(x1, y, x2, y + ROW_HEIGHT);
            line.setWidth(width);
            line.setColor(Color.rgb(color[0], color[1], color[2]));
            line.drawOn(page);
        } catch (Exception e) {
            Log.e(TAG, "drawLine failed: " + e.getMessage());
        }
    }

    /**
     * Draws the numbered marker of a measurement row at the left margin: a box filled with
     * fillColor and outlined with borderColor, whose number is drawn on it at baseline y + 1.
     */
    public static void drawScaleMarker(Page page, int[] borderColor, double y, int[] fillColor) {
        if (page == null) {
            return;
        }
        try {
            Box fill = new Box();
            fill.setPosition(PageLayout.MARGIN, y - 10.0);
            fill.setSize(17.0, 14.0);
            fill.setColor(Color.rgb(fillColor[0], fillColor[1], fillColor[2]));
            fill.setFillShape(true);
            fill.drawOn(page);
            Box border = new Box();
            border.setPosition(PageLayout.MARGIN, y - 10.0);
            border.setSize(17.0, 14.0);
            border.setColor(Color.rgb(borderColor[0], borderColor[1], borderColor[2]));
            border.setLineWidth(1.0);
            border.setFillShape(false);
            border.drawOn(page);
        } catch (Exception e) {
            Log.e(TAG, "drawScaleMarker failed: " + e.getMessage());
        }
    }

    /**
     * Draws the page header: the export date, right-aligned on the top line of rect, and a thin
     * grey rule under it.
     */
    public static void drawHeader(Rect rect, Page page, FontAdapterHolder fonts) {
        if (rect == null || page == null || fonts == null) {
            return;
        }
        Font font = fonts.createBodyFont();
        String date = formatDate(new Date());
        drawText(rect.right - font.stringWidth(date), rect.top, font, page, date, new int[] {51, 51, 51});
        try {
            Line rule = new Line(rect.left, rect.top + 6.0, rect.right, rect.top + 6.0);
            rule.setWidth(0.5);
            rule.setColor(Color.rgb(223, 223, 224));
            rule.drawOn(page);
        } catch (Exception e) {
            Log.e(TAG, "drawHeader failed: " + e.getMessage());
        }
    }

    /**
     * Draws the page footer: a thin grey rule and "n / total", right-aligned, where n is the
     * page's place in pages. The footer keeps its distance from the bottom edge, so it also lands
     * on the page when the page is shorter than the layout's paper.
     */
    public static void drawFooter(Rect rect, Page page, ArrayList pages, FontAdapterHolder fonts) {
        if (rect == null || page == null || pages == null || fonts == null) {
            return;
        }
        double top = page.getHeight() - (PageLayout.paper.getHeight() - rect.top);
        double right = Math.min(rect.right, page.getWidth() - PageLayout.MARGIN);
        try {
            Line rule = new Line(rect.left, top, right, top);
            rule.setWidth(0.5);
            rule.setColor(Color.rgb(223, 223, 224));
            rule.drawOn(page);
        } catch (Exception e) {
            Log.e(TAG, "drawFooter failed: " + e.getMessage());
        }
        Font font = fonts.createBodyFont();
        String number = (pages.indexOf(page) + 1) + " / " + pages.size();
        drawText(right - font.stringWidth(number), top + 16.0, font, page, number, new int[] {51, 51, 51});
    }

    /**
     * Draws the customer block of a report's first page into rect: the name line in the title
     * font, then the other non-empty lines in the body font, 16 points apart.
     */
    public static void drawHeaderBlock(Rect rect, Page page, DialogType block, FontAdapterHolder fonts) {
        if (rect == null || page == null || block == null || fonts == null) {
            return;
        }
        String[] lines = block.lines();
        double y = rect.top + 14.0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            if (y > rect.bottom) {
                break;
            }
            Font font = i == 0 ? fonts.createTitleFont() : fonts.createBodyFont();
            String shown = fitWidth(font, line, rect.width());
            double x = block.alignRight ? rect.right - font.stringWidth(shown) : rect.left;
            drawText(x, y, font, page, shown, new int[] {0, 0, 0});
            y += 16.0;
        }
    }

    /** The date and time in the device's medium date and short time format; "" for null. */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    /** The date in the user's chosen date format (system settings); "" for null. */
    public static String formatModifiedDate(Context context, Date date) {
        if (date == null) {
            return "";
        }
        return android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    /**
     * The unit suffix of a temperature: " °C" for unit 1, " °F" for unit 2 (see
     * PdfExportBase.getLangIndex), "" for any other.
     */
    public static String temperatureUnit(int unit, Context context) {
        if (unit == 1) {
            return " " + context.getString(R.string.unit_degreeC);
        }
        if (unit == 2) {
            return " " + context.getString(R.string.unit_degreeF);
        }
        return "";
    }

    /** text, or its longest start that fits in width followed by an ellipsis. */
    static String fitWidth(Font font, String text, double width) {
        if (width <= 0 || font.stringWidth(text) <= width) {
            return text;
        }
        int end = text.length();
        while (end > 0 && font.stringWidth(text.substring(0, end) + ELLIPSIS) > width) {
            end--;
        }
        return end == 0 ? "" : text.substring(0, end) + ELLIPSIS;
    }

    private static boolean isRtl(Context context) {
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
