package app.notes;

/**
 * A list fragment's form of {@link helper.FragmentHelper}: it names the filter change
 * {@link #setFilterType(int)}.
 */
public interface FragmentHelper extends helper.FragmentHelper {
    /** Shows the items of the given filter mode (1 = all, 2 = project, 3 = image related). */
    void setFilterType(int filterType);

    @Override
    default void onFilterChanged(int mode) {
        setFilterType(mode);
    }
}
