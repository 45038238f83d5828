/*
 * Platform pairs a variant code, set by whichever constructor runs, with static helpers for
 * networking, billing and locale. getInstance reads that code to return a Cipher for 10 or a
 * MessageDigest for anything else. The companion turns okhttp protocol lists into ALPN names and
 * length-prefixed bytes, reads a subscription's first formatted price, and builds locale-specific
 * contexts, with setLocale pushing the result of withLocale into a live activity.
 */
package platform.compat

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.google.crypto.tink.subtle.EngineWrapper
import dortario.ui.databinding.OrientationHelper
import entries.Entry
import fields.FieldInfo
import okhttp3.Protocol
import okio.Buffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

class Platform : Timer, EngineWrapper<Any> {
  @JvmField
  val variant: Int

  constructor(variant: Int) {
    this.variant = variant
  }

  constructor(entries: Array<Entry>, infos: Array<FieldInfo>, defaults: Array<Entry>, extras: Array<Entry>) {
    variant = 3
    val length = entries.size
    if (length != infos.size) {
      // Mismatched lengths stop construction, e.g. 3 entries against 2 infos gives "array sizes
      // don't match: 3!=2.".
      throw IllegalArgumentException("array sizes don't match: $length!=${infos.size}.")
    }
    val list = ArrayList<Any?>(defaults.size)
    for (i in defaults.indices) {
      val entry = defaults[i]
      list.add(null)
    }
    HashMap<Any, Any>(length * 3 / 2)
  }

  constructor(values: IntArray, animator: ValueAnimator) {
    variant = 4
  }

  override fun start(str: String) {
  }

  @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
  override fun getInstance(str: String?, provider: Provider?): Any {
    when (variant) {
      10 -> return if (provider == null) Cipher.getInstance(str) else Cipher.getInstance(str, provider)
      else -> return if (provider == null) MessageDigest.getInstance(str) else MessageDigest.getInstance(str, provider)
    }
  }

  override fun stop() {
  }

  /**
   * Applies a language chosen in the settings (a locale name or "system", read as [withLocale]
   * reads it) to the running activity's resources, so the screen shows it without a restart.
   */
  fun setLocale(activity: Activity?, str: String?) {
    if (activity == null) return
    // A null language is read as "system", and if no localized context comes back the activity is
    // left unchanged.
    val localized = withLocale(activity, str ?: "system") ?: return
    @Suppress("DEPRECATION")
    activity.resources.updateConfiguration(localized.resources.configuration, activity.resources.displayMetrics)
  }

  companion object {
    @JvmField
    var instance: Platform? = null

    @JvmStatic
    fun alpnProtocols(protocols: List<Protocol>): ArrayList<String> {
      val arrayList = ArrayList<Protocol>()
      for (protocol in protocols) {
        if (protocol != Protocol.HTTP_1_0) {
          arrayList.add(protocol)
        }
      }
      val arrayList2 = ArrayList<String>(arrayList.size)
      val it: Iterator<Protocol> = arrayList.iterator()
      while (it.hasNext()) {
        arrayList2.add(it.next().toString())
      }
      return arrayList2
    }

    @JvmStatic
    fun encodeProtocols(protocols: List<Protocol>): ByteArray? {
      val buffer = Buffer()
      val it: Iterator<String> = alpnProtocols(protocols).iterator()
      while (it.hasNext()) {
        val next = it.next()
        // Each name is written as one length byte followed by its UTF-8 bytes, so [HTTP_1_1,
        // HTTP_2] gives 8, "http/1.1", 2, "h2", 12 bytes in all.
        buffer.writeByte(next.length)
        buffer.writeUtf8(next)
      }
      return buffer.readByteArray(buffer.size)
    }

    @JvmStatic
    fun firstEntryValue(productDetails: ProductDetails?): String {
      var price: String? = null
      val list = if (productDetails != null) productDetails.subscriptionOfferDetails else null
      val subscriptionOffer = if (list != null) list.getOrNull(0) as SubscriptionOfferDetails? else null
      // Any missing link (null details, no offer list, an empty offer list) leaves price null, and
      // the method then returns an empty string rather than null.
      if (subscriptionOffer != null) {
        val pricingPhase: PricingPhase = subscriptionOffer.pricingPhases.pricingPhaseList[0] as PricingPhase
        price = pricingPhase.formattedPrice
      }
      if (price == null) {
        return ""
      }
      return price
    }

    @JvmStatic
    fun isDalvik(): Boolean {
      return "Dalvik" == System.getProperty("java.vm.name")
    }

    @JvmStatic
    fun localizedContext(context: Context): Context? {
      OrientationHelper.getInstance();
      return withLocale(context, OrientationHelper.getLanguage(context));
    }

    @JvmStatic
    fun withLocale(context: Context, str: String): Context? {
      var locale: Locale;
      when (str) {
        "system" -> {
          // Only the system language is kept, so a system locale of en-GB becomes plain en without
          // its country.
          locale = Locale(Resources.getSystem().configuration.locale.language);
        }
        "zh_CN" -> {
          locale = Locale.SIMPLIFIED_CHINESE;
        }
        "zh_TW" -> {
          locale = Locale.TRADITIONAL_CHINESE;
        }
        else -> {
          // Any other string is used whole as the language, so "pt_BR" is not split into language
          // and country.
          locale = Locale(str);
        }
      }
      // This also changes the process-wide default Locale, a side effect beyond the returned
      // context.
      Locale.setDefault(locale)
      val resources: Resources = context.getResources()
      val configuration: Configuration = Configuration(resources.getConfiguration())
      // The chosen locale goes first and the default list follows, with the set keeping order and
      // dropping repeats, so "fr" with defaults [en-US, fr] ends as [fr, en-US].
      val linkedHashSet = LinkedHashSet<Locale>()
      linkedHashSet.add(locale)
      val localeList: LocaleList = LocaleList.getDefault()
      var i = 0
      while (i < localeList.size()) {
        linkedHashSet.add(localeList[i])
        i++
      }


      configuration.setLocales(LocaleList(*linkedHashSet.toTypedArray()))
      // The passed context keeps its own configuration, and callers get a new context built from
      // the modified copy.
      return context.createConfigurationContext(configuration)
    }
  }
}
