/*
 * Controls pan offsets and scale: beginScale, updateScale and endScale bracket a scaling gesture,
 * and clearTranslation drops the translation.
 */
package app.editor;

public interface TranslationController {
    void beginScale(float scale);

    void endScale();

    float getTranslationDx();

    float getTranslationDy();

    float getTranslationScale();

    void setTranslation(float dx, float dy, float scale);

    void clearTranslation();

    void updateScale(float scale);
}
