/*
 * Retrofit endpoints for the promotion config, the promotion list and one promotion by id. Each
 * suspends and returns the raw Response, leaving status and body checks to the caller.
 */
package dortario.data.remote

import dortario.model.Promotion
import dortario.model.PromotionConfig
import dortario.model.Promotions
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

internal interface PromotionService {

    @GET("promotions/config")
    suspend fun getPromotionConfig(): Response<PromotionConfig?>

    @GET("promotions")
    suspend fun getPromotions(): Response<Promotions?>

    @GET("promotions/{promotionId}")
    suspend fun getPromotionById(@Path("promotionId") promotionId: String): Response<Promotion?>
}
