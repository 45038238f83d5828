package app.geometry;

/**
 * Marks the menu view a swipe layout tells when its drawer is opened or closed
 * (SwipeFrameLayout.setOnDrawerListener).
 */
public interface DrawerListener {
}
