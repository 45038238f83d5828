/*
 * Records one pointer position from a motion event, in raw screen or view coordinates. When built
 * from a previous sample, it also records the movement, distance, elapsed time and velocity since
 * that sample. Timestamps come from the clock at construction, not from the event.
 */
package app.thermal.view;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Locale;

/**
 * A sample of data from the {@link MotionEvent} data.
 */
public final class PointerSample {

    public final double x;

    public final double y;

    public final double dx;

    public final double dy;

    public final double velocityX;

    public final double velocityY;

    public final boolean rawCoordinates;

    public final long elapsedMillis;

    public final long timestamp;

    public final double distance;

    public PointerSample(final MotionEvent motionEvent, final boolean raw) {
        super();

        this.rawCoordinates = raw;

        // A first sample has zero deltas, distance, elapsed time and velocity.
        this.x = (raw) ? motionEvent.getRawX() : motionEvent.getX();
        this.y = (raw) ? motionEvent.getRawY() : motionEvent.getY();

        this.dx = 0;
        this.dy = 0;
        this.distance = 0;
        this.timestamp = SystemClock.elapsedRealtime();

        this.elapsedMillis = 0;

        this.velocityX = 0;
        this.velocityY = 0;
    }

    public PointerSample(final PointerSample last, final MotionEvent motionEvent) {
        super();

        this.rawCoordinates = last.rawCoordinates;
        this.x = (rawCoordinates) ? motionEvent.getRawX() : motionEvent.getX();
        this.y = (rawCoordinates) ? motionEvent.getRawY() : motionEvent.getY();

        this.dx = this.x - last.x;
        this.dy = this.y - last.y;
        this.distance = Math.sqrt(this.dx * this.dx + this.dy * this.dy);
        this.timestamp = SystemClock.elapsedRealtime();

        this.elapsedMillis = (this.timestamp - last.timestamp);

        // Velocity is in units per second; for example, moving 30 over 15 ms gives 30 / 0.015 =
        // 2000. With no elapsed time, the previous velocity is carried forward instead of dividing
        // by zero.
        double adjustedElapsed = this.elapsedMillis * 0.001d; // convert millis to
        // seconds for
        // calculation
        this.velocityX = (this.elapsedMillis > 0) ? this.dx / adjustedElapsed : last.velocityX;
        this.velocityY = (this.elapsedMillis > 0) ? this.dy / adjustedElapsed : last.velocityY;
    }

    @Override
    public final String toString() {
        // The d field prints elapsedMillis, not distance.
        return String.format(Locale.ENGLISH, "x:%.0f, y:%.0f, dX:%.0f, dY:%.0f, vX:%.2f, vY:%.2f, d:%d", this.x,
                this.y, this.dx, this.dy, this.velocityX, this.velocityY, this.elapsedMillis);
    }
}
