package app.promotion.web

import android.view.ViewGroup
import app.dialog.SignatureVerifier

/**
 * Shows promotions (ads for other products) inside a screen's container.
 */
interface AdService {
    /**
     * Fetches the matching promotions and shows one of them in [container]; failures leave the
     * container as it was.
     *
     * @param areaId        name of the screen area the promotion is shown in
     * @param promotionView the screen showing it
     */
    fun showPromotion(areaId: String?, container: ViewGroup, promotionView: SignatureVerifier?)
}
