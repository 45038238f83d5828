package app.listener;

/**
 * Receives the colour picked in a colour picker (ColorPickerAdapter in menu mode); the colour
 * popover implements it.
 */
public interface ColorSelectionListener {
    void applyColor(int color);
}
