/*
 * Wraps PromotionService calls so that they return an Outcome instead of throwing. A 2xx status
 * yields Ok with the body. Any other status yields Err with a PromotionException naming the code.
 * An exception thrown by the call, such as a network or parse failure, is logged and returned as
 * Err.
 */
package dortario.data.remote

import android.util.Log
import dortario.model.Promotion
import dortario.model.PromotionConfig
import dortario.model.PromotionException
import dortario.model.Promotions
import result.Err
import result.Ok
import result.Outcome

internal class RemoteSource internal constructor(private val promotionService: PromotionService) {

    private val tag = RemoteSource::class.simpleName

    suspend fun getPromotionById(promotionId: String): Outcome<Promotion?> {
        return try {
            val response = promotionService.getPromotionById(promotionId)
            // A successful status with an empty body gives Ok(null), which the nullable result
            // type allows.
            if (response.isSuccessful) Ok(response.body()) else Err(
                PromotionException(
                    "Promotion response not successful: ${response.code()}"
                )
            )
        } catch (e: Exception) {
            Log.e(tag, "getPromotionById failure: ${e.message}")
            Err(e)
        }
    }

    suspend fun getPromotionConfig(): Outcome<PromotionConfig?> {
        return try {
            val response = promotionService.getPromotionConfig()
            if (response.isSuccessful) Ok(response.body()) else Err(
                PromotionException(
                    message = "PromotionConfig response not successful: ${response.code()}"
                )
            )
        } catch (e: Exception) {
            Log.e(tag, "getPromotionConfig failure: ${e.message}")
            Err(e)
        }
    }

    suspend fun getPromotions(): Outcome<Promotions> {
        return try {
            val response = promotionService.getPromotions()
            if (response.isSuccessful) {
                val body = response.body()
                // Unlike the other calls, a null body here is an error, so Ok always carries a
                // Promotions value.
                if (body != null) Ok(body) else Err(
                    PromotionException(
                        "getPromotions response successful but no Promotions found in body"
                    )
                )
            } else {
                // For example, a 404 gives Err with a message ending in 404.
                Err(
                    PromotionException(message = "getPromotions response not successful: ${response.code()}")
                )
            }
        } catch (e: Exception) {
            Log.e(tag, "getPromotions failure: ${e.message}")
            Err(e)
        }
    }
}
