/*
 * Turns single-pointer MotionEvents into tap, drag-begin, dragging and drag-end callbacks on a
 * GestureCallback, and posts what-codes 3 and 4 to a UiHandler to time double taps. An ACTION_DOWN
 * resets the per-gesture state, moves decide whether a drag has started, and an up, or a cancel
 * during a drag, goes through endGesture. Copies of the last down and up events are kept between
 * gestures, so the next down can compare time and distance against them. After a second pointer
 * lands, no tap or drag callbacks fire until the next ACTION_DOWN, apart from onDragEnd on a
 * pointer-down while a drag is flagged.
 */
package app.editor;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bosch.ptmt.thermal.model.CGPoint;

import app.listeners.UiHandler;

public final class TouchGestureDetector {
    /**
     * This is the platform double-tap timeout in milliseconds. It is both the delay for what-code
     * 3 and the upper bound on the gap between an up and the next down.
     */
    public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Pointer ID of the first pointer at the latest ACTION_DOWN; moves reported under any other ID
     * never start a drag.
     */
    public int activePointerId;
    /**
     * Compared against the squared distance between consecutive downs, so it is measured in
     * squared pixels.
     */
    public final int doubleTapSlop = ViewConfiguration.getDoubleTapTimeout() * 100;
    public float dragDeltaX;
    /**
     * Position of the latest ACTION_DOWN; the drag threshold is measured from here.
     */
    public final CGPoint dragStart;
    public MotionEvent currentEvent;
    public boolean isDragging;
    public boolean isPointerDown;
    /**
     * ACTION_POINTER_DOWN clears this, and only ACTION_DOWN sets it again.
     */
    public boolean isSinglePointer;
    /**
     * These are obtained copies, because the caller may recycle the event passed to onTouchEvent
     * after dispatch; each copy is recycled when it is replaced.
     */
    public MotionEvent lastDownEvent;
    public MotionEvent lastUpEvent;
    public Handler handler;
    public final GestureCallback listener;
    public final UiHandler tapHandler;

    public TouchGestureDetector(GestureCallback callback) {
        this.listener = callback;
        this.isSinglePointer = true;
        this.dragDeltaX = 0.0f;
        this.dragStart = new CGPoint();
        if (this.handler != null) {
            this.tapHandler = new UiHandler(this, this.handler);
        } else {
            this.handler = new Handler();
            this.tapHandler = new UiHandler(this, 2);
        }
    }

