package app.promotion.web

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.NonNull
import app.dialog.SignatureVerifier
import app.thermal.handlers.AppRatingHelper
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
public class PromotionManager(@NonNull private val context: Context, @NonNull private val repository: PromotionRepository) :
    AdService {
    var callback: AppRatingHelper? = null
    var loading: Boolean = false
    @NonNull private val preferences = context.getSharedPreferences("DortaRio_Preferences", Context.MODE_PRIVATE)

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
        private fun selectPromotion(promotions: List<Promotion>): Promotion {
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
