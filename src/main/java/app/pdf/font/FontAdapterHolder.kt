package app.pdf.font

import app.ui2.ThermalUtils
import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import com.bosch.ptmt.na.thermal.R
import com.pdfjet.Font
import com.pdfjet.PDF
import java.util.Locale

/**
 * Picks the font set that fits the device language and creates PDF fonts from it.
 *
 * @param pdf The PDF context.
 * @param context The context used for the language, string resources and assets.
 */
open class FontAdapterHolder(pdf: PDF, context: Context) {
    @JvmField
    val font: PdfFontSet

    init {
        // The `!!` throws if no locale is returned, so construction fails instead of falling back
        // to the standard set.
        val lang = ThermalUtils.getLocale(context)!!.language
        // Branches are tested in order and the first matching language prefix wins; any other
        // language uses the standard set.
        val fontResources: PdfFontSet = when {
            lang.startsWith(context.getString(R.string.lang_chinese_first_string)) -> {
                // Chinese is split by how the language ends, compared with the lowercased resource
                // string; any other ending uses the other Chinese set.
                if (lang.endsWith(context.getString(R.string.lang_cn_second_string).lowercase(Locale.getDefault()))) CjkFontSet.HEITI else CjkFontSet.MING
            }
            lang.startsWith(context.getString(R.string.lang_ja)) -> CjkFontSet.KOZ_MIN
            lang.startsWith(context.getString(R.string.lang_ko)) -> CjkFontSet.MYUNGJO
            // Arabic and Farsi share the Arabic font set.
            listOf(context.getString(R.string.lang_ar), context.getString(R.string.lang_fa)).any { prefix -> lang.startsWith(prefix) } -> PdfFontSet.ARABIC
            lang.startsWith(context.getString(R.string.lang_th)) -> PdfFontSet.THAI
            else -> PdfFontSet.OFFICE_SANS
        }
        font = fontResources
        font.reset()
        font.pdf = pdf

        val assets = context.assets
        font.reset()
        font.assetManager = assets

        // Loads the bundled unicode font once; a failure is only logged.
        try {
            Font(pdf, assets.open("fonts/mplus_2c_regular_unicode.ttf")).setSize(13f)
        } catch (e: Exception) {
            Log.e(FontAdapterHolder::class.java.simpleName, e.message, e)
        }
    }

    companion object {
        /**
         * Creates a new PDF font.
         *
         * @param context The current PDF context.
         * @param fontName The font name.
         * @return A PDF font.
         * @throws RuntimeException If any errors occur.
         */
        @JvmStatic
        @Throws(RuntimeException::class)
        fun createFont(
            context: PDF,
            fontName: String
        ): Font {
            try {
                return Font(context, fontName)
            } catch (e: Exception) {
                // The failure is wrapped in an unchecked exception that keeps the original cause.
                throw RuntimeException("Failed to read font!", e)
            }
        }

        /**
         * Creates a new PDF font from assets.
         *
         * @param context The current PDF context.
         * @param assetManager The application's asset manager.
         * @param fontFilePathString The font file path.
         * @return A PDF font.
         * @throws RuntimeException If any errors occur.
         */
        @JvmStatic
        @Throws(RuntimeException::class)
        fun createFontFromAssets(
            context: PDF,
            assetManager: AssetManager,
            fontFilePathString: String
        ): Font {
            try {
                return Font(context, assetManager.open(fontFilePathString))
            } catch (e: Exception) {
                throw RuntimeException("Failed to read from assets!", e)
            }
        }
    }

    open fun createHeadingFont(): Font {
        return font.getRegularFont(20F)
    }

    open fun createTitleFont(): Font {
        return font.getBoldFont(12F)
    }

    open fun createBodyFont(): Font {
        return font.getRegularFont(12F)
    }

    /** Font of the page titles: the heading font. */
    open fun getTitleFont(): Font = createHeadingFont()

    /** Font of labels and the lines under a page title: the cached italic font. */
    open fun getLabelFont(): Font = getCachedFont()

    /** Font of running text and values: the body font. */
    open fun getTextFont(): Font = createBodyFont()

    open fun getCachedFont(): Font {
        // The font is loaded once and kept on the font set, so later calls reuse it.
        if (font.italicFont == null) {
            font.italicFont = font.loadItalicFont()
        }
        // Each call sets the cached font's size to 12 again.
        return font.italicFont!!.setSize(12F)
    }
}
