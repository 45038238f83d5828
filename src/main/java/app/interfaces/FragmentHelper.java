package app.interfaces;

/**
 * The notes tab's form of {@link helper.FragmentHelper}: it names the filter change
 * {@link #onTabSelected(int)}.
 */
public interface FragmentHelper extends helper.FragmentHelper {
    /** Shows the notes of the given filter mode (1 = all, 2 = project, 3 = image related). */
    void onTabSelected(int position);

    @Override
    default void onFilterChanged(int mode) {
        onTabSelected(mode);
    }
}
