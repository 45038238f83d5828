package app.pdf.export;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.colorpalette.ColorPaletteMgr;
import com.bosch.ptmt.thermal.colorpalette.ColorPaletteMgrImpl;
import com.bosch.ptmt.thermal.model.CGSize;
import com.bosch.ptmt.thermal.model.GTCMetaDataContainer;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTodoModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.view.ThermalDrawingView;
import com.pdfjet.Box;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Paragraph;
import com.pdfjet.TextColumn;
import com.pdfjet.TextLine;

import app.convert.MetaDataParser;
import photo.PhotoNote;
import app.pdf.font.FontAdapterHolder;
import app.pdf.font.PdfFontSet;
import app.pdf.layout.PageLayout;
import app.pdf.layout.PdfTextUtils;
import app.pdf.paper.PaperSize;
import app.pdf.render.RendererProvider;
import app.pdf.text.PdfTextLine;
import app.settings.AppSettings;
import app.settings.ExportSettings;
import app.thermal.settings.ThermalSettings;
import app.ui2.ThermalUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base class for creating PDF documents.
 */
@SuppressWarnings("deprecation")
public abstract class PdfExportBase implements RendererProvider {

    /**
     * Usable page width in points, read once from PageLayout.paper when the class loads. Header
     * and footer rectangles use pageWidth - 128, which leaves a 64-point margin on each side.
     */
    public static final int pageWidth;
    /**
     * Available Page Width.
     */
    public static final int contentWidth;
    /**
     * Raw list of pdfjet Page objects. Because it is static, every instance shares it. drawHeaders
     * and drawFooters iterate it, and completeDocument adds its entries to the document and then
     * clears it. Headers and footers must therefore be drawn before completion, or they find the
     * list empty.
     */
    public static final ArrayList pages = new ArrayList();
    public static int pageStart = 1;
    /**
     * Number of the spot measurement section, heading its pages ("2.1 Name"): 1, or 2 when a
     * project export puts a thermal image section before it.
     */
    public static int sectionNumber = 1;

    static {
        // Paper size comes from PageLayout at class load. Changing PageLayout.paper afterwards
        // does not change pageWidth or contentWidth, because both are final statics.
        PaperSize paper = PageLayout.paper;
        pageWidth = paper.width();
        ((CGSize) paper.size).getHeight();
        // Most text columns and images in this class start at x = 64, so the content width is the
        // page width minus two 64-point margins.
        contentWidth = pageWidth - 128;
    }

    public int flagCount = 0;
    /**
     * Set by drawPlanWithDate to the y coordinate just below the plan image, where its date
     * caption is drawn.
     */
    public int counter = 0;
    public boolean finished = false;
    /**
     * Vertical drawing position in points from the page top. Draw methods place content relative
     * to it and move it down. The page-break tests in needsPageBreak and drawPlanImage compare it
     * against a bottom line of 725, and drawPlanImage resets it to 150 after starting a page.
     */
    public double cursorY = 40;
    /**
     * RGB triples with components from 0 to 255. They are passed to TextLine.setColor and the
     * PdfTextUtils drawing calls, and drawPictureHeader converts colorLightBlue with Color.rgb for
     * its header box.
     */
    public final int[] colorBlack = {0, 0, 0};
    public final int[] colorGrey = {223, 223, 224};
    public final int[] colorDarkGrey = {51, 51, 51};
    public final int[] colorGreen = {120, 190, 32};
    public final int[] colorRed = {234, 0, 22};
    public final int[] colorYellow = {255, 216, 0};
    public final int[] colorBlue = {0x1F, 0x5F, 0x8B};
    public final int[] colorWhite = {0xFF, 0xFF, 0xFF};
    public final int[] colorLightBlue = {210, 221, 229};

    /**
     * Set by initFonts or initFallbackFonts. initDefaultFonts and initNamedFonts build their Font
     * objects against this field, so it must be assigned before either of them runs.
     */
    public PDF document;

    /**
     * Metadata parsed by readThermalData from the latest picture file. It keeps its previous value
     * when reading or parsing fails. serialNumberLabel, drawTemperatureScale and the lens
     * correction in drawPicture read it.
     */
    public GTCMetaDataContainer thermalData;

    public PictureModel currentPicture;

    public AppSettings settings;

    public RectF pageRect;

    /**
     * Font helper bound to the document. initFonts creates it, startNewPage replaces it with one
     * for the page's PDF, and drawPlanWithDate creates it only when it is missing. drawHeaders and
     * drawFooters pass it to PdfTextUtils.
     */
    public FontAdapterHolder pdfHelper;

    public LinkedHashMap pictureCache;

    /**
     * Target page for nearly every draw method here. This class never assigns it, so it must point
     * at the page being laid out before any drawing call.
     */
    public Page currentPage;
    // Fonts
    public Font headingFont;
    public Font bodyFont;
    public Font smallFont;
    public Font captionFont;
    public Font largeFont;
    public String fontName = null;
    public Font mediumFont;
    public Font boldFont;
    /**
     * Decoded plan image. needsPageBreak and drawPlanImage both overwrite it with the plan they
     * load.
     */
    public Bitmap planBitmap;
    /**
     * drawPicture and readThermalData check this for null. drawTemperatureScale and
     * drawTemperatureLabels dereference it directly and need it set with thermal data.
     */
    public ThermalDrawingView drawingView;
    /**
     * Running page number. startNewPage and drawPlanImage increment it before asking for a new
     * page, and the page-drawing methods in this class return it unchanged.
     */
    public int pageCounter;
    public ThermoModel thermoModel;
    public int scratchX;
    public int scratchY;
    public int scratchHeight;
    /**
     * Page number within the current picture. drawPictureInfo resets it to 1 for a picture's first
     * page and increments it for each continuation page.
     */
    public int pageIndex;
    public final Context context;

    public ExportSettings projectData;

    public final Paint fillPaint;

    public PdfExportBase(Context context) {

        super();

        new ArrayList<>();
        new ArrayList<>();

        // The context supplies resources, assets, the cache directory for the temporary image
        // files, and the tablet and orientation queries in getScreenSize.
        this.context = context;

        ThermalUtils.getNoMediaDir(context).getAbsolutePath();

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAlpha(229);
        this.fillPaint.setColor(Color.WHITE);
    }

    /**
     * Compute the scale factor for a bitmap image to scale the height and width according to the
     * max height and max width.
     *
     * @return scale factor
     */
    public static double computeScale(Bitmap scaleBitmap, int maxWidth, int maxHeight) {

        // Every branch overwrites the starting value of 1. The longer side of the bitmap decides
        // which bound is applied first. Both inner branches compute the same ratio, so a bitmap
        // smaller than the bound is enlarged to meet it just as a larger one is reduced.
        double scaleToUse = 1;
        // scale width and height so that they are scaled proportionally
        if (scaleBitmap.getWidth() > scaleBitmap.getHeight()) {
            // scale according to width
            if (scaleBitmap.getWidth() >= maxWidth) {
                // Example: a 400 × 300 bitmap with bounds 231 × 295 gives 231 / 400 = 0.5775. That
                // makes it 173.25 high, which fits, so 0.5775 is returned.
                scaleToUse = (double) maxWidth / scaleBitmap.getWidth();
            } else {
                scaleToUse = (double) maxWidth / scaleBitmap.getWidth();
            }

            // if image is still too high scale according to height
            if (scaleBitmap.getHeight() * scaleToUse > maxHeight) {
                // This second pass keeps the other side inside its bound. Example: a 100 × 90
                // bitmap with bounds 231 × 100 first gets 2.31, which makes it 207.9 high. The
                // scale is then multiplied by 100 / 207.9, giving about 1.11 and a 111 × 100
                // result.
                scaleToUse *= (double) maxHeight / (scaleBitmap.getHeight() * scaleToUse);
            }

        } else {
            // scale according to height
            if (scaleBitmap.getHeight() >= maxHeight) {
                // Portrait and square bitmaps land here. Example: 300 × 400 with bounds 231 × 295
                // gives 295 / 400 = 0.7375. The width becomes 221.25, so no second pass is needed.
                scaleToUse = (double) maxHeight / scaleBitmap.getHeight();
            } else {
                scaleToUse = (double) maxHeight / scaleBitmap.getHeight();
            }

            // if image is still too wide scale according to width
            if (scaleBitmap.getWidth() * scaleToUse > maxWidth) {
                scaleToUse *= (double) maxWidth / (scaleBitmap.getWidth() * scaleToUse);
            }
        }

        // The factor is meant for pdfjet's Image.scaleBy and is applied to the bitmap's pixel
        // size.
        return scaleToUse;
    }

