/*
 * Stand-in for the Material Components search-view drawable that cross-fades with a progress
 * value: whatever draws it is told the progress of the running animation.
 */
package app.progress;

public interface ProgressDrawable {
    /** Sets the animation progress, 0 at the start and 1 at the end. */
    void setProgress(float progress);
}
