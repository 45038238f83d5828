package dortario.data.remote

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal class NetworkModule {

    companion object {
        private const val QA_URL = "https://api-qa.promotions.example/gateway/proms/"
        private const val DEBUG_URL = "https://api-dev.promotions.example/gateway/proms/"
        private const val PROD_URL = "https://promotions.example/gateway/proms/"
    }

    fun provideOkHttpClient(): OkHttpClient {
        // Only the connect timeout is raised; read and write timeouts keep OkHttp's defaults.
        return OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build()
    }

    fun providePromotionService(okHttpClient: OkHttpClient): PromotionService {
        // Retrofit needs the base URL to end with a slash; the relative paths in PromotionService
        // resolve beneath it.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(PROD_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
            .build()
        return retrofit.create(PromotionService::class.java)
    }

    fun provideRemoteSource(promotionService: PromotionService): RemoteSource {
        return RemoteSource(promotionService)
    }
}
