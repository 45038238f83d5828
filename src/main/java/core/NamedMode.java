package core;

/**
 * A named mode of a component: the name it is shown and looked up by, and its position among the
 * modes of that component.
 */
public final class NamedMode {
    public final String name;
    public final int ordinal;

    public NamedMode(String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
    }

    @Override
    public String toString() {
        return name;
    }
}
