/*
 * Receives TouchGestureDetector's events; the tap, drag-begin and dragging callbacks get the
 * detector itself, so its current state can be read.
 */
package app.editor;

public interface GestureCallback {
    void onDragBegin(TouchGestureDetector touchGestureDetector);

    void onDragEnd();

    void onDragging(TouchGestureDetector touchGestureDetector);

    void onGestureReset();

    void onTap(TouchGestureDetector touchGestureDetector);
}
