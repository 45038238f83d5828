package app.sheet;

import android.util.Pair;

import model.Format;
import mms.CellRecord;
import mms.ColumnInfo;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.util.WorkbookUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the sheets (with their column widths) and cell styles of an Excel 97 (.xls) export,
 * and writes them as a workbook with Apache POI.
 */
public final class WorkbookWriter {

    public final Format formats = new Format();

    private final List<Pair<String, ColumnWidths>> sheets = new ArrayList<>();

    /**
     * Adds a sheet; the name is made safe for Excel (at most 31 characters, no []:*?/\).
     */
    public ColumnWidths createSheet(String name) {
        ColumnWidths sheet = new ColumnWidths(this);
        sheets.add(new Pair<>(WorkbookUtil.createSafeSheetName(name), sheet));
        return sheet;
    }

    /**
     * Adds a cell style with automatic colours and no fill.
     */
    public CellStyleEditor createStyle() {
        CellRecord record = formats.add();
        return new CellStyleEditor((short) (formats.records.size() - 1), record, this);
    }

    /**
     * Writes the workbook; the stream stays open.
     */
    public void write(FileOutputStream out) throws IOException {
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            for (CellRecord record : formats.records) {
                HSSFCellStyle style = workbook.createCellStyle();
                style.setFillForegroundColor((short) CellRecord.INDENT_MASK.extractField(record.flags));
                style.setFillBackgroundColor((short) CellRecord.OUTLINE_MASK.extractField(record.flags));
                style.setFillPattern(FillPatternType.forInt(CellRecord.LEVEL_MASK.extractField(record.level)));
            }
            for (Pair<String, ColumnWidths> entry : sheets) {
                HSSFSheet sheet = workbook.createSheet(uniqueName(workbook, entry.first));
                for (ColumnInfo info : entry.second.columnInfo.index.entries) {
                    for (int column = info.firstColumn; column <= info.lastColumn; column++) {
                        sheet.setColumnWidth(column, info.width);
                    }
                }
            }
            workbook.write(out);
        }
    }

    /** Sheet names must differ; a repeated name gets " (2)", " (3)" and so on. */
    private static String uniqueName(HSSFWorkbook workbook, String name) {
        String candidate = name;
        for (int n = 2; workbook.getSheet(candidate) != null; n++) {
            String suffix = " (" + n + ")";
            candidate = name.substring(0, Math.min(name.length(), 31 - suffix.length())) + suffix;
        }
        return candidate;
    }
}
