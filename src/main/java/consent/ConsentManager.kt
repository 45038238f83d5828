package consent

import android.app.Activity
import android.content.Context
import com.tealium.library.Tealium

/**
 * Keeps the user's answer to the cookie layer. The answer ("consented" or "notConsented") is
 * stored under key_user_consent_status in the MY_DATA preferences, which the cookie layer reads
 * back, and handed to the tracking library's consent manager when a tracker is running.
 */
class ConsentManager private constructor() {

    private var context: Context? = null

    /**
     * Remembers the application context of [activity]; called before every [saveConsent].
     */
    fun attach(activity: Activity) {
        context = activity.applicationContext
    }

    /**
     * Stores [status] and passes it on to the running tracker.
     */
    fun saveConsent(context: Context, status: String) {
        val target = this.context ?: context.applicationContext
        target.getSharedPreferences("MY_DATA", Context.MODE_PRIVATE)
            .edit()
            .putString("key_user_consent_status", status)
            .apply()
        Tealium.getInstance("main")?.consentManager?.userConsentStatus = status
    }

    companion object {
        private val instance = ConsentManager()

        @JvmStatic
        fun getInstance(): ConsentManager = instance
    }
}
