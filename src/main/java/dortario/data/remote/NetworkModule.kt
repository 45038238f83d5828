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

        /** System property holding the base URL of the promotions service, e.g. a local server. */
        const val BASE_URL_PROPERTY = "dortario.baseUrl"

        /**
         * The base URL set in [BASE_URL_PROPERTY], given a trailing slash if it lacks one;
         * PROD_URL when the setting is absent or blank.
         */
        @JvmStatic
        fun baseUrl(): String {
            val configured = System.getProperty(BASE_URL_PROPERTY)?.trim()
            if (configured.isNullOrEmpty()) return PROD_URL
            return if (configured.endsWith("/")) configured else "$configured/"
        }
    }

    fun provideOkHttpClient(): OkHttpClient {
        // Only the connect timeout is raised; read and write timeouts keep OkHttp's defaults.
        return OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build()
    }

    fun providePromotionService(okHttpClient: OkHttpClient): PromotionService {
        // Retrofit needs the base URL to end with a slash; the relative paths in PromotionService
        // resolve beneath it.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
            .build()
        return retrofit.create(PromotionService::class.java)
    }

    fun provideRemoteSource(promotionService: PromotionService): RemoteSource {
        return RemoteSource(promotionService)
    }
}
