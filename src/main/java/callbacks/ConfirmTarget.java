package callbacks;

/**
 * Receives the choice confirmed in the export chooser sheet (see
 * {@code ImportHelper.showExportChooser}).
 */
public interface ConfirmTarget {
    /**
     * @param shareable the flag the chooser was opened with (thermal images rather than spot
     *                  measurements)
     * @param pdf       true when the PDF option is selected, false for JPG
     */
    void onConfirm(boolean shareable, boolean pdf);
}
