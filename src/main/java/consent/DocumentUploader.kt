package consent

import android.content.Context

/**
 * Tells the start screen whether the cookie layer still has to ask for consent: as long as no
 * answer ("consented" or "notConsented", see [ConsentManager.saveConsent]) has been stored under
 * key_user_consent_status in the MY_DATA preferences. The layer is shown in every country, so
 * [country] does not change the answer.
 */
object DocumentUploader {
    @JvmStatic
    fun requiresCookieConsent(context: Context, country: String?): Boolean =
        context.getSharedPreferences("MY_DATA", Context.MODE_PRIVATE)
            .getString("key_user_consent_status", null).isNullOrEmpty()
}
