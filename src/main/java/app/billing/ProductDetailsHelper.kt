package app.billing

import com.android.billingclient.api.ProductDetails

/**
 * Reads the prices the plan cards show from the Play product details.
 */
object ProductDetailsHelper {

    /**
     * The price a plan card quotes: the monthly ("P1M") recurring price when the product has one,
     * else the first pricing phase of its first offer; "" for a missing product (no store).
     */
    @JvmStatic
    fun formatPrice(productDetails: ProductDetails?): String {
        val offers = productDetails?.subscriptionOfferDetails ?: return ""
        for (offer in offers) {
            for (phase in offer.pricingPhases.pricingPhaseList) {
                if (phase.billingPeriod == "P1M") {
                    return phase.formattedPrice
                }
            }
        }
        return offers.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: ""
    }
}
