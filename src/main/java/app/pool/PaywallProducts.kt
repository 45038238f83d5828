/*
 * Wraps one untyped target and casts it to whatever each role needs: a preferences holder for
 * choosing the preselected subscription period, an engine wrapper for cipher lookup, or a bottom
 * bar whose side insets it tracks. The constructors decide what the target is: preferences, a map
 * or set, or a thread pool. Each method casts the target itself, so calling one on an instance
 * built with another kind of target throws ClassCastException. The companion builds the paywall by
 * reading monthly and yearly prices and currency codes from billing product details.
 */
package app.pool

import com.android.billingclient.api.ProductDetails
import app.crypto.CipherProvider
import app.plan.PlanDataInput
import app.plan.PlanPayment
import app.plan.PaymentDetails
import app.plan.PlanType
import app.plan.SubscriptionPeriod
import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.bosch.ptmt.na.thermal.R
import com.google.android.material.internal.ViewUtils
import com.google.crypto.tink.subtle.EngineWrapper
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.NoSuchPaddingException
import billing.ConditionResult

class PaywallProducts(@JvmField val target: Any) : ViewUtils.OnApplyWindowInsetsListener, CipherProvider {
  constructor(prefs: ConditionResult) : this(target = prefs)

  // Kind 4 holds a map, any other kind a set.
  constructor(kind: Int) : this(if (kind == 4) LinkedHashMap<Any?, Any?>() else LinkedHashSet<Any?>())