    /**
     * Handles one event in three phases: down and pointer-down bookkeeping, a single-pointer
     * guard, then move, up or cancel handling.
     */
    public final void onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        this.currentEvent = motionEvent;
        boolean isGeneratedGesture = false;
        if (action == MotionEvent.ACTION_DOWN) {
            this.isPointerDown = true;
            UiHandler uiHandler = this.tapHandler;
            // Whether code 3 was still pending at this down feeds the double-tap test below. It is
            // removed either way, so at most one is queued.
            boolean hasMessages = uiHandler.hasMessages(3);
            if (hasMessages) {
                uiHandler.removeMessages(3);
            }
            MotionEvent previousDown = this.lastDownEvent;
            int timeout = doubleTapTimeout;
            if (previousDown != null) {
                MotionEvent previousUp = this.lastUpEvent;
                if (previousUp == null || !hasMessages || !this.isPointerDown) {
                    uiHandler.sendEmptyMessageDelayed(3, timeout);
                } else {
                    long minInterval = 40;
                    long eventTime = motionEvent.getEventTime() - previousUp.getEventTime();
                    // A second down counts only if it comes between 40 ms and the double-tap
                    // timeout after the previous up. With a 300 ms timeout, a gap of 120 ms
                    // passes, while 20 ms or 350 ms schedules code 3 again.
                    if (eventTime > timeout || eventTime < minInterval) {
                        uiHandler.sendEmptyMessageDelayed(3, timeout);
                    } else {
                        // The distance to the previous down is squared before comparing it to the
                        // slop. Downs at (100,100) and (105,103) give 25 + 9 = 34.
                        int x = (int) previousDown.getX() - (int) motionEvent.getX();
                        int y = (int) previousDown.getY() - (int) motionEvent.getY();
                        int flags = previousDown.getFlags();
                        int slop = this.doubleTapSlop;
                        if ((flags & 8) != 0) {
                            isGeneratedGesture = true;
                        }
                        // Generated gestures get no slop.
                        if (isGeneratedGesture) {
                            slop = 0;
                        }
                        if ((x * x) + (y * y) < slop) {
                            uiHandler.sendEmptyMessageDelayed(4, 0);
                        } else {
                            uiHandler.sendEmptyMessageDelayed(3, timeout);
                        }
                    }
                }
            } else {
                uiHandler.sendEmptyMessageDelayed(3, timeout);
            }
            // The down event is replaced only after the double-tap test, which still needs the
            // previous down.
            MotionEvent oldDownEvent = this.lastDownEvent;
            if (oldDownEvent != null) {
                oldDownEvent.recycle();
            }
            this.lastDownEvent = MotionEvent.obtain(motionEvent);
            this.isSinglePointer = true;
            this.dragStart.set(motionEvent.getX(), motionEvent.getY());
            // On ACTION_DOWN, index 0 is the only pointer.
            this.activePointerId = motionEvent.getPointerId(0);
            this.isDragging = false;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            this.isSinglePointer = false;
            if (this.isDragging) {
                this.listener.onDragEnd();
            }
        }
        Log.d("view.GestureDetector", "dispatchTouchEvent: action: " + action);
        Log.d("view.GestureDetector", "dispatchTouchEvent: action ID:" + motionEvent.getActionIndex());
        Log.d("view.GestureDetector", "dispatchTouchEvent: pointer ID:" + motionEvent.getPointerCount());
        // Multi-touch gestures stop here. Only ACTION_DOWN sets isSinglePointer again, so the rest
        // of such a gesture produces no callbacks.
        if (!this.isSinglePointer || motionEvent.getPointerCount() != 1) {
            return;
        }
        if (action != MotionEvent.ACTION_UP) {
            if (action != MotionEvent.ACTION_MOVE) {
                // ACTION_CANCEL ends a drag like an up, but reports no tap and stores no up event
                // for double-tap timing.
                if (action == MotionEvent.ACTION_CANCEL && this.isDragging) {
                    endGesture(motionEvent);
                    return;
                }
                return;
            }
            // Once a drag has begun, every single-pointer move reports onDragging. The move that
            // crosses the threshold reports only onDragBegin.
            if (this.isDragging || !this.isSinglePointer) {
                Log.d("view.GestureDetector", "-DRAGGING-" + motionEvent.getActionIndex());
                this.listener.onDragging(this);
                return;
            } else if (motionEvent.getPointerId(0) != this.activePointerId) {
                return;
            } else {
                this.dragDeltaX = Math.abs(motionEvent.getX() - this.dragStart.x);
                float abs = Math.abs(motionEvent.getY() - this.dragStart.y);
                // A drag begins once either axis reaches 20 px from dragStart. Moving from (50,50)
                // to (62,71) gives 12 and 21, so the y axis starts it.
                if (this.dragDeltaX < 20) {
                    float dragThreshold = 20;
                    if (abs < dragThreshold) {
                        return;
                    }
                }
                this.isDragging = true;
                Log.d("view.GestureDetector", "-DRAG BEGIN-" + motionEvent.getActionIndex());
                this.listener.onDragBegin(this);
                return;
            }
        }
        // On ACTION_UP, report a tap or drag end first, then keep a copy of this up for the next
        // down's interval check.
        endGesture(motionEvent);
        MotionEvent upEvent = MotionEvent.obtain(motionEvent);
        MotionEvent oldUpEvent = this.lastUpEvent;
        if (oldUpEvent != null) {
            oldUpEvent.recycle();
        }
        this.lastUpEvent = upEvent;
    }

    /**
     * Reports a tap if no drag began and only one pointer was seen. Otherwise it clears isDragging
     * and reports the drag end; a multi-pointer gesture that never dragged reports nothing.
     */
    public final void endGesture(MotionEvent motionEvent) {
        if (!this.isDragging) {
            if (this.isSinglePointer) {
                Log.d("view.GestureDetector", "-TAP-" + motionEvent.getActionIndex());
                this.listener.onTap(this);
                return;
            }
            return;
        }
        Log.d("view.GestureDetector", "-DRAG END-" + motionEvent.getActionIndex());
        this.isDragging = false;
        this.listener.onDragEnd();
    }
}
