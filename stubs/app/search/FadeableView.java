/*
 * Stand-in for the Material Components search-view part whose content fades in and out: the
 * view whose alpha the fade animation sets.
 */
package app.search;

import android.view.View;

public abstract class FadeableView {
    /** The content view that is faded. */
    public View content;
}
