package popover;

/**
 * Delegate of the menu popovers (colour, distance); the popup layer that shows them implements it.
 */
public interface PopupLayerDelegate {
}
