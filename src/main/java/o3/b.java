package o3;

/**
 * Holder of a generated component: the application and every injectable activity hand out their
 * component through {@link #f()}.
 */
public interface b {
    /** Returns the component of this holder, creating it on first use. */
    Object f();
}
