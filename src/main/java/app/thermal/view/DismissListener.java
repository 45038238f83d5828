package app.thermal.view;

/**
 * Told when a tooltip sheet (ui.tooltip.BottomSheet) was dismissed.
 */
public interface DismissListener {
    void onDismiss();
}
