package app.binding;

/**
 * Base of results that carry a numeric status code, fixed when the result is made.
 */
public abstract class BindingAdapters {
    public final int code;

    protected BindingAdapters(int code) {
        this.code = code;
    }
}
