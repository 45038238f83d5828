package dortario.data.database

import android.util.Log
import dortario.model.Promotion
import dortario.model.PromotionConfig
import dortario.model.Promotions
import result.Err
import result.Ok
import result.Outcome as Result

/**
 * Source for local database operations related to promotion.
 *
 * Since local storage is enabled via a database, the source will require access to the database
 * instance from each model's DAO.
 */
internal class LocalSource(
    private val promotionsDao: PromotionsDAO,
    private val promotionDao: PromotionDAO,
    private val promotionConfigDao: PromotionConfigDAO
) {

    /**
     * simpleName is nullable, hence the nullable tag type.
     */
    private val tag: String? = LocalSource::class.simpleName

    /**
     * Deletes records for Promotions local storage.
     *
     * @return Ok if the delete was successful, otherwise Err
     */
    suspend fun deletePromotions(): Result<Unit> {
        // Every method here catches exceptions, logs them and returns Err, so database failures
        // reach callers as values instead of being thrown.
        return try {
            // Removes every Promotions row, not one record.
            promotionsDao.deletePromotions()
            Ok(Unit)
        } catch (e: Exception) {
            Log.e(tag, "deletePromotions failed to delete Promotions. ${e.message}", e)
            Err(e)
        }
    }

    /**
     * Returns all the Promotion stored in local storage.
     *
     * @return list of Promotion wrapped in Ok, otherwise Err
     */
    suspend fun getAllPromotion(): Result<List<Promotion?>?> {
        return try {
            // An empty table gives Ok with an empty list. Err means the query itself failed.
            val response: List<Promotion?>? = promotionDao.getAllPromotion()
            Ok(response)
        } catch (e: Exception) {
            Log.e(tag, "getAllPromotion failed to retrieve list of Promotion. ${e.message}", e)
            Err(e)
        }
    }

    /**
     * Returns the PromotionConfig stored in local storage.
     *
     * @return PromotionConfig object if exists, null otherwise
     */
    suspend fun getPromotionConfig(): Result<PromotionConfig?> {
        return try {
            // Ok(null) means no config row is stored. Err means the query failed, so callers must
            // handle the two cases differently.
            val response: PromotionConfig? = promotionConfigDao.getPromotionConfig()
            Ok(response)
        } catch (e: Exception) {
            Log.e(tag, "getPromotionConfig failed to retrieve PromotionConfig. ${e.message}", e)
            Err(e)
        }
    }

    /**
     * Saves a Promotion into local storage. Replaces an existing record on conflict.
     *
     * @param promotion Promotion object to be saved
     * @return Ok if the save was successful, otherwise Err
     */
    suspend fun savePromotion(promotion: Promotion?): Result<Unit> {
        return try {
            // Because the insert uses REPLACE, a promotion with an existing primary key overwrites
            // the stored row instead of failing.
            promotionDao.insertPromotion(promotion)
            Ok(Unit)
        } catch (e: Exception) {
            Log.e(tag, "savePromotion failed to save Promotion. ${e.message}", e)
            Err(e)
        }
    }

    /**
     * Saves PromotionConfig into local storage. Replaces an existing record on conflict.
     *
     * @param promotionConfig PromotionConfig object to be saved
     * @return Ok if the save was successful, otherwise Err
     */
    suspend fun savePromotionConfig(promotionConfig: PromotionConfig?): Result<Unit> {
        return try {
            promotionConfigDao.insertPromotionConfig(promotionConfig)
            Ok(Unit)
        } catch (e: Exception) {
            Log.e(tag, "savePromotionConfig failed to save PromotionConfig. ${e.message}", e)
            Err(e)
        }
    }

    /**
     * Saves Promotions cache into local storage. Replaces an existing record on conflict.
     *
     * @param promotions Promotions object to be saved
     * @return Ok if the save was successful, otherwise Err
     */
    suspend fun savePromotions(promotions: Promotions?): Result<Unit> {
        return try {
            promotionsDao.insertPromotions(promotions)
            Ok(Unit)
        } catch (e: Exception) {
            Log.e(tag, "savePromotions failed to save Promotions. ${e.message}", e)
            Err(e)
        }
    }

}
