/*
 * Declares what a crosshair editor reads from and writes to its host: screen scale and picture
 * size for sizing, the current translation for mapping touches, the chosen crosshair type, the
 * selected crosshair and drag start, a vibrator, and switches for dragging and editing.
 */
package app.editor;

import android.os.Vibrator;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairType;

public interface CrossHairEditorCallbacks {
    float getConstScreenScale();

    int getCrossHairPicSize();

    CrossHairType getCrossHairType();

    CrossHairModel getSelectedCrossHair();

    Vibrator getVibrator();

    CGPoint getTranslatedDragStart();

    float getTranslationDx();

    float getTranslationDy();

    float getTranslationScale();

    void setCrossHairDragEnabled(boolean enabled);

    void setCrossHairEditEnabled(boolean enabled);

    void setSelectedCrossHair(CrossHairModel crossHairModel);

    void setTranslatedDragStart(CGPoint dragStart);
}
