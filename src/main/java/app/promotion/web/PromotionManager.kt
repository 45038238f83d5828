package app.promotion.web

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.NonNull
import app.dialog.SignatureVerifier
import app.thermal.handlers.AppRatingHelper
import com.bosch.ptmt.na.thermal.databinding.BoschPromotionBinding
import com.bosch.ptmt.thermal.ui.activity.MainActivity
import com.tealium.library.Tealium
import org.apache.commons.io.IOUtils
import java.io.IOException
import java.nio.charset.Charset
import java.time.OffsetDateTime
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dortario.data.PromotionRepository
import dortario.model.Promotion
import dortario.model.PromotionException
import dortario.model.PromotionTarget

/**
 * Main manager for promotion retrieval and presentation.
 *
 * @param context Android context, required to access the preferences
 */
public class PromotionManager(@NonNull internal val context: Context, @NonNull internal val repository: PromotionRepository) :
    AdService {
    var callback: AppRatingHelper? = null
    var loading: Boolean = false
    @NonNull val preferences = context.getSharedPreferences("DortaRio_Preferences", Context.MODE_PRIVATE)
    /** Set once the app start has been counted, so it is counted once per manager. */
    var muteRatingIntrospection: Boolean = false
    /** The banner shown last. */
    lateinit var binding: BoschPromotionBinding

    companion object {
        /**
         * Fetches the promotions from the provider and filters them by display style, active targets
         * and the target blacklist.
         *
         * @param displayStyle  Style of the promotion, e.g. "banner"
         * @param countryCode   Country code to filter for
         *
         * @return the matching promotions, each reduced to its active links
         * @throws PromotionException in case no matching promotion was found
         */
        private suspend fun filterPromotions(@NonNull dortaRio: PromotionManager,
                                             @NonNull displayStyle: String, @NonNull countryCode: String): List<Promotion> {
            val promotions: List<Promotion> = dortaRio.getPromotions()

            val filteredPromotions = promotions.filter { it.displayStyle == displayStyle }
                .filter { promotion ->
                    promotion.links.any { isTargetActive(it, countryCode) }
                }
                .filter { promotion ->
                    val targetBlacklist = promotion.targetBlacklist
                    if (targetBlacklist == null) {
                        // Continue as there is nothing more to do. A promotion object does not necessarily have a blacklist
                        true
                    } else {
                        // If any of the entries of the blacklist equals the companyId, remove the promotion object
                        val companyId = dortaRio.preferences.getString("PlatformID", "")
                        // Drops the promotion when any blacklist entry equals the stored
                        // "PlatformID".
                        !targetBlacklist.any { targetEntry ->
                            targetEntry == companyId
                        }
                    }
                }

            // Guarantees selectPromotion a non-empty list, since its maxOf would throw on one.
            if (filteredPromotions.isEmpty()) {
                throw PromotionException("List of received promotion objects is empty!")
            }

            // Keep only the active links in each remaining object and reset the contents of the list
            filteredPromotions.forEach { filteredPromotion ->
                val activeLinks = filteredPromotion.links.filter { isTargetActive(it, countryCode) }
                // Replaces the links inside the Promotion objects from getPromotions, so the
                // objects themselves change, not a filtered copy.
                filteredPromotion.links.clear()
                filteredPromotion.links.addAll(activeLinks)
            }

            return filteredPromotions
        }

        /**
         * Returns the highest weight among the links of the given promotion.
         */
        private fun getMaxWeight(promotion: Promotion): Int {
            // maxOf throws on an empty list. This relies on filterPromotions keeping only
            // promotions that have at least one active link.
            return promotion.links.maxOf { it.weight }
        }

        /**
         * Checks whether the target covers the country code and lies between its start and end date.
         */
        private fun isTargetActive(target: PromotionTarget, countryCode: String): Boolean {
            // A missing start or end date leaves that side open. Both bounds are exclusive, and
            // each call reads the clock afresh.
            return target.countryCodes.contains(countryCode) &&
                (target.startDate?.isBefore(OffsetDateTime.now()) ?: true) &&
                (target.endDate?.isAfter(OffsetDateTime.now()) ?: true)
        }

        /**
         * Picks a promotion at random, weighted by the highest weight of its links.
         */
        internal fun selectPromotion(promotions: List<Promotion>): Promotion {
            // Weighted draw: threshold is uniform in [0, totalWeight), and each promotion owns a
            // slice as wide as its highest link weight. With weights 3 and 1 and randomValue 0.5,
            // threshold is 2.0, and the first promotion wins because 2.0 < 3.0.
            val randomValue = Random.nextDouble()
            val totalWeight = promotions.sumOf { getMaxWeight(it) }
            val threshold = randomValue * totalWeight
            var cumulativeWeight = 0.0
            for (promotion in promotions) {
                cumulativeWeight += getMaxWeight(promotion).toDouble()
                if (threshold < cumulativeWeight) {
                    return promotion
                }
            }

            // Fall back to a random one of the promotions with the highest weight
            val maxWeight = promotions.maxOf { getMaxWeight(it) }
            return promotions.filter { getMaxWeight(it) >= maxWeight }.random()
        }
    }


    /**
     * # Display Promotions
     *
     * @param areaId        Area Id to show the promotion for
     * @param container     The [ViewGroup] to show the promotion within
     * @param promotionView Passed to the exception handler of the launched coroutine
     *
     */
    override fun showPromotion(areaId: String?, @NonNull container: ViewGroup, promotionView: SignatureVerifier?) {
        val handler = PromotionExceptionHandler(CoroutineExceptionHandler, promotionView)
        // Runs on the main thread so the container can be updated directly. A failure in fetching
        // or filtering, including an empty result, goes to handler instead of the caller.
        CoroutineScope(Dispatchers.Main).launch(handler) {
            run {
                val countryCode: String = Locale.getDefault().country

                val promotions = filterPromotions(this@PromotionManager, "banner", countryCode = countryCode)
                container.showPromotion(selectPromotion(promotions), areaId)
            }

        }
    }

    /**
     * Hands [container] of the home screen to [showBannerPromotion] for the banners active in
     * [countryCode], on the main thread (nothing without a container); [callback] hears of a
     * failure.
     */
    fun loadAd(countryCode: String, container: ViewGroup?, callback: ads.PromotionCallback) {
        if (container == null) return
        val handler = CoroutineExceptionHandler { _, error -> callback.onFailure(error) }
        CoroutineScope(Dispatchers.Main).launch(handler) {
            showBannerPromotion(countryCode, container, container.context as MainActivity)
        }
    }

    /**
     * The promotions of the given display style that are active for [countryCode] and not
     * blacklisted for this platform, each reduced to its active links.
     *
     * @throws PromotionException when none is left
     */
    internal suspend fun filterPromotions(displayStyle: String, countryCode: String): List<Promotion> =
        filterPromotions(this, displayStyle, countryCode)

    /**
     * Shows [promotion] in this container: its bundled page, with "#bannerLink" pointing at one of
     * its links drawn by weight, in a WebView that fills the container.
     *
     * @param areaId name of the area the promotion is shown in
     * @throws PromotionException when the promotion has no bundled page
     */
    private fun ViewGroup.showPromotion(promotion: Promotion, areaId: String?) {
        var draw = Random.nextDouble() * promotion.links.sumOf { it.weight }
        val target = promotion.links.firstOrNull { link ->
            draw -= link.weight
            draw < 0
        } ?: promotion.links.last()
        val page = try {
            this@PromotionManager.context.assets.open("CrossSelling/banner/${promotion.id}.html").use {
                IOUtils.toString(it, Charset.defaultCharset())
            }
        } catch (e: IOException) {
            throw PromotionException("No asset file found for id ${promotion.id}: ${e.message}", e)
        }
        val webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.settings.textZoom = 100
        webView.webViewClient = PromotionWebViewClient(null, target, webView)
        webView.loadDataWithBaseURL(
            "file:///android_asset/CrossSelling/banner/",
            page.replace("#bannerLink", target.url, false),
            "text/html",
            "utf-8",
            null
        )
        removeAllViews()
        addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        visibility = View.VISIBLE
        Tealium.getInstance("main").trackView(target.id, hashMapOf<String, Any>("area" to (areaId ?: "")))
    }

    /**
     * Records that the user closed the banner, so it stays away until daysUntilReappearance days
     * after today. Touches no views, so it may run on any thread.
     */
    fun onBannerDismissed() {
        preferences.edit().putLong("PromotionDismissalDate", System.currentTimeMillis()).apply()
    }

    /**
     * # Fetch Promotions
     *
     * @see Promotion For details about the model and data source
     *
     * @return non-null, potentially empty list of [Promotion] objects
     */
    suspend fun getPromotions(): List<Promotion> {
        try {
            // Every Throwable is rethrown as PromotionException with the cause kept. A cause
            // without a message yields the text "null".
            return repository.getPromotionList()
        } catch (exception: Throwable) {
            throw(PromotionException("getPromotions failed: ${exception.message.toString()}", exception))
        }
    }
}