    public static boolean needsWarning(GTCMetaDataContainer metaDataContainer, float temp, String deviceName, boolean detectHotSpot){
        // Decides whether a temperature gets the approximation sign. For device names containing
        // the first marker string, an active warm-up mode always triggers it. With warm-up off,
        // gain mode 0 flags values above the high-gain high threshold, and gain mode 1 flags
        // values below the low-gain low threshold.
        if( deviceName.contains("GTC_600C") ){
            if( metaDataContainer.getUi8WarmupModeActive() == 1 ){
                return true;
            } else if (metaDataContainer.getUi8WarmupModeActive() == 0
                         && metaDataContainer.getUi8IrGainMode() == 0
                         && temp > metaDataContainer.getI16InaccuracyWarningHighGainHighTempThdInDegC()) {
                return true;
            } else if (metaDataContainer.getUi8WarmupModeActive() == 0
                    && metaDataContainer.getUi8IrGainMode() == 1
                    && temp < metaDataContainer.getI16InaccuracyWarningLowGainLowTempThdInDegC()) {
                return true;
            }
            // Warm-up or gain values other than 0 and 1 fall through to false.
            return false;

        } else if (ThermalUtils.isGtc400c(deviceName) && detectHotSpot) {
            // The second device family is checked only when detectHotSpot is true.
            // drawTemperatureLabels passes false for the hot and cold spots and true for the
            // center spot, so for this family only the center value can get the sign. For this
            // family, an active warm-up returns false rather than true.
            if ((metaDataContainer.getUi8WarmupModeActive() == 1 && metaDataContainer.getUi8IrGainMode() == 1)
                    || (metaDataContainer.getUi8WarmupModeActive() == 1 && metaDataContainer.getUi8IrGainMode() == 0)) {
                // no need to show the approx. sign
                return false;
            }
            // With warm-up off, gain mode and threshold pair the other way round from the first
            // family. Gain mode 1 is tested against the high threshold and gain mode 0 against the
            // low one.
            if (metaDataContainer.getUi8WarmupModeActive() == 0 && metaDataContainer.getUi8IrGainMode() == 1) {
                if (temp > metaDataContainer.getI16InaccuracyWarningHighGainHighTempThdInDegC()) {
                    // Case when approx. sign needs to be shown
                    return true;
                }
            } else if (metaDataContainer.getUi8WarmupModeActive() == 0 && metaDataContainer.getUi8IrGainMode() == 0) {
                if (temp < metaDataContainer.getI16InaccuracyWarningLowGainLowTempThdInDegC()) {
                    // Case when approx. sign needs to be shown
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Scale the bitmap to fit.
     *
     * @param source
     *            bitmap
     * @param reqHeight
     *            required bitmap height
     * @param reqWidth
     *            required bitmap width
     * @return bitmap returns the matrix scaled bitmap to fit
     */
    public static Bitmap scaleBitmap(Bitmap source, int reqHeight, int reqWidth) {

        // CENTER keeps the aspect ratio and fits the whole source inside reqWidth × reqHeight.
        // createBitmap applies only the scaling, so the result has the fitted size with no
        // padding. Example: 400 × 200 into 100 × 100 gives 100 × 50. The parameter order puts
        // height before width.
        Matrix m = new Matrix();
        RectF src = new RectF(0, 0, source.getWidth(), source.getHeight());
        RectF dest = new RectF(0, 0, reqWidth, reqHeight);
        m.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /**
     * Bundles the parameters for drawing a picture layout.
     */
    public static PdfDetails createDrawParams(
            PDF doc, boolean isExtrapage,
            boolean export_notes,
            boolean export_todos,
            FontAdapterHolder fontFactory) {

        // Copies the flags into a new PdfDetails. isExtrapage is stored as displayProjectPage, and
        // both callers in this class pass true for it.
        final PdfDetails otherParams;
        otherParams = new PdfDetails();
        otherParams.pdf = doc;
        otherParams.displayProjectPage = isExtrapage;
        otherParams.displayRemarksPage = export_notes;
        otherParams.displayTodosPage = export_todos;
        otherParams.fontFactory = fontFactory;

        return otherParams;
    }

    /**
     * Cuts the text after the given number of characters and appends "...".
     */
    public static String ellipsize(int sl, String strText) {
        // Keeps the first sl characters and appends three dots, so the result can be sl + 3 long.
        // Example: sl = 5 and "Thermal" give "Therm...". A string of exactly sl characters is
        // returned unchanged, and a null string throws NullPointerException.
        String s = strText;
        if (s.length() > sl) {
            s = s.substring(0, sl) + "...";
        }
        return s;
    }

    /**
     * Returns the centred rect that fits the bitmap into the given size.
     */
    public static RectF fitRect(Bitmap bitmap, int imageWidth, int imageHeight) {
        // Uses the smaller of the two scale factors so both sides fit, then centres the result.
        // Example: a 200 × 100 bitmap in 400 × 400 gives factors 2 and 4, so the scale is 2 and
        // the size 400 × 200. The offsets are 0 and 100, giving the rect (0, 100, 400, 300).
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        float widthScaling = (float) imageWidth / (float) bmpWidth;
        float heightScaling = (float) imageHeight / (float) bmpHeight;

        float scale = Math.min(widthScaling, heightScaling);

        float scaledWidth = scale * bmpWidth;
        float scaledHeight = scale * bmpHeight;

        // Each offset is half the unused space on its axis. drawSketch uses these offsets to crop
        // the white margins off its canvas.
        float leftOffset = (imageWidth - scaledWidth) / 2;
        float topOffset = (imageHeight - scaledHeight) / 2;

        RectF bounds = new RectF(
                leftOffset,
                topOffset,
                leftOffset + scaledWidth,
                topOffset + scaledHeight);

        return bounds;
    }

    /**
     * Draws a drawable resource scaled to the given height.
     */
    public void drawDrawableImage(PDF mPdf, Page mPage, double dWpos, double dHpos, int resID, float dHeight, Context context, int dpi) throws IOException {
        // Always loads the 320-dpi variant of the resource. The cast below needs a bitmap-backed
        // drawable and throws ClassCastException, uncaught here, for any other drawable type.
        Drawable drawable = context.getResources().getDrawableForDensity(resID, 320);

        //Shrink the drawable to our PDF layout
        Bitmap image1 = ((BitmapDrawable) drawable).getBitmap();
        // The scale maps the bitmap's pixel height to dHeight. Example: a 64-pixel-high icon drawn
        // at 25.92 gives 0.405, and the width shrinks by the same factor.
        double scale = dHeight / image1.getHeight();
        // The PNG goes to a fixed cache file, the same one drawBitmapImage writes, because
        // pdfjet's Image reads from a stream. Each call overwrites the file and reads it back
        // straight away.
        File tempFile = this.context.getCacheDir();
        File imgFile1 = new File(tempFile, "PDFImages.png");
        // Write and close failures here are not caught and reach the caller as IOException.
        OutputStream os = new FileOutputStream(imgFile1);
        image1.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.flush();
        os.close();
        Image image = null;

        if (imgFile1.exists()) {
            BitmapFactory.decodeFile(imgFile1.getAbsolutePath());
            InputStream is1 = new FileInputStream(imgFile1);
            // Image errors are swallowed, so a failed icon is simply missing from the page and the
            // caller carries on. The stream is closed in finally either way.
            try {
                // 1 = PNG
                image = new Image(mPdf, is1, 1);
                image.setPosition(dWpos, dHpos);
                image.scaleBy(scale);
                image.drawOn(mPage);
            } catch (Exception e) {
                //ignore exception
            } finally {
                is1.close();
            }
        }
    }

    /**
     * Draws a resource icon at the given vertical position.
     */
    public final void drawIcon(PDF mPdf, Page mPage, double iyPos, int resId){
        // The bitmap is drawn into a 20 × 20 box at x = 64 and y = iyPos through drawBitmapImage,
        // in format 1 (PNG).
        SparseArray<Bitmap> mBitmaps = new SparseArray<>();
        Bitmap mCom_bit = mBitmaps.get(resId);

        if(mCom_bit==null) {
            mCom_bit = BitmapFactory.decodeResource(context.getResources(), resId);
            mBitmaps.put(resId, mCom_bit);
        }
        drawBitmapImage(mCom_bit, iyPos, 20,20, mPage, mPdf, 1);
    }

    /**
     * Returns index of global metric/imperial temperature unit (Fahrenheit = 2, Celsius = 1
     * with exception of Japanese - then it's forced Celsius).
     */
    public final int getLangIndex() {
        // Index 2 selects Fahrenheit and 1 selects Celsius for the formatting helpers. The
        // Japanese check uses the device default locale, not settings.getLocale() as initFonts
        // does, so it applies whatever language the app is set to.
        int langIndex = settings.useFahrenheit
                ? 2 : 1;

        // If Japanese, force Celsius.
        if (Locale.getDefault().getLanguage().equals("ja")) {
            langIndex = 1;
        }
        return langIndex;
    }

    /**
     * Checks whether the plan of the first note no longer fits on the current page.
     */
    public final boolean needsPageBreak(List photoNotes) {
        // Only the first note is examined. The list must hold at least one element, because get(0)
        // on an empty list throws. planBitmap is overwritten as a side effect.
        boolean rc = false;

        if ((photoNotes != null) && photoNotes.get(0) != null && ((PhotoNote) photoNotes.get(0)).imagePath != null) {
            String jpgInFolder = ThermalUtils.findJpgInFolder(((PhotoNote) photoNotes.get(0)).imagePath);
            // An empty path from findJpgInFolder means there is no plan image, so no break is
            // needed.
            if (!jpgInFolder.isEmpty()) {
                planBitmap = BitmapFactory.decodeFile(new File(jpgInFolder).getPath());
                // 231 × 295 is the same bound drawPlanImage uses, so this test sizes the image the
                // way it will later be drawn.
                Bitmap bitmapScaled = ThermalUtils.scaleToFit(planBitmap, 231, 295);
                double imageHeight = bitmapScaled.getHeight();
                // The image plus 80 points of room above it must end above y = 725. Example:
                // cursorY 400 and a scaled height of 295 give 480 > 430, so a new page is needed.
                if ((cursorY + 80) > (725 - imageHeight)) {
                    // Make a new page
                    rc = true;
                }
            }
        }
        return rc;
    }

    /**
     * Reads the thermal data of the picture, stores the lens corrected image and refreshes the
     * drawing view.
     */
    public final void drawPicture(PictureModel picture) {

        String pathToPicture = picture.getPathToPicture();

        // Three files are derived from the picture path by replacing its X.JPG suffix. The Y.JPG
        // variant supplies both the metadata and the image to correct, and the corrected image is
        // written to the Q.JPG variant, which drawSketch reads later. This method therefore has to
        // run before drawSketch for the same picture.
        final String thermoPicturePath = pathToPicture.replace("X.JPG", "Y.JPG");
        /**
         * Read the thermal data.
         * */
        FileInputStream inputStream = null;

        // readThermalData consumes and closes this stream, so a second stream is opened below to
        // decode the image.
        try {
            inputStream = new FileInputStream(new File(thermoPicturePath));
            readThermalData(inputStream, picture);

        } catch (FileNotFoundException fnfe) {
            // no thermal data available
        }

        /**
         * Save bitmap in the file system.
         */
        FileInputStream thermalImageData = null;
        try {
            thermalImageData = new FileInputStream(new File(thermoPicturePath));
        } catch (FileNotFoundException fileNotFoundException) {
            // decoding below yields no bitmap
        }

        try {
            // Generates the bitmap for the image
            Bitmap thermalImage = BitmapFactory.decodeStream(thermalImageData);

            if (thermalImage != null) {

                // Correction uses the thermalData field. It holds this picture's metadata only if
                // the read above succeeded; otherwise it still holds the previous picture's.
                Bitmap correctedBitmap = ThermalUtils.correctLensDistortion(thermalImage, thermalData);
                if (null != correctedBitmap) {

                    thermalImage = correctedBitmap;
                    // Only a successfully corrected image is saved. When correction returns null,
                    // this call writes no Q.JPG, and drawSketch finds whatever file already exists
                    // there.
                    String outputFilePathForThermalQ = pathToPicture.replace("X.JPG", "Q.JPG");
                    ThermalUtils.saveBitmap(thermalImage, new File(outputFilePathForThermalQ));

                }

                // The view is refreshed only when it already holds thermal data, which
                // readThermalData sets when parsing succeeds.
                if (drawingView != null && drawingView.getGtcThermalData() != null) {

                    drawingView.setPictureModel(picture);
                    drawingView.invalidate();

                }
            }
        } catch (Exception e) {
            // Failures while decoding, correcting or saving are only logged. The method returns
            // normally and the stream is closed in finally.
            Log.e("Error creating Bitmap", "" + e.getMessage());
        } finally {
            if (thermalImageData != null) {
                try {
                    thermalImageData.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reads the thermal metadata from the stream and closes it.
     */
    public final void readThermalData(final FileInputStream inputStream, PictureModel mCurrentModel) {

        // The whole file is buffered in memory in 1024-byte chunks, because the parser is given a
        // payload extracted from the complete byte array.
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            // If extraction or parsing throws, thermalData and the drawing view keep their
            // previous values.
            final byte[] data = outputStream.toByteArray();
            MetaDataParser metaDataParser = new MetaDataParser();
            metaDataParser.deviceName = mCurrentModel.getDeviceName();
            GTCMetaDataContainer metaDataContainer = metaDataParser.parse(metaDataParser.extractPayload(data));

            // Save the thermal data in the global variable.
            thermalData = metaDataContainer;

            // Configure the drawing view:

            if (drawingView != null) {
                drawingView.setGtcThermalData(thermalData);
            }

        } catch (Exception ex) {
            // the streams are closed below
        } finally {

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ec) {
                    Log.e("PdfExportBase", " Exception in closing the Byte Array Output stream ", ec);
                }

            }

            // The stream belongs to the caller but is always closed here, whether parsing
            // succeeded or not, so callers must not reuse it.
            try {
                inputStream.close();

            } catch (Exception e) {
                Log.e("PdfExportBase", " Exception in closing the Input stream ", e);

            }
        }

    }

    /**
     * Initializes the fonts of the document according to the selected language.
     */
    public final void initFonts(PDF doc) throws Exception {
        // Settings are read through ThermalApp.currentActivity on every call, so that activity
        // must be set. document is assigned before any Font is built, because every font here is
        // created against it.
        settings = ((ThermalSettings) ThermalApp.getSettings(ThermalApp.currentActivity)).getFlags();
        document = doc;

        pdfHelper = new FontAdapterHolder(doc, context);

        // Asset fonts are created first and may be replaced below according to the locale. The
        // size calls at the end act on whatever objects the fields finally hold.
        headingFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        bodyFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        smallFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        captionFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        largeFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        mediumFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        boldFont = new Font(document, openAsset("DroidFonts/boschofficesans_bold_v2_45.ttf"));

        // The locale string is compared with string resources. The four CJK locales get one named
        // font for all seven roles, so there the bold font differs from the others only by its
        // size.
        if (settings.getLocale().toString().equals(context.getResources().getString(R.string.lang_ja))) {
            initNamedFonts ("KozMinProVI-Regular");
            fontName = "KozMinProVI-Regular";
        }
        else if (settings.getLocale().toString().equals(context.getResources().getString(R.string.lang_traditional_chinese_export))) {
            initNamedFonts ("AdobeMingStd-Light");
            fontName = "AdobeMingStd-Light";
        }
        else if (settings.getLocale().toString().equals(context.getResources().getString(R.string.lang_simplified_chinese_export))) {
            initNamedFonts ("STHeitiSC-Light");
            fontName = "STHeitiSC-Light";
        }
        else if (settings.getLocale().toString().equals(context.getResources().getString(R.string.lang_ko))) {
            initNamedFonts ("AdobeMyungjoStd-Medium");
            fontName = "AdobeMyungjoStd-Medium";
        }
        else if (settings.getLocale().toString().equals(context.getResources().getString(R.string.lang_en))) {
            // English and every other locale reload the asset fonts through initDefaultFonts,
            // creating a second set of Font objects in the document.
            initDefaultFonts ();
            fontName = "AdobeMingStd";
        }
        else {
            initDefaultFonts ();
            fontName = "AdobeMingStd";
        }

        // Sizes are set after the branch so they apply to the fonts it left in the fields.
        headingFont.setSize(15f);
        bodyFont.setSize(14f);
        smallFont.setSize(11f);
        captionFont.setSize(10f);
        largeFont.setSize(18f);
        mediumFont.setSize(16f);
        boldFont.setSize(11f);
    }

    /**
     * Initialize the default font types for the document from assets.
     */
    public final void initDefaultFonts() throws Exception {
        // Uses the document field, so initFonts or initFallbackFonts must have set it. Each Font
        // reads its stream from openAsset, and a missing asset only fails here, when the font data
        // is read.
        headingFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        bodyFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        smallFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        captionFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        largeFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        mediumFont = new Font(document, openAsset("DroidFonts/DroidSans.ttf"));
        boldFont = new Font(document, openAsset("DroidFonts/boschofficesans_bold_v2_45.ttf"));
    }

    public final void initNamedFonts (String name) throws Exception {
        // All seven roles get the same named font, and no sizes are applied, so the caller must
        // set them.
        headingFont = new Font(document, name);
        bodyFont = new Font(document, name);
        smallFont = new Font(document, name);
        captionFont = new Font(document, name);
        largeFont = new Font(document, name);
        mediumFont = new Font(document, name);
        boldFont = new Font(document, name);
    }

    public final void initFallbackFonts (PDF doc) throws Exception {
        // Unlike initFonts, this sets only the document and the fonts. pdfHelper, settings and
        // fontName keep their values, and no sizes are applied.
        document = doc;

        headingFont = new Font(document, "STHeitiSC-Light");
        bodyFont = new Font(document, "STHeitiSC-Light");
        smallFont = new Font(document, "STHeitiSC-Light");
        captionFont = new Font(document, "STHeitiSC-Light");
        largeFont = new Font(document, "STHeitiSC-Light");
        mediumFont = new Font(document, "STHeitiSC-Light");
        boldFont = new Font(document, "STHeitiSC-Light");
    }

    public final void setPageCounter(int pageCounter) {
        Log.e("PdfExportBase", "setPageCounter" + pageCounter);
        this.pageCounter = pageCounter;
    }

    public final BufferedInputStream openAsset(String name) {

        // A missing asset is not reported here. The IOException is dropped and the
        // BufferedInputStream wraps null, so the failure shows up as an IOException when the
        // stream is first read, for example inside the Font constructor.
        AssetManager assets = context.getApplicationContext().getAssets();
        InputStream ret = null;
        try {
            ret = assets.open(name);
        } catch (IOException ex) {
        }
        return new BufferedInputStream(ret);
    }

    /**
     * start a new page and draw picture for pressed text view after the current page overflowed
     * with text.
     *
     * @param activity current activity to display images
     * @param pretyp page type
     */
    public final void startNewPage(Context activity, int pretyp, RecorderDialog recorderDlg) {
        // Unpacks the bundle built by drawNoteText. These casts run before the try block, so a
        // holder field of the wrong type throws ClassCastException to the caller.
        PDF pdf = (PDF) recorderDlg.pdf;
        AnimationEndListener pictureParams = (AnimationEndListener) recorderDlg.pictureParams;
        ThermoModel mThermalModel = (ThermoModel) pictureParams.thermoModel;
        PictureModel mCurrentModel = (PictureModel) pictureParams.pictureModel;
        Font mEngFont = (Font) recorderDlg.font;
        boolean mIsExtrapage = pictureParams.extraPage;
        String pagetype = (String) recorderDlg.pageType;
        boolean export_notes = recorderDlg.exportNotes;
        boolean export_todos = recorderDlg.exportTodos;
        boolean enableWallpage = pictureParams.wallPage;
        try {
            // The counter is increased before the page is requested, so the page-drawing call
            // receives the new number.
            pageCounter++;
            // A fresh font helper for this PDF replaces the shared pdfHelper, which drawHeaders
            // and drawFooters use later.
            pdfHelper = new FontAdapterHolder(pdf, context );

            // PLAN and WALL page types get no new page here. drawNoteText always passes PICTURE,
            // so its continuation blocks always reach the branches below.
            if (!pagetype.equals("PLAN") && !pagetype.equals("WALL")) {
                // There are three targets: the thermo page when an extra page is requested, the
                // picture layout when the wall-page flag is set, and the picture block otherwise.
                // In this class all three only return pageCounter, so here the call just advances
                // the counter.
                if (mIsExtrapage) {
                    drawThermoPage(pdf, mThermalModel, activity, true, pdfHelper, pageCounter, export_notes, export_todos, pretyp);
                } else {
                    if (enableWallpage){
                        PdfDetails otherParams = createDrawParams(pdf, true, export_notes, export_todos, pdfHelper);
                        drawPictureLayout(mCurrentModel, pageCounter, pretyp, otherParams);
                    } else {
                        drawPictureBlock(pdf, mCurrentModel, activity, true, mEngFont, null, pageCounter);
                    }

                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Returns the serial number label of the camera, padded to four digits.
     */
    public final String serialNumberLabel(Context context) {
        // Reads the thermalData field, so readThermalData must have succeeded before this call.
        // With no metadata the call throws NullPointerException.
        String serial = String.valueOf(thermalData.getUi32DeviceSerialNoNumericalPart());

        //pad serial number to four digits
        if (serial.length() < 4) {
            // Example: 7 becomes 0007, 42 becomes 0042 and 123 becomes 0123. Numbers with four or
            // more digits are unchanged.
            if (serial.length() == 3) {
                serial = "0" + serial;
            } else if (serial.length() == 2) {
                serial = "00" + serial;
            } else {
                serial = "000" + serial;
            }
        }

        return context.getResources().getString(R.string.serial_number) + " : " + serial;
    }

    /**
     * Inserts a bitmap image into the PDF. An image format of 0 writes JPEG, any other value PNG.
     */
    public final double drawBitmapImage(Bitmap bImage, double iyPos, int logOutputWidth,
                                   int logOutputHeight, Page mPage, PDF doc, int imageFormat){
        FileOutputStream fos;
        double imageHeight = 0;

        if (bImage != null) {
            // computeScale fits the bitmap into logOutputWidth × logOutputHeight, so smaller
            // bitmaps are enlarged as well. The image is always placed at x = 64.
            double scale = computeScale(bImage, logOutputWidth, logOutputHeight);
            File tempFile = context.getCacheDir();
            // This is the same cache file drawDrawableImage uses. The name stays .png even when
            // JPEG data is written to it.
            File imgFile1 = new File(tempFile, "PDFImages.png");
            try {
                fos = new FileOutputStream(imgFile1);
                bImage.compress(imageFormat == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                }
                Image image = null;

                if(imgFile1.exists()){
                    InputStream is1 = new FileInputStream(imgFile1);

                    try {
                        // The pdfjet type code must match the compression chosen above: 0 for
                        // JPEG, 1 for PNG.
                        image = new Image(doc, is1, imageFormat == 0 ? 0 : 1);
                        image.setPosition(64, iyPos);
                        image.scaleBy(scale);
                        image.drawOn(mPage);
                    } catch (Exception e) {
                    } finally {
                        try {
                            is1.close();
                        } catch (IOException e) {
                        }
                    }
                    // The returned height is the one the pdfjet Image reports after scaling. It is
                    // 0 when the bitmap is null, the file cannot be opened, or the Image cannot be
                    // built.
                    if(image!=null){
                        imageHeight = image.getHeight();
                    }
                }
            } catch (FileNotFoundException e1) {

            }
        }
        return imageHeight;
    }

    /**
     * Draws the text as one justified block.
     */
    public final float[] drawTextBlock(StringBuilder stringBuilder, Font afont) {
        // Moves 25 points down before drawing. If drawing fails, that move is kept and null is
        // returned, so callers must check the result.
        cursorY += 25;
        float[] point = null;
        //Text
        try {
            TextColumn column = new TextColumn(0);
            column.setLineBetweenParagraphs(false);
            column.setLineSpacing(1.5);
            Paragraph paragraph = new Paragraph();
            // justified
            paragraph.setAlignment(3145728);
            TextLine text = new PdfTextLine(afont, stringBuilder.toString());
            text.setColor(colorBlack);

            paragraph.add(text);
            column.addParagraph(paragraph);
            // The column starts 5 points above cursorY at the 64-point margin. It is 168 points
            // narrower than the paper: 128 for the two margins and 40 more.
            column.setPosition(64, cursorY - 5);
            column.setSize(PageLayout.paper.width() - 128 - 40, 50);
            point = column.drawOn(currentPage);
            // drawOn returns the end point of the laid-out text. cursorY is set 4 points below its
            // y so the next block has a gap.
            cursorY = point[1] + 4;
        } catch (Exception ex) {
            //ignore exception
        }

        return point;
    }

    /**
     * Draws each line of the text as its own justified block.
     */
    public final float[] drawMultilineText(StringBuilder stringBuilder, Font afont) {

        float[] point = null;
        try {
            cursorY += 25;

            // Each line gets its own column. split drops trailing empty strings, so a trailing
            // newline adds no line, while an empty builder still yields one empty line.
            String[] strLines = stringBuilder.toString().split("\n");
            //Text

            for( String strLine : strLines) {
                TextColumn column = new TextColumn(0);
                column.setLineBetweenParagraphs(false);
                column.setLineSpacing(1.5);
                Paragraph paragraph = new Paragraph();
                // justified
                paragraph.setAlignment(3145728);
                TextLine text = new PdfTextLine(afont, strLine);
                text.setColor(colorBlack);

                paragraph.add(text);
                column.addParagraph(paragraph);
                column.setPosition(64, cursorY - 5);
                // This column is 20 points wider than the one drawTextBlock uses.
                column.setSize(PageLayout.paper.width() - 128 - 20, 50);
                point = column.drawOn(currentPage);

                // cursorY follows each line, so every line starts 4 points below the end of the
                // previous one. The point returned belongs to the last line.
                cursorY = point[1] + 4;
            }
        } catch (Exception ex) {
            //ignore
        }

        return point;
    }

    /**
     * Draws the plan image with its caption, starting a new page when it does not fit.
     *
     * @return height of the drawn image
     */
    public final double drawPlanImage(File plan, PDF doc, Context context, ExportState b1, FontAdapterHolder c1, String picName) {
        Bitmap bitmapScaled;
        FileInputStream is1 = null;
        double scale;

        ThermoModel thermalModel = b1.thermalModel;
        PictureModel iCurrentModel= b1.pictureModel;

        try {
            // planBitmap is replaced by the decoded plan. The scaleToFit copy is used only for the
            // fit test, while computeScale gives the factor pdfjet applies to the full-size JPEG.
            planBitmap = BitmapFactory.decodeFile(plan.getPath());
            bitmapScaled = ThermalUtils.scaleToFit(planBitmap, 231, 295);
            scale = computeScale(planBitmap, 231, 295);
            File tempFile = context.getCacheDir();
            // plan.jpeg in the cache directory is also written by drawScaledPicture and
            // drawPlanWithDate. This call reads it back straight away.
            File imgFile1 = new File(tempFile, "plan.jpeg");
            FileOutputStream fos = new FileOutputStream(imgFile1);
            planBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Activity activity = ThermalApp.currentActivity;
            DisplayMetrics metrics;
            metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            if(imgFile1.exists()) {
                is1 = new FileInputStream(imgFile1);
            }
            else {
                // Without the temporary file nothing is drawn and 0 is returned. The finally block
                // then has no stream to close.
                return 0;
            }
            // The caption, the 15-point step and the 10-point offset need room above y = 725.
            // Example: cursorY 500 with a scaled height of 295 gives 520 > 430, so a new page is
            // started.
            if ((cursorY+20) > (725 - bitmapScaled.getHeight())) {
                // Follows the same sequence as startNewPage, using fields from ExportState: bump
                // the counter, then request the thermo page for an extra page or the picture
                // layout otherwise.
                this.pageCounter++;
                FontAdapterHolder fontHelper = b1.fontFactory;
                if(fontHelper==null) {
                    fontHelper = new FontAdapterHolder(doc, context);
                }
                int pagekind = b1.pageNumber;
                boolean export_notes = b1.displayRemarksPage;
                boolean export_todos = b1.displayTodoPage;
                boolean extraPage = b1.displayProjectPage;
                if (extraPage) {
                    drawThermoPage(doc, thermalModel, context, true, fontHelper,
                            this.pageCounter, export_notes, export_todos, pagekind);
                } else {
                    PdfDetails otherParams = createDrawParams(doc, true, export_notes, export_todos, fontHelper);
                    drawPictureLayout(iCurrentModel, pageCounter,pagekind,otherParams);
                }

                // cursorY restarts at 150 on the new page, overriding any value the page-drawing
                // call left.
                cursorY = 150;
            }

            String pathStr = picName;
            // The caption is cut to 70 characters plus dots and drawn 12 points below cursorY in
            // the helper's text font.
            String ps = ellipsize(70, pathStr);
            Font f =  c1.getTextFont();
            PdfTextUtils.drawText(64, cursorY+12, f, currentPage, ps, colorBlack);
            cursorY+=15;
            Image imageClip = null;
            try{
                // Type 0 tells pdfjet the stream is JPEG, matching the compression above.
                imageClip = new Image(doc, is1, 0);
                imageClip.setPosition(64, cursorY+10);
                imageClip.scaleBy(scale);
                imageClip.drawOn(currentPage);
            }catch (FileNotFoundException fileNotFoundException) {
            }

            // cursorY is not moved past the image, so the caller has to add the returned height.
            // Any other failure is logged and also yields 0.
            if (imageClip != null) {
                return imageClip.getHeight();
            }
            return 0;
        } catch (Exception e) {
            Log.e("PdfExportBase", "PDF file Exception in adding image  ", e);
            return 0;
        } finally {
            if (is1 != null) {
                try {
                    is1.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Draw footer of page.
     */
    public final void drawFooters() {
        // The footer band sits at y = 761, below the 725 content limit, across the content width.
        // The whole list is passed with each page to PdfTextUtils.drawFooter. One try block wraps
        // the loop, so the first failure skips all remaining footers.
        Rect footerRect = PdfTextUtils.createRect(64, 761, pageWidth - 128, 80);

        try {
            for (int i = 0; i < pages.size(); i++) {
                PdfTextUtils.drawFooter(footerRect, (Page) pages .get(i), pages, pdfHelper);
            }
        } catch (Exception ex) {
            //ignore exception
        }
    }

    /**
     * Write a fixed format header for every page.
     */

    public final void drawHeaders() {

        // The header band starts at y = 48 with the same margins. Unlike drawFooters, each page
        // has its own try, so one failing page does not stop the others. This must run before
        // completeDocument clears pages.
        final int headerY = 48;
        Rect headerRect = PdfTextUtils.createRect(64, headerY, pageWidth - 128, 100);

        for (Page mPage : (ArrayList<Page>) pages) {
            try {
                PdfTextUtils.drawHeader(headerRect, mPage, pdfHelper);
            } catch (Exception hdex) {
                //ignore exception
            }
        }
    }

    /**
     * Scales the picture to the available half page and draws the compressed second bitmap.
     */
    public final void drawScaledPicture(PDF mPdf, Bitmap scaledBitmap,
                                   Context context,
                                   Bitmap b,
                                   boolean picture_bothSides,
                                   boolean leftPage) {
        Image imageClip;
        try {
            // The bound starts at half the page width and the full page height. For a two-sided
            // layout both shrink by 70, then 25 and 50 more are taken off. Example: a 600 × 800
            // page with both sides gives a bound of 205 × 680.
            int defaultWidth = (int) currentPage.getWidth()/2;
            int defaulHeight = (int) currentPage.getHeight();
            //pictures on both side view

            if(picture_bothSides){
                defaultWidth = (int) currentPage.getWidth()/2 - 70;
                defaulHeight = (int) currentPage.getHeight() - 70;
            }
            defaultWidth = defaultWidth-25;
            defaulHeight = defaulHeight-50;

            Log.d("PdfExportBase", "drawPicture: maxh maxw " + defaulHeight + " " + defaultWidth);
            Bitmap myBitmap;
            // Portrait and square bitmaps are fitted to the bound's height with proportional
            // width. Landscape ones are fitted to its width.
            if (scaledBitmap.getWidth() <= scaledBitmap.getHeight()) {
                float eRealWidth = (float) scaledBitmap.getWidth();
                float eHeight = (float) scaledBitmap.getHeight();
                float maxHeight = defaulHeight;
                myBitmap = ThermalUtils.scaleToFit(scaledBitmap, (int) (eRealWidth / (eHeight / maxHeight)), maxHeight);
            } else {
                float maxWidth = defaultWidth;
                myBitmap = ThermalUtils.scaleToFit(scaledBitmap, maxWidth,
                        (int) (scaledBitmap.getHeight() / (scaledBitmap.getWidth() / maxWidth)));
            }
            // The pdfjet scale is the fitted height over the source height. Example: a 1080 × 810
            // bitmap with a 205-point width bound becomes 205 × 153, so the scale is about 0.19.
            double scale = (double) myBitmap.getHeight() / scaledBitmap.getHeight();
            File tempFile = context.getCacheDir();
            File imgFile1 = new File(tempFile, "plan.jpeg");
            FileOutputStream fos = new FileOutputStream(imgFile1);
            // Bitmap b is what gets written, at JPEG quality 70, while the scale comes from
            // scaledBitmap; drawSketch passes the same bitmap for both. Both are recycled here, so
            // callers must not use them afterwards.
            b.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            scaledBitmap.recycle();
            b.recycle();
            fos.flush();
            fos.close();
            FileInputStream fis = new FileInputStream(imgFile1);
            imageClip = new Image(mPdf, fis, 0);

            if (imgFile1.exists()) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                o.inDither = false;
                BitmapFactory.decodeFile(imgFile1.getAbsolutePath(), o);
                o.inJustDecodeBounds = false;
                // The position on the page is fixed. leftPage moves the image 225 points to the
                // right, to x = 332.
                imageClip.setPosition(107, 263);
                if (leftPage) {
                    imageClip.setPosition(107 + 225.0, 263);
                }
                imageClip.scaleBy(scale);
                imageClip.drawOn(currentPage);
                fis.close();
            }
        } catch (Exception ex) {
            //ignore
        }
    }

    /**
     * Draws the header bar with the picture name.
     */
    public final void drawPictureHeader(PictureModel  pictureModel, Context context) {

        String pathStr = pictureModel.getName();
        String ps = ellipsize(80, pathStr);
        String smpicture = context.getResources().getString(R.string.picture) + " : ";

        Paint fpaint = new Paint();
        Rect bounds = new Rect();
        // The label width is measured with a default Android Paint, not the PDF font. It is used
        // only to position the name after the label.
        fpaint.getTextBounds(smpicture, 0, smpicture.length(), bounds);

        try {
            int colorBank[]= colorLightBlue;
            Box portrait = new Box();
            portrait.setPosition(20, 22);
            portrait.setSize(800, 35);
            Page selectedPage = currentPage;
            portrait.setColor(Color.rgb(colorBank[0],colorBank[1],colorBank[2]));
            portrait.setLineWidth(4f);
            portrait.drawOn(selectedPage);

            Page mPage = currentPage;
            String strPicture = context.getResources().getString(R.string.picture) + " : ";
            // The label uses the picture's thermal header font. drawTemperatureLabels fills that
            // font with headingFont when it is missing.
            PdfTextUtils.drawText(30, 44, pictureModel.getThermalHeader(), mPage, strPicture, colorBlue);
            mPage = currentPage;
            Font aFont = pictureModel.getThermalHeader();
            // The name's x position is 1.25 × the measured label width + 35. Example: a 60-pixel
            // label puts the name at x = 110.
            PdfTextUtils.drawHeaderText(mPage, ps, aFont, (float)(bounds.width()+30)+(float)bounds.width()/4.0F + 5.0F, 44, colorBlack, context);

        } catch (Exception ex) {
            //ignore exception
        }
    }

    /**
     * Draw the sketch on output file.
     */
    public final void drawSketch(PDF doc, Context context, PictureModel currentPicture) {
        Canvas canvasS = null;

        try {
            Bitmap canvasBitmap = null;
            canvasS = new Canvas();
            Activity activity = ThermalApp.currentActivity;
            int[] screenSize = null;
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The canvas takes the screen size in the order chosen by getScreenSize, so the output
            // resolution follows the device display.
            screenSize = getScreenSize(metrics);

            int screenHeight  = screenSize[1];
            int screenWidth   = screenSize[0];

            canvasBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            canvasS.drawColor(Color.WHITE);

            canvasS.setBitmap(canvasBitmap);

            final String pathToPicture = currentPicture.getPathToPicture();
            // Reads the lens-corrected Q.JPG written by drawPicture. When the file is missing,
            // decodeFile returns null and nothing is drawn.
            final String thermoPicturePath = pathToPicture.replace("X.JPG", "Q.JPG");
            final Bitmap thermalImage = BitmapFactory.decodeFile(thermoPicturePath);

            if(thermalImage != null){
                // The image is centred on a white canvas the size of the screen. The margins
                // around it are cut off below.
                RectF bounds = fitRect(thermalImage, screenWidth, screenHeight);

                canvasS.save();
                canvasS.drawColor(Color.WHITE);
                canvasS.drawBitmap(thermalImage, null, bounds, null);
                canvasS.restore();

                Bitmap resizedBitmap = null;
                Matrix matrix = new Matrix();
                Canvas canvas1 = new Canvas(canvasBitmap);
                // On a rotated display the side margins are removed, otherwise the top and bottom
                // ones. Example: a 1080 × 1920 canvas with a 640 × 480 image fits it at 1080 × 810
                // with a top offset of 555, so the crop keeps 1080 × 810.
                if (ThermalUtils.isDisplayRotated(context)) {
                    resizedBitmap = Bitmap.createBitmap(canvasBitmap, (int) bounds.left, 0, canvasBitmap
                            .getWidth() - ((int) bounds.left * 2), canvasBitmap.getHeight(), matrix, true);
                } else {
                    resizedBitmap = Bitmap.createBitmap(canvasBitmap, 0, (int) bounds.top, canvasBitmap
                            .getWidth(), canvasBitmap.getHeight() - ((int) bounds.top * 2), matrix, true);
                }

                canvas1.drawBitmap(resizedBitmap, null, bounds, new Paint(Paint.ANTI_ALIAS_FLAG));

                // The crop is drawn in the two-sided layout at the left-page position, and
                // drawScaledPicture recycles it.
                drawScaledPicture(doc, resizedBitmap, context, resizedBitmap, true, true);

                resizedBitmap.recycle();
                resizedBitmap.recycle();
                thermalImage.recycle();
            }

        } catch (OutOfMemoryError ex) {
            // OutOfMemoryError needs its own catch because an Error is not an Exception. An
            // ARGB_8888 bitmap of screen size takes width × height × 4 bytes, for example
            // 8,294,400 bytes at 1080 × 1920.
            Log.e("PdfExportBase", "OutOfMemoryError in sketch scaling", ex);
        } catch (Exception ex) {
            Log.e("PdfExportBase", "Exception in drawing", ex);
        }
    }

    /**
     * Draws the plan image together with its creation date.
     */
    public final void drawPlanWithDate(PDF doc, Bitmap bitmap, Context context, Bitmap scaledBitmap, ThermoModel mThermalModel) {
        try {
            // bitmap is fitted to 256 × 314 only to get the displayed size and the scale. The
            // image actually embedded is scaledBitmap, compressed at quality 70. xPos centres the
            // fitted width on the page.
            Bitmap bitmapScaled1 = ThermalUtils.scaleToFit(bitmap, 256, 314);
            float xPos = ((float) currentPage.getWidth() / 2) - (bitmapScaled1.getWidth() / 2F);
            // Example: a plan 1000 pixels high, fitted to 314, gives a scale of 0.314.
            double scale = (double) bitmapScaled1.getHeight() / bitmap.getHeight();
            File tempFile = context.getCacheDir();
            File imgFile1 = new File(tempFile, "plan.jpeg");
            FileOutputStream fos = null;
            fos = new FileOutputStream(imgFile1);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            // Both input bitmaps are recycled here, before the date and the image are drawn, so
            // callers must not reuse them.
            bitmap.recycle();
            scaledBitmap.recycle();
            fos.flush();
            fos.close();

            //Drawing date
            Date date = mThermalModel.getCreatedDate();
            // A model without a creation date is labelled with the current time.
            if (date == null) {
                date = new Date();
            }
            String createdDate = PdfTextUtils.formatDate(date);
            String Takenon = context.getResources().getString(R.string.taken_on);
            // The image top is at y = 154, so the caption starts 10 points below the image's
            // bottom, at the fitted height + 164. counter keeps that y.
            Rect fotoRects = PdfTextUtils.createRect((int) xPos, (int) (bitmapScaled1.getHeight() + 154F + 10F), (int) ((float) currentPage.getWidth() / 2), 40);
            counter = (int) (bitmapScaled1.getHeight() + 154F + 10F);
            // The helper is created only when it is missing, and it uses this.context rather than
            // the context passed in.
            if(pdfHelper==null){
                pdfHelper = new FontAdapterHolder(doc, this.context);
            }
            PdfTextUtils.drawTextInRect(fotoRects, 0, currentPage, Takenon + " " + createdDate, pdfHelper.getLabelFont());

            //Drawing image
            FileInputStream fis = new FileInputStream(imgFile1);
            Image imageClip1 = new Image(doc, fis, 0);

            if (imgFile1.exists()) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                o.inDither = false;
                BitmapFactory.decodeFile(imgFile1.getAbsolutePath(), o);
                o.inJustDecodeBounds = false;
                imageClip1.setPosition(xPos, 154);
                imageClip1.scaleBy(scale);
                imageClip1.drawOn(currentPage);
                fis.close();

            }

        } catch (Exception ex) {
            //ignore
        }
    }

    /**
     * Draws the colour scale of the palette with its min and max temperature.
     */
    public final void drawTemperatureScale(FontAdapterHolder c1, Context context) {

        // drawingView is dereferenced without a null check. The label values come from the
        // thermalData field, while the palette index comes from the view's data; readThermalData
        // sets both to the same object.
        if (drawingView.getGtcThermalData() != null) {

            int shuntColored[];
            int shadesGreen[];
            int shadesRed[];

            // Moves 21 points down before the scale. This method does not move cursorY past the
            // bar, which ends about 162 points lower, so the caller must.
            cursorY = cursorY + 21;
            float min = thermalData.getFlScaleTempMinInDegC();
            float max = thermalData.getFlScaleTempMaxInDegC();
            int index = getLangIndex();
            String Low = ThermalUtils.formatTemperature(min, index, thermalData, context, true) + PdfTextUtils.temperatureUnit(index, context);
            String High = ThermalUtils.formatTemperature(max, index, thermalData, context, true) + PdfTextUtils.temperatureUnit(index, context);
            int selectedColorpalatte = drawingView.getGtcThermalData().getUi8ColorPalletteIndex();
            ColorPaletteMgr colorPalletteMgr = new ColorPaletteMgrImpl();

            // The three channel arrays are indexed from 0 to 1023 below, so each palette must
            // supply at least 1024 entries.
            shuntColored = colorPalletteMgr.bluePixels(selectedColorpalatte);
            shadesGreen = colorPalletteMgr.greenPixels(selectedColorpalatte);
            shadesRed = colorPalletteMgr.redPixels(selectedColorpalatte);

            try {
                Page selectedPage = currentPage;
                Font font = ((PdfFontSet) c1.font).getDefaultBoldFont();
                // The maximum label sits near the top of the bar and the minimum label 177 points
                // lower, below the bar's end.
                PdfTextUtils.drawText(64, cursorY + 3, font, selectedPage, High, colorBlack);

                selectedPage = currentPage;
                Font font1 = ((PdfFontSet) c1.font).getDefaultBoldFont();
                PdfTextUtils.drawText(64, cursorY + 177, font1, selectedPage, Low, colorBlack);

                double posY = 10;
                Box portrait;
                // Index 1023 is drawn first, at the top, so the bar runs from the last palette
                // entry down to entry 0. Each stripe is 0.15 high and steps 0.148 down, so
                // neighbours overlap slightly. 1024 steps span about 151.6 points, from cursorY +
                // 10 to about cursorY + 161.6.
                for (int x = 1023; x >= 0; x--) {
                    int[] color = {shadesRed[x], shadesGreen[x], shuntColored[x]};
                    double posX = 64;
                    Page selectedPage1 = currentPage;
                    portrait = new Box();
                    portrait.setPosition(posX, cursorY + posY);
                    portrait.setSize(20, 0.15);
                    portrait.setColor(Color.rgb(color[0], color[1], color[2]));
                    portrait.setFillShape(true);
                    portrait.setLineWidth(2);
                    portrait.drawOn(selectedPage1);
                    posY = posY + 0.148;
                }
            } catch (Exception ex) {
                Log.e("PdfExportBase", "Exception in drawing Temperature Scale: ", ex);
            }
        }
    }

    /**
     * Draws the picture name, page, device and serial number; for a first page also the
     * temperature labels and the sketch.
     */
    public final void drawPictureInfo(PDF pdf, FontAdapterHolder fontHelper, boolean old,
                                   PictureModel currentPicture, Context context, int picCount) {
        PictureModel pictureModel;
        Page pdfPage;
        pictureModel = currentPicture;

        String modelCode;
        try {

            String thermalName = "";
            // The thermal name is preferred when it is non-empty, with the plain name as fallback.
            // The result is cut to 35 characters.
            if (pictureModel.getThermalName() != null && !pictureModel.getThermalName().isEmpty()) {
                thermalName = pictureModel.getThermalName();
            } else {
                thermalName = pictureModel.getName();
            }

            String pathStr = ellipsize(35, thermalName);
            pdfPage = currentPage;
            // The section number in the heading is fixed at 1. Example: picCount 3 and the name
            // Roof give "1.3 Roof".
            String strPictureNumber = "1." + picCount+ " " + pathStr;
            PdfTextUtils.drawText(64, 64, fontHelper.getTitleFont(), pdfPage, strPictureNumber, colorBlack);

            // old marks a continuation page: the per-picture page number goes up by one. Otherwise
            // it restarts at 1.
            pageIndex = old ? ++pageIndex : 1;
            pdfPage = currentPage;
            String pageIndexStr = context.getString(R.string.page) + " " + pageIndex;
            PdfTextUtils.drawText(64, 80, fontHelper.getLabelFont(), pdfPage, pageIndexStr, colorBlack);

            //model names
            if(pictureModel.getDeviceName().contains("600C")){
                modelCode = context.getResources().getString(R.string.gtc_device_name_600C);
            } else {
                modelCode = context.getResources().getString(R.string.gtc_device_name);
            }

            String modelCodeNUmber = context.getResources().getString(R.string.device) + " : " + modelCode;
            pdfPage = currentPage;
            PdfTextUtils.drawText(64, 100, fontHelper.getLabelFont(), pdfPage, modelCodeNUmber, colorBlack);

            // serialNumberLabel needs thermalData. If it is null, the exception is swallowed below
            // and the rest of the block, including the temperature labels, is skipped.
            String serialNumberLabel = serialNumberLabel(context);
            pdfPage = currentPage;
            PdfTextUtils.drawText(64, 115, fontHelper.getLabelFont(), pdfPage, serialNumberLabel, colorBlack);

            // Only a first page gets the temperature labels and the sketch. Continuation pages
            // just move cursorY 40 points down.
            if (!old) {
                cursorY = cursorY + 24;
                drawTemperatureLabels(pdf, fontHelper, pictureModel, context);
                drawSketch(pdf, this.context, pictureModel);

            } else {
                cursorY = cursorY + 40;
            }
        } catch (Exception ex) {
            //ignore exception
        }
    }

    /**
     * Draws hot, cold and center spot temperatures on the left and material, emissivity and
     * reflected temperature on the right.
     */
    public final void drawTemperatureLabels(PDF pdf,
                                       FontAdapterHolder fontHelper,
                                       PictureModel mCurrentModel,
                                       Context context) {
        String Spot;
        /**
         * Draw Temperatures according to the thermal metadata information.(English Metric Format).
         */
        try {
            // The left column has three rows 30 points apart (hot, cold, center): icon at x = 60,
            // label after the 25.92-point icon, value at x = 224. The right column repeats three
            // rows from the same first y, starting at half the page width. cursorY ends 28 + 90
            // points below its start, because the right column uses its own rowY.
            cursorY = cursorY + 28;
            // A missing thermal header font is filled with headingFont here, and drawPictureHeader
            // then uses it too.
            if (mCurrentModel.getThermalHeader() == null) {
                if (headingFont != null) {
                    mCurrentModel.setThermalHeader(headingFont);
                }
            }
            int index = getLangIndex();
            String Label_label;

            boolean minLimitUpper = false;
            boolean minLimitLower = false;

            // Values are in °C. Each of the three spots is clamped to its device's range and
            // marked: -20 and 600 for the first family, -10 and 400 for the family recognised by
            // isGtc400c. The lower test uses <=, so exactly -20 also prints with "<". Example: a
            // hot spot of 650 on the first family becomes 600 and prints as ">600" plus the unit.
            float hotSpot = drawingView.getGtcThermalData().getFlScaleTempMaxInDegC();

            if(drawingView.getGtcThermalData().getStrDeviceName().contains("GTC_600C") && hotSpot <= -20){
                minLimitLower = true;
                hotSpot = -20;

            } else if (drawingView.getGtcThermalData().getStrDeviceName().contains("GTC_600C") && hotSpot > 600){
                minLimitUpper = true;
                hotSpot = 600;

            } else if (ThermalUtils.isGtc400c(drawingView.getGtcThermalData().getStrDeviceName()) && hotSpot <= -10){

                minLimitLower = true;
                hotSpot = -10;

            } else if (ThermalUtils.isGtc400c(drawingView.getGtcThermalData().getStrDeviceName()) && hotSpot > 400){

                minLimitUpper = true;
                hotSpot = 400;

            }

            String preFix = "";
            // needsWarning receives the clamped value. The approximation sign goes in front of any
            // "<" or ">" mark.
            if(needsWarning(drawingView.getGtcThermalData(), hotSpot, drawingView.getGtcThermalData().getStrDeviceName(), false)){
                preFix = "\u223C";
            }

            //Display the hotspot for all Zooms, F <--> C conversions
            Label_label = AppSettings.formatTemperature(hotSpot, index, context, true, false);
            if(minLimitLower) {
                Label_label = "<" + Label_label;
            } else if (minLimitUpper) {
                Label_label = ">" + Label_label;
            }

            // This width also places every label in both columns, not only the cold spot row.
            float coldspot_icon_width = 25.92f;
            // the right column starts on the row of the hotspot
            double firstRowY = cursorY;
            drawDrawableImage(pdf, currentPage, 60, firstRowY - 4.5, R.drawable.ic_hotspot, coldspot_icon_width, this.context, 320);
            Page mPage = currentPage;
            Spot = context.getResources().getString(R.string.hotspot) + " : ";
            final PdfFontSet fontSet = (PdfFontSet) fontHelper.font;
            PdfTextUtils.drawLabel(60 + coldspot_icon_width, cursorY, fontHelper.getLabelFont(), mPage, Spot, colorBlack);
            mPage = currentPage;

            String Label_symbol = PdfTextUtils.temperatureUnit(index, context);
            String temp = preFix + Label_label + Label_symbol;
            // Values line up at 60 + 160 + 4 = 224, in the default bold font of the helper's font
            // set.
            PdfTextUtils.drawLabel(60 + 160 + 4, cursorY, fontSet.getDefaultBoldFont(), mPage, temp, colorBlack);
            cursorY = cursorY + 30;

            //Display the coldspot

            drawDrawableImage(pdf, currentPage, 60, cursorY - 4.5, R.drawable.ic_coldspot, coldspot_icon_width, this.context, 320);
            Spot = context.getResources().getString(R.string.coldspot) + " : ";
            PdfTextUtils.drawLabel(60 + coldspot_icon_width, cursorY, fontHelper.getLabelFont(), currentPage, Spot, colorBlack);

            // The flags are reset so the cold spot's marks do not inherit the hot spot's.
            minLimitUpper = false;
            minLimitLower = false;

            float coldSpot = drawingView.getGtcThermalData().getFlScaleTempMinInDegC();
            if (drawingView.getGtcThermalData().getStrDeviceName().contains("GTC_600C") && coldSpot <= -20) {
                minLimitLower = true;
                coldSpot = -20;

            } else if (drawingView.getGtcThermalData().getStrDeviceName().contains("GTC_600C") && coldSpot > 600) {
                minLimitUpper = true;
                coldSpot = 600;

            } else if (ThermalUtils.isGtc400c(drawingView.getGtcThermalData().getStrDeviceName()) && coldSpot <= -10) {
                minLimitLower = true;
                coldSpot = -10;

            } else if (ThermalUtils.isGtc400c(drawingView.getGtcThermalData().getStrDeviceName()) && coldSpot > 400) {
                minLimitUpper = true;
                coldSpot = 400;

            }

            preFix = "";
            if(needsWarning(drawingView.getGtcThermalData(), coldSpot, drawingView.getGtcThermalData().getStrDeviceName(), false)){
                preFix = "\u223C";
            }

            //Display the coldspot for all Zooms, F <--> C conversions
            Label_label = AppSettings.formatTemperature(coldSpot, index, context, true, false);

            if(minLimitLower) {
                Label_label = "<" + Label_label;
            } else if (minLimitUpper) {
                Label_label = ">" + Label_label;
            }

            String temp_box = preFix + Label_label + Label_symbol;
            PdfTextUtils.drawLabel(60 + 160 + 4, cursorY, fontSet.getDefaultBoldFont(), currentPage, temp_box, colorBlack);
            cursorY = cursorY + 30;

            //Display the centerspot

            drawDrawableImage(pdf, currentPage, 60, cursorY - 4.5, R.drawable.ic_centerspot, coldspot_icon_width, this.context, 320);
            Spot = context.getResources().getString(R.string.centerspot) + " : ";
            PdfTextUtils.drawLabel(60 + coldspot_icon_width, cursorY, fontHelper.getLabelFont(), currentPage, Spot, colorBlack);

            minLimitUpper = false;
            minLimitLower = false;

            // The center value is read from the field center. Unlike the other two spots, it is
            // checked with detectHotSpot true, so the second device family can get the
            // approximation sign here.
            float celsiusEquivalent = drawingView.getGtcThermalData().center;
            if (drawingView.getGtcThermalData().getStrDeviceName().contains("GTC_600C") && celsiusEquivalent <= -20) {
                minLimitLower = true;
                celsiusEquivalent = -20;

            } else if (drawingView.getGtcThermalData().getStrDeviceName().contains("GTC_600C") && celsiusEquivalent > 600) {
                minLimitUpper = true;
                celsiusEquivalent = 600;

            } else if (ThermalUtils.isGtc400c(drawingView.getGtcThermalData().getStrDeviceName()) && celsiusEquivalent <= -10) {
                minLimitLower = true;
                celsiusEquivalent = -10;

            } else if(ThermalUtils.isGtc400c(drawingView.getGtcThermalData().getStrDeviceName()) && celsiusEquivalent > 400) {
                minLimitUpper = true;
                celsiusEquivalent = 400;

            }

            //Display temperature for all Zooms, F <--> C conversions
            String centerLabel = AppSettings.formatTemperature(celsiusEquivalent, index, context, true, false);

            preFix = "";
            if(needsWarning(drawingView.getGtcThermalData(), celsiusEquivalent, drawingView.getGtcThermalData().getStrDeviceName(), true)){
                preFix = "\u223C";
            }

            if(minLimitLower) {
                centerLabel = "<" + centerLabel;
            } else if (minLimitUpper) {
                centerLabel = ">" + centerLabel;
            }

            String centerSpotTemp = preFix + centerLabel + Label_symbol;
            PdfTextUtils.drawLabel(60 + 160 + 4, cursorY, fontSet.getDefaultBoldFont(), currentPage, centerSpotTemp, colorBlack);
            cursorY = cursorY + 30;

            //Material
            Rect fotoRect = PdfTextUtils.createRect((int) (currentPage.getWidth() / 2.0F + 135.0F), (int) firstRowY, 100, 40);
            // Right column: icons sit at half the page width, labels follow after the icon width,
            // and values go into 100 × 40 rects starting 135 points further right.
            drawDrawableImage(pdf, currentPage, currentPage.getWidth() / 2.0F, firstRowY - 3, R.drawable.material_icon, 20.0F, this.context, 320);
            mPage = currentPage;
            Label_label = context.getResources().getString(R.string.material) + " : ";
            PdfTextUtils.drawLabel(currentPage.getWidth() / 2.0F + coldspot_icon_width, firstRowY, fontHelper.getLabelFont(), mPage, Label_label, colorBlack);
            PdfTextUtils.drawTextInRect(fotoRect, 2097152, currentPage, ThermalUtils.getMaterialName(drawingView.getGtcThermalData().getUi8EmissivityMaterial(), this.context), fontHelper.getTextFont());

            //Emissivity
            double rowY = firstRowY + 30;
            // Right-column rows step 30 points like the left ones, so emissivity and reflected
            // temperature line up with the cold and center rows.
            fotoRect = PdfTextUtils.createRect((int) (currentPage.getWidth() / 2.0F + 135.0F), (int) rowY, 100, 40);
            drawDrawableImage(pdf, currentPage, currentPage.getWidth() / 2.0F,
                    rowY - 3, R.drawable.icon_emissiondegree_big,
                    coldspot_icon_width, this.context, 320);

            mPage = currentPage;
            Label_label = context.getResources().getString(R.string.emissivity) + " : ";
            PdfTextUtils.drawLabel(currentPage.getWidth() / 2.0F + coldspot_icon_width, rowY, fontHelper.getLabelFont(), mPage, Label_label, colorBlack);
            Label_label = AppSettings.formatNumber(drawingView.getGtcThermalData().getFlUserEmissionDegree(), 4);
            PdfTextUtils.drawTextInRect(fotoRect, 2097152, currentPage, Label_label, fontSet.getDefaultBoldFont());

            //Reflected temperature
            rowY = rowY + 30;
            fotoRect = PdfTextUtils.createRect((int) (currentPage.getWidth() / 2.0F + 135.0F), (int) rowY, 100, 40);

            drawDrawableImage(pdf, currentPage,
                    currentPage.getWidth() / 2.0F, rowY - 3, R.drawable.icon_emissiondegree_big,
                    coldspot_icon_width, this.context, 320);

            mPage = currentPage;
            Label_label = context.getResources().getString(R.string.ref_temp) + " : ";
            PdfTextUtils.drawLabel(currentPage.getWidth() / 2.0F + coldspot_icon_width, rowY, fontHelper.getLabelFont(), mPage, Label_label, colorBlack);

            // The reflected temperature is formatted like the spot values and gets the same unit
            // appended.
            Label_label = AppSettings.formatTemperature(drawingView.getGtcThermalData().getFlReflectedTempInDegC(), index, context, true, false);
            Label_label += PdfTextUtils.temperatureUnit(index, context);
            PdfTextUtils.drawTextInRect(fotoRect, 2097152, currentPage, Label_label, fontSet.getDefaultBoldFont());

        } catch (Exception ex) {
            Log.e("PdfExportBase", " Exception in drawing temperature label ", ex);
        }
    }

    /**
     * Draws a todo text with its checkmark icon.
     */
    public final float[] drawTodoText(StringBuilder stringBuilder, boolean session_todo, Font afont, PDF pdf, boolean isSubsequentPage) {
        float[] point = null;

        //Text

        try {
            TextColumn column = new TextColumn(0);
            column.setLineBetweenParagraphs(false);
            column.setLineSpacing(1.5);
            Paragraph paragraph = new Paragraph();
            // justified
            paragraph.setAlignment(3145728);
            PdfTextLine text = new PdfTextLine(afont, null);
            text.setText(stringBuilder.toString());
            text.setColor(colorBlack);

            paragraph.add(text);
            // The offset is 17 on a normal page and 5 for continuation blocks, which follow
            // startNewPage. Example: cursorY 300 puts the text at 320 and the checkmark at 317.
            int val = 17;
            if(isSubsequentPage){
                val = 5;
            }
            column.addParagraph(paragraph);

            // The text starts at x = 99 so the 20-point checkmark at x = 64 fits to its left. The
            // column width is the paper width minus 183.
            column.setPosition(99, cursorY + val + 3);
            column.setSize(PageLayout.paper.width() - 148 - 35, 50);

            point = column.drawOn(currentPage);

            if (session_todo) {
                drawDrawableImage(pdf, currentPage, 64, cursorY + val, R.drawable.checkmark_completed_todo, 20, context, 320);
            } else {
                drawDrawableImage(pdf, currentPage, 64, cursorY + val, R.drawable.checkmark_incomplete_todo, 20, context, 320);
            }
            // cursorY moves 10 points above the text's end, unlike the +4 used by the note text
            // methods; drawNoteText then adds 3.
            cursorY = point[1] - 10;

        } catch (Exception ex) {
            //ignore
        }

        return point;
    }

    /**
     * Splits the note or todo text into blocks and draws every block after the first on a new
     * page.
     */
    public final void drawNoteText(PDF doc, NoteElementModel mElement,
                                NoteTodoModel mTodoNoteModel,
                                boolean isElement,
                                boolean session_todo,
                                boolean isExtraPage,
                                Font afont, PDF pdf, boolean borderVisible,
                                ThermoModel mThermalModel,
                                PictureModel mCurrentModel,
                                Context activity,
                                Path path,
                                boolean export_notes,
                                boolean export_todos,
                                int pageNumber) {

        boolean image = false;
        String Todo = null;
        String Noteelement = null;

        if (mElement != null && isElement) {
            Noteelement = mElement.getElementText();
            File s = mElement.getImageFile();
            CGSize s1 = mElement.getImageSize();
            // When the element has an image, the first block is drawn even if it is empty.
            image = mElement.hasImage();
        }

        if (mTodoNoteModel != null && !isElement) {
            Todo = mTodoNoteModel.getText();
            Noteelement = Todo;
        }

        int PdfPageDummyWidth = isElement ? 30 : 32;
        int noteHeaderHeight = (int) currentPage.getHeight() / 13;
        // Example: page height 780 and cursorY 520 give 20 lines left and 60 per page. Block 1
        // then takes lines up to 20, block 2 up to 82, block 3 up to 144, block 4 up to 206 and
        // block 5 up to 268; each later block adds one page plus 2 lines.
        int calculatedPageHeight = (int) (currentPage.getHeight() - cursorY) / 13;

        // First, split the string based on spaces.
        String[] text = Noteelement.split(String.valueOf(' '));
        // find the block for each word based on the number of lines already used; blocks after the first go to new pages
        StringBuilder firtBulder = new StringBuilder(0);
        StringBuilder secondBulder = new StringBuilder(0);
        StringBuilder thirdBulder = new StringBuilder(0);
        StringBuilder fourBulder = new StringBuilder(0);
        StringBuilder fiveBulder = new StringBuilder(0);
        // lineNumber counts estimated lines across all blocks, so later limits include the lines
        // used on the first page.
        int lineNumber = 0;// number of lines used so far
        int length = 0;// characters in the current line
        // Each word goes to the block matching the current line count. Within a word, every
        // newline-ended piece adds a line and can push later pieces into the next block. The last
        // piece gets a trailing space instead.
        loop:
        for (String aTextArray : text) {
            //to divide the boxes based on the lines
            if (lineNumber <= calculatedPageHeight) {
                if (aTextArray.contains("\n")) {
                    String[] lines = aTextArray.split("\n");
                    int y;
                    for (y = 0; y < lines.length - 1; y++) {
                        if (lineNumber <= calculatedPageHeight) {
                            firtBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= calculatedPageHeight + noteHeaderHeight + 2) {
                            secondBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= (2 * noteHeaderHeight + calculatedPageHeight + 4)) {
                            thirdBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= (3 * noteHeaderHeight + calculatedPageHeight + 6)) {
                            fourBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + "\n");
                            lineNumber++;
                        }
                    }
                    // This guard is needed because a word made only of newlines splits into an
                    // empty array, which leaves y at 0 with no element to read.
                    if (lines.length > 0) {
                        if (lineNumber <= calculatedPageHeight) {
                            firtBulder.append(lines[y] + " ");
                        } else if (lineNumber <= calculatedPageHeight + noteHeaderHeight + 2) {
                            secondBulder.append(lines[y] + " ");
                        } else if (lineNumber <= (2 * noteHeaderHeight + calculatedPageHeight + 4)) {
                            thirdBulder.append(lines[y] + " ");
                        } else if (lineNumber <= (3 * noteHeaderHeight + calculatedPageHeight + 6)) {
                            fourBulder.append(lines[y] + " ");
                        } else if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + " ");
                        }
                    }
                } else {
                    firtBulder.append(aTextArray).append(" ");
                }
            } else if (lineNumber <= (calculatedPageHeight + noteHeaderHeight + 2)) {
                if (aTextArray.contains("\n")) {
                    String[] lines = aTextArray.split("\n");
                    int y;
                    for (y = 0; y < lines.length - 1; y++) {
                        if (lineNumber <= calculatedPageHeight + noteHeaderHeight + 2) {
                            secondBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= (2 * noteHeaderHeight + calculatedPageHeight + 4)) {
                            thirdBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= (3 * noteHeaderHeight + calculatedPageHeight + 6)) {
                            fourBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + "\n");
                            lineNumber++;
                        }
                    }
                    if (lines.length > 0) {
                        if (lineNumber <= calculatedPageHeight + noteHeaderHeight + 2) {
                            secondBulder.append(lines[y] + " ");
                        } else if (lineNumber <= (2 * noteHeaderHeight + calculatedPageHeight + 4)) {
                            thirdBulder.append(lines[y] + " ");
                        } else if (lineNumber <= (3 * noteHeaderHeight + calculatedPageHeight + 6)) {
                            fourBulder.append(lines[y] + " ");
                        } else if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + " ");
                        }
                    }

                } else {
                    secondBulder.append(aTextArray).append(" ");
                }

            } else if (lineNumber <= (2 * noteHeaderHeight + calculatedPageHeight + 4)) {
                if (aTextArray.contains("\n")) {
                    String[] lines = aTextArray.split("\n");
                    int y;
                    for (y = 0; y < lines.length - 1; y++) {
                        if (lineNumber <= (2 * noteHeaderHeight + calculatedPageHeight + 4)) {
                            thirdBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= (3 * noteHeaderHeight + calculatedPageHeight + 6)) {
                            fourBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + "\n");
                            lineNumber++;
                        }
                    }
                    if (lines.length > 0) {
                        if (lineNumber <= (2 * noteHeaderHeight + calculatedPageHeight + 4)) {
                            thirdBulder.append(lines[y] + " ");
                        } else if (lineNumber <= (3 * noteHeaderHeight + calculatedPageHeight + 6)) {
                            fourBulder.append(lines[y] + " ");
                        } else if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + " ");
                        }

                    }

                } else {
                    thirdBulder.append(aTextArray).append(" ");
                }
            } else if (lineNumber <= (3 * noteHeaderHeight + calculatedPageHeight + 6)) {
                if (aTextArray.contains("\n")) {
                    String[] lines = aTextArray.split("\n");
                    int y;
                    for (y = 0; y < lines.length - 1; y++) {
                        if (lineNumber <= (3 * noteHeaderHeight + calculatedPageHeight + 6)) {
                            fourBulder.append(lines[y] + "\n");
                            lineNumber++;
                        } else if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + "\n");
                            lineNumber++;
                        }
                    }
                    if (lines.length > 0) {
                        if (lineNumber <= (3 * noteHeaderHeight + calculatedPageHeight + 6)) {
                            fourBulder.append(lines[y] + " ");
                        } else if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + " ");
                        }
                    }

                } else {
                    fourBulder.append(aTextArray).append(" ");
                }

            } else if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                if (aTextArray.contains("\n")) {
                    String[] lines = aTextArray.split("\n");
                    int y;
                    for (y = 0; y < lines.length - 1; y++) {
                        if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + "\n");
                            lineNumber++;
                        }
                    }
                    if (lines.length > 0) {
                        if (lineNumber <= (4 * noteHeaderHeight + calculatedPageHeight + 8)) {
                            fiveBulder.append(lines[y] + " ");
                        }

                    }
                } else {
                    fiveBulder.append(aTextArray).append(" ");
                }

            } else {
                // Words that come after block 5 is full are dropped.
                break loop; // all blocks are full
            }

            // Only word characters are counted, not the joining spaces. When they reach the width
            // estimate, a line is added. Example: three 10-character words in a note reach 30 and
            // add one line.
            length = length + aTextArray.length();

            if (length >= PdfPageDummyWidth) {
                lineNumber++;
                length = 0;
            }
        }

        // This bundle is read back by startNewPage. Its page type PICTURE passes startNewPage's
        // PLAN/WALL filter.
        AnimationEndListener animationendListener = new AnimationEndListener(0);
        animationendListener.thermoModel = mThermalModel;
        animationendListener.pictureModel = mCurrentModel;
        animationendListener.wallPage = borderVisible;
        animationendListener.extraPage = isExtraPage;
        RecorderDialog intSrcLangDlg = new RecorderDialog(0);
        intSrcLangDlg.pdf = doc;
        intSrcLangDlg.font = afont;
        intSrcLangDlg.pictureParams = animationendListener;
        intSrcLangDlg.pageType = "PICTURE";
        intSrcLangDlg.path = path;

        intSrcLangDlg.exportNotes = export_notes;
        intSrcLangDlg.exportTodos = export_todos;
        if (isElement) {

            float point_1[] = null;

            // Blocks containing a newline go to drawMultilineText, the others to drawTextBlock.
            if (firtBulder.length() > 0 || image) {
                if (firtBulder.toString().contains("\n")) {
                    point_1 = drawMultilineText(firtBulder, afont);
                } else {
                    point_1 = drawTextBlock(firtBulder, afont);
                }
            }

            // Every block after the first is preceded by startNewPage, which advances pageCounter
            // and requests the next page.
            if (secondBulder.length() > 0) {
                startNewPage(activity, pageNumber, intSrcLangDlg);
                if (secondBulder.toString().contains("\n")) {
                    point_1 = drawMultilineText(secondBulder, afont);
                } else {
                    point_1 = drawTextBlock(secondBulder, afont);
                }
            }
            if (thirdBulder.length() > 0) {

                startNewPage(activity, pageNumber, intSrcLangDlg);
                if (thirdBulder.toString().contains("\n")) {

                    point_1 = drawMultilineText(thirdBulder, afont);
                } else {
                    point_1 = drawTextBlock(thirdBulder, afont);
                }
            }
            if (fourBulder.length() > 0) {
                startNewPage(activity, pageNumber, intSrcLangDlg);
                if (fourBulder.toString().contains("\n")) {

                    point_1 = drawMultilineText(fourBulder, afont);
                } else {
                    point_1 = drawTextBlock(fourBulder, afont);
                }
            }
            if (fiveBulder.length() > 0) {
                    startNewPage(activity, pageNumber, intSrcLangDlg);
                    if (fiveBulder.toString().contains("\n")) {

                        point_1 = drawMultilineText(fiveBulder, afont);

                    } else {
                        point_1 = drawTextBlock(fiveBulder, afont);
                    }
            }
            // point_1 is dereferenced here, so at least one block must have been drawn
            // successfully. A 35-point gap follows the note.
            cursorY = point_1[1] + 35F;
        } else {

            float[] point_1 = null;
            if (firtBulder.length() > 0) {
                point_1 = drawTodoText(firtBulder, session_todo, afont, pdf, false);
            }
            if (secondBulder.length() > 0) {
                startNewPage(activity, pageNumber, intSrcLangDlg);
                point_1 = drawTodoText(secondBulder, session_todo, afont, pdf, true);
            }
            if (thirdBulder.length() > 0) {
                startNewPage(activity, pageNumber, intSrcLangDlg);
                point_1 = drawTodoText(thirdBulder, session_todo, afont, pdf, true);
            }
            if (fourBulder.length() > 0) {
                startNewPage(activity, pageNumber, intSrcLangDlg);
                point_1 = drawTodoText(fourBulder, session_todo, afont, pdf, true);
            }
            if (fiveBulder.length() > 0) {
                startNewPage(activity, pageNumber, intSrcLangDlg);
                point_1 = drawTodoText(fiveBulder, session_todo, afont, pdf, true);
            }
            if (point_1 != null) {
                cursorY = point_1[1] + 3F;
                // An end between 665 and 725 is pushed to 726, just past the 725 line that
                // needsPageBreak and drawPlanImage test against, so the next such test starts a
                // new page.
                if (cursorY > 665 && cursorY < 725) {
                    cursorY = 726;
                }
            }
        }
    }

    /**
     * Adds the collected pages to the document and completes it.
     */
    public final void completeDocument() {
        // Pages are added in list order, with null entries skipped, and the static list is then
        // cleared so a later export starts empty. If adding fails, the method returns without
        // calling complete() and the list is left uncleared.
        if (document != null) {
            try {
                if (!pages.isEmpty()) {
                    for (Page page : (ArrayList<Page>) pages) {
                        if (page != null) {
                            document.addPage(page);
                        }
                    }
                    pages.clear();
                }
            } catch (Exception pdfEx) {
                return;
            }
        }
        try {
            if (document != null) {
                // Errors from complete() are ignored, so callers get no signal that finishing the
                // PDF failed.
                document.complete();
            }
        } catch (Exception pdfEx) {
            //ignore
        }
    }

    /**
     * Default implementation returns the current page counter.
     */
    @Override
    public int drawPlanPage(PDF pdf, Context context, FontAdapterHolder fontHelper, int pageCounter, List<PhotoNote> photoNotes) {
        return this.pageCounter;

    }

    /**
     * Default implementation returns the current page counter.
     */
    @Override
    public int drawPictureBlock(PDF pdf, PictureModel mCurrentModel, Context context,
                                boolean bunstart, Font mEngFont,
                                String pdfName, int pagCnt) {

        return pageCounter;


    }

    /**
     * The body is empty: every project argument is ignored and projectData is not set.
     */
    @Override
    public void applyProject(ExportSettings projectSettings, ProjectModel project,
                             ArrayList<String> plandisp, ArrayList<String> thermo, ArrayList<String> planthermos, ArrayList<String> picturesPerPlan, Boolean isExport, Boolean isMerge, boolean exportXml) {

    }

    /**
     * Default implementation returns the current page counter.
     */
    @Override
    public int drawThermoPage(PDF mPdf, ThermoModel thermo, Context context, boolean view_todos, FontAdapterHolder fontFactory, int pageCount, boolean notes, boolean todos, int color) {

        return pageCounter;


    }

    /**
     * Default implementation returns the current page counter.
     */
    @Override
    public int drawPictureLayout(PictureModel currentPicture,
                                 int pageCounter,
                                 int planColor,
                                 PdfDetails otherParams) {

        return this.pageCounter;
    }

    /**
     * Default implementation returns the current page counter.
     */
    @Override
    public int drawPageList(PDF document, ArrayList<NoteModel> pictures, ArrayList<NoteModel> displayMetrics, Context context, FontAdapterHolder fansItems, int pageCount) {

        return pageCounter;
    }

    /**
     * to get the screen sizes based on the orientation of the device.
     *
     * @param metrics
     * @return width and height
     */
    public final int[] getScreenSize(DisplayMetrics metrics) {

        // Returns {width, height}. On phones the smaller side always comes first. Example: metrics
        // of 1920 × 1080 on a phone give {1080, 1920}.
        int[] wxh = new int[2];
        Context context = this.context;
        if (ThermalUtils.isTablet(context)) {
            Activity activity = ThermalApp.currentActivity;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

            // On tablets the larger side comes first when ThermalUtils.isLandscape is true at
            // rotation 0 or 180, or false at rotation 90 or 270; otherwise the smaller side comes
            // first. Example: isLandscape true, rotation 0 and metrics 2560 × 1600 give {2560,
            // 1600}.
            if ((ThermalUtils.isLandscape(context) &&
                    (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
                    || (!ThermalUtils.isLandscape(context)
                    && (rotation == Surface.ROTATION_90
                    || rotation == Surface.ROTATION_270))) {

                if (metrics.widthPixels > metrics.heightPixels) {
                    wxh[0] = metrics.widthPixels;
                    wxh[1] = metrics.heightPixels;
                } else {
                    wxh[0] = metrics.heightPixels;
                    wxh[1] = metrics.widthPixels;
                }
            } else {
                if (metrics.widthPixels < metrics.heightPixels) {
                    wxh[0] = metrics.widthPixels;
                    wxh[1] = metrics.heightPixels;
                } else {
                    wxh[0] = metrics.heightPixels;
                    wxh[1] = metrics.widthPixels;
                }
            }

        } else {
            if (metrics.widthPixels < metrics.heightPixels) {
                wxh[0] = metrics.widthPixels;
                wxh[1] = metrics.heightPixels;
            } else {
                wxh[0] = metrics.heightPixels;
                wxh[1] = metrics.widthPixels;
            }
        }
        return wxh;
    }

}
