package app.pdf.export;

import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

import app.pdf.font.FontAdapterHolder;

/**
 * The current state of PDF export
 */
public final class ExportState {
    /**
     * page kind (orientation) handed on to drawPictureLayout
     */
    public int pageNumber;

    /**
     * The three page flags are plain public fields with no initialiser, so each is false until a
     * caller sets it.
     */
    public boolean displayProjectPage;

    public boolean displayRemarksPage;

    public boolean displayTodoPage;

    /**
     * picture model for this readable
     */
    public PictureModel pictureModel;

    /**
     * thermal model for this readable
     */
    public ThermoModel thermalModel;

    /**
     * font adapter holder
     */
    public FontAdapterHolder fontFactory;
}
