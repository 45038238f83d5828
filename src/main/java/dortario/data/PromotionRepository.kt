/*
 * Pulls promotion data from a remote source into a local source, and serves reads from the local
 * source only. fetchAll runs three remote steps in order (config, then the promotions index, then
 * each listed promotion), saving each result locally, and returns false at the first step that
 * yields null.
 */
package dortario.data

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import dortario.data.database.LocalSource
import dortario.data.remote.RemoteSource
import dortario.model.Promotion
import dortario.model.PromotionConfig
import dortario.model.Promotions
import util.dataOrNull

class PromotionRepository internal constructor(
    private val remoteSource: RemoteSource,
    private val localSource: LocalSource
) {

    private val tag: String? = PromotionRepository::class.simpleName

    /**
     * Returns true only when all three steps produce data; a missing config means the promotions
     * index is never fetched or replaced.
     */
    suspend fun fetchAll(): Boolean {
        val config = fetchPromotionConfigFromRemote()
        if (config != null) {
            val promotions = fetchPromotionsFromRemote()
            if (promotions != null) {
                val promotionList = fetchPromotionListForPromotionsFromRemote(promotions)
                return promotionList != null
            }
        }
        return false
    }

    private suspend fun fetchPromotionsFromRemote(): Promotions? {
        val promotions = remoteSource.getPromotions().dataOrNull()
        promotions?.let { storePromotionsLocally(it) }
        return promotions
    }

    private suspend fun fetchPromotionConfigFromRemote(): PromotionConfig? {
        val config = remoteSource.getPromotionConfig().dataOrNull()
        if (config != null) {
            localSource.savePromotionConfig(config)
        }
        return config
    }

    // A promotion that fails to load or save is logged and skipped.
    private suspend fun fetchPromotionListForPromotionsFromRemote(promotions: Promotions): List<Promotion>? {
        val promotionList = mutableListOf<Promotion>()
        for (promoId in promotions.promotions) {
            try {
                val promo = remoteSource.getPromotionById(promoId).dataOrNull()
                if (promo != null) {
                    localSource.savePromotion(promo)
                    promotionList.add(promo)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(tag, "getListOfPromotionFromRemote: ${e.message}", e)
                continue
            }
        }
        // An empty id list, or every promotion failing, gives null, which makes fetchAll return
        // false.
        if (promotionList.isEmpty()) {
            return null
        } else {
            return promotionList
        }
    }

    suspend fun getPromotionConfig(): PromotionConfig? {
        return localSource.getPromotionConfig().dataOrNull()
    }

    suspend fun getPromotionList(): List<Promotion> {
        // Null entries are dropped and a null result becomes an empty list, so callers never
        // receive null.
        return localSource.getAllPromotion().dataOrNull()?.filterNotNull() ?: listOf()
    }

    private suspend fun storePromotionsLocally(promotions: Promotions) {
        // Deleting first replaces the stored index instead of merging it with the previous one.
        localSource.deletePromotions()
        localSource.savePromotions(promotions)
    }

}
