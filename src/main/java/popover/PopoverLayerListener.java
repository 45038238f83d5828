package popover;

/**
 * The layer that hosts the popovers of the picture editor; told when a drag of the selected item
 * starts and ends so the popovers keep their place meanwhile.
 */
public interface PopoverLayerListener {
    void setDraggingStarted(boolean dragging);
}
