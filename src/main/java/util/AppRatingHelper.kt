package util

import app.editor.TranslatedDragHandler
import com.bosch.ptmt.thermal.model.CGPoint

/**
 * Hands the touches of a drawing view to its handlers in priority order: a touch-down goes to the
 * [tapHandlers] ([TranslatedDragHandler]s) until one takes it, while the view itself offers
 * drags, scrolls and gestures to the [handlers] (PanZoomListeners) the same way.
 */
class AppRatingHelper(
    @JvmField val tapHandlers: List<*>,
    @JvmField val handlers: List<*>
) {

    /**
     * Offers a touch-down at [point] (content coordinates) to the tap handlers in list order and
     * stops at the first that handles it. Returns whether one did.
     */
    fun dispatchTouchDown(point: CGPoint, scale: Float, screenScale: Float): Boolean {
        for (handler in tapHandlers) {
            if ((handler as TranslatedDragHandler).handleDrag(point, scale, screenScale)) {
                return true
            }
        }
        return false
    }
}
