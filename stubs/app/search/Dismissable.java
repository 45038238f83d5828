/*
 * Stand-in for the Material Components search-view animation helper as the fade listener sees
 * it: a fadeable part whose content alpha follows the animation.
 */
package app.search;

public abstract class Dismissable extends FadeableView {
}
