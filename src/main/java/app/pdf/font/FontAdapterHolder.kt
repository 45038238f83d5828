package app.pdf.font

import app.util.getLanguageLocale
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
    val font: FontSetHolder

    init {
        // The `!!` throws if no locale is returned, so construction fails instead of falling back
        // to the standard set.
        val lang = context.getLanguageLocale()!!.language
        // Branches are tested in order and the first matching language prefix wins; any other
        // language uses the standard set.
        val fontResources: FontSetHolder = when {
            lang.startsWith(context.getString(R.string.lang_chinese_first_string)) -> {
                // Chinese is split by how the language ends, compared with the lowercased resource
                // string; any other ending uses the other Chinese set.
                if (lang.endsWith(context.getString(R.string.lang_cn_second_string).lowercase(Locale.getDefault()))) TypefaceCache.chineseCn else TypefaceCache.chineseOther
            }
            lang.startsWith(context.getString(R.string.lang_ja)) -> TypefaceCache.japanese
            lang.startsWith(context.getString(R.string.lang_ko)) -> TypefaceCache.korean
            // Arabic and Farsi share the Arabic font set.
            listOf(context.getString(R.string.lang_ar), context.getString(R.string.lang_fa)).any { prefix -> lang.startsWith(prefix) } -> FontSetHolder.arabic
            lang.startsWith(context.getString(R.string.lang_th)) -> FontSetHolder.thai
            else -> FontSetHolder.standard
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
        return font.primaryFont(20F)
    }

    open fun createTitleFont(): Font {
        return font.secondaryFont(12F)
    }

    open fun createBodyFont(): Font {
        return font.primaryFont(12F)
    }

    open fun getCachedFont(): Font {
        // The font is loaded once and kept on the font set, so later calls reuse it.
        if (font.cachedFont == null) {
            font.cachedFont = font.loadFont()
        }
        // Each call sets the cached font's size to 12 again.
        return font.cachedFont!!.setSize(12F)
    }
}
