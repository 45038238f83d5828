package androidx.databinding;

/**
 * The app's binding component. Every binding adapter the layouts use is a static method, so the
 * component carries no adapter instances; bindings receive it and pass it on unchanged.
 */
public interface DataBindingComponent {
}