  /**
   * With a core size of 0, an unbounded maximum and a SynchronousQueue, each task reuses an idle
   * thread or starts a new one at once, and idle threads end after 60 seconds.
   */
  constructor(threadFactory: ThreadFactory) :
    this(
      ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory)
    )

  @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
  override fun getInstance(algorithm: String): Any? {
    // Delegates to the wrapper, passing null as the second argument.
    return (target as EngineWrapper<*>).getInstance(algorithm, null)
  }

  override fun onApplyWindowInsets(
    unusedVisibility: View,
    insets: WindowInsetsCompat,
    unusedPadding: ViewUtils.RelativePadding,
  ): WindowInsetsCompat {
    val bottomAppBar = target as BottomBarInsets
    // The bottom inset is stored but never sets a dirty flag, so only left or right changes
    // trigger the relayout below.
    if (bottomAppBar.paddingBottomSystemWindowInsets) {
      bottomAppBar.bottomInset = insets.systemWindowInsetBottom
    }
    var bottomEdgeDirty = false
    var marginDirty = false
    if (bottomAppBar.paddingLeftSystemWindowInsets) {
      // For example, a stored left inset of 0 and a new left inset of 24 sets the flag; the same
      // value again leaves it false.
      marginDirty = bottomAppBar.leftInset != insets.systemWindowInsetLeft
      bottomAppBar.leftInset = insets.systemWindowInsetLeft
    }
    if (bottomAppBar.paddingRightSystemWindowInsets) {
      bottomEdgeDirty = bottomAppBar.rightInset != insets.systemWindowInsetRight
      bottomAppBar.rightInset = insets.systemWindowInsetRight
    }
    // Running menu and mode animations are cancelled before the cutout and action menu positions
    // are recomputed; the insets are returned unconsumed.
    if (marginDirty || bottomEdgeDirty) {
      bottomAppBar.menuAnimator?.cancel()
      bottomAppBar.modeAnimator?.cancel()
      bottomAppBar.setCutoutStateAndTranslateFab()
      bottomAppBar.setActionMenuViewPosition()
    }
    return insets
  }

  fun getPaywallOptions(planData: PlanDataInput?): PlanPayment {
    val prefs = target as ConditionResult
    // A missing or null stored value becomes the empty string.
    val exportPeriod = prefs.preferences.getString("PRO_EXPORT_PERIOD", "") ?: ""
    return when (exportPeriod) {
      "monthly_price" -> {
        buildPaywall(
          planData,
          showTrial = true,
          selectedPeriod = SubscriptionPeriod.PRO_EXPORT_MONTHLY,
        )
      }
      else -> {
        // Reads the same key a second time; only "annual_price" selects the annual period. Any
        // other value, including empty, builds the paywall with no trial and no selection.
        val annualPeriod = prefs.preferences.getString("PRO_EXPORT_PERIOD", "") ?: ""
        if (annualPeriod == "annual_price") {
          buildPaywall(
            planData,
            showTrial = true,
            selectedPeriod = SubscriptionPeriod.PRO_EXPORT_ANNUALLY,
          )
        } else {
          buildPaywall(planData, showTrial = false, selectedPeriod = null)
        }
      }
    }
  }

  companion object {
    @JvmStatic
    fun getCurrencyCode(productDetails: ProductDetails?, billingPeriod: String): String {
      // Scans every offer and every pricing phase, so the last phase whose period matches wins.
      // For example, if two offers both have a P1M phase, the second one's code is returned. The
      // result is empty if nothing matches or productDetails is null.
      var currencyCode = ""
      productDetails?.subscriptionOfferDetails?.forEach { o ->
        o.pricingPhases.pricingPhaseList.forEach {
          if (it.billingPeriod == billingPeriod) {
            currencyCode = it.priceCurrencyCode
          }
        }
      }
      return currencyCode
    }

    @JvmStatic
    fun getFormattedPrice(productDetails: ProductDetails?, billingPeriod: String): String {
      var price = ""
      productDetails?.subscriptionOfferDetails?.forEach { o ->
        o.pricingPhases.pricingPhaseList.forEach {
          if (it.billingPeriod == billingPeriod) {
            // Same last-match rule as getCurrencyCode; empty when nothing matches.
            price = it.formattedPrice
          }
        }
      }
      return price
    }

    @JvmStatic
    fun buildPaywall(
      planData: PlanDataInput?,
      showTrial: Boolean,
      selectedPeriod: SubscriptionPeriod?,
    ): PlanPayment {
      val proExport = "com.bosch.ptmt.thermal.pro.export"
      val proCloud = "com.bosch.ptmt.thermal.pro.cloud"
      // A null planData counts as not pro cloud, so the export product is used, and its details
      // are null. Both prices and both currency codes then come back empty.
      val isProCloud = planData?.planType == PlanType.PRO_CLOUD
      val productId = if (isProCloud) proCloud else proExport
      // A product id missing from the map yields null rather than failing.
      val productDetails = planData?.productDetails?.get(productId) as ProductDetails?

      val monthlyPrice = getFormattedPrice(productDetails, "P1M")
      val yearlyPrice = getFormattedPrice(productDetails, "P1Y")

      // A pro cloud plan never preselects an option. Since selectedPeriod holds one value, at most
      // one of the two options is selected.
      val monthlySelected =
        !isProCloud && showTrial && selectedPeriod == SubscriptionPeriod.PRO_EXPORT_MONTHLY
      val monthlyPayment =
        PaymentDetails(
          titleRes = R.string.monthly,
          descriptionRes = R.string.subscription_inclVat,
          periodRes = R.string.month,
          price = monthlyPrice,
          currencyType = getCurrencyCode(productDetails, "P1M"),
          planPeriod =
            if (isProCloud) SubscriptionPeriod.PRO_CLOUD_MONTHLY
            else SubscriptionPeriod.PRO_EXPORT_MONTHLY,
          isSelected = monthlySelected,
        )

      val yearlySelected =
        !isProCloud && showTrial && selectedPeriod == SubscriptionPeriod.PRO_EXPORT_ANNUALLY
      val yearlyPayment =
        PaymentDetails(
          titleRes = R.string.annually,
          descriptionRes = R.string.subscription_inclVat,
          periodRes = R.string.year,
          price = yearlyPrice,
          currencyType = getCurrencyCode(productDetails, "P1Y"),
          planPeriod =
            if (isProCloud) SubscriptionPeriod.PRO_CLOUD_ANNUALLY
            else SubscriptionPeriod.PRO_EXPORT_ANNUALLY,
          isSelected = yearlySelected,
        )

      // Payments are always ordered monthly, then yearly.
      return PlanPayment(
        payments = listOf(monthlyPayment, yearlyPayment),
        btnTitleRes = R.string.str_continue,
        trialRes = R.string.subscription_testOffersForXDaysCancelWithoutCharge,
      )
    }
  }
}
