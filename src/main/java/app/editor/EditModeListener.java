/*
 * Receives a single flag that turns an edit mode on or off.
 */
package app.editor;

public interface EditModeListener {
    void setEditMode(boolean enabled);
}
