package app.pdf.export;

import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

/**
 * What a continuation page of a picture report redraws: the measurement or picture and whether
 * it gets the thermo page (extraPage) or the wall layout (wallPage). Handed on inside a
 * {@link RecorderDialog}.
 */
public final class AnimationEndListener {

    /** Kind of continuation; 0 for note continuation pages. */
    public final int kind;
    public ThermoModel thermoModel;
    public PictureModel pictureModel;
    public boolean wallPage;
    public boolean extraPage;

    public AnimationEndListener(int kind) {
        this.kind = kind;
    }
}
